package com.briralin.onesevenjob.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.BorrowAdapter;
import com.briralin.onesevenjob.bean.UserBorrow;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_borrowlist)
public class BorrowListFragment extends BaseFragment {
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    private String type;

    private List<UserBorrow.DataBean.RecordListBean> recordList;
    private BorrowAdapter borrowAdapter;
    public static final String TYPE_ONE="1";
    public static final String TYPE_TWO="2";
    public static final String TYPE_THREE="3";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getString("type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        drowData();
        setListener();
    }

    private void drowData() {
        String ulIsProcess =null;
        switch (type){
            case TYPE_ONE:
                ulIsProcess ="0";
                break;
            case TYPE_TWO:
                ulIsProcess ="1";
                break;
            case TYPE_THREE:
                ulIsProcess ="2";
                break;
        }

        if (!TextUtils.isEmpty(ulIsProcess)){
            RequestParams requestParams = new RequestParams(UrlUtils.GET_BORROW_LIST);
            requestParams.addBodyParameter("currentPage",currentPager+"");
            requestParams.addBodyParameter("tokenContent",tokenContent);
            requestParams.addBodyParameter("ulIsProcess",ulIsProcess);
            requestParams.addBodyParameter("pageSize","10");
            HttpUtil.getInstance().post(getContext(), requestParams, new XCallBack<UserBorrow>(UserBorrow.class) {
                @Override
                public void success(String result, UserBorrow response) {
                    super.success(result, response);
                    if ("1".equals(response.getCode())) {
                        if (response.getData().getRecordList() != null) {
                            if (response.getData().getRecordList().size() > 0){
                                if (currentPager == 1) {
                                    recordList = response.getData().getRecordList();
                                    borrowAdapter = new BorrowAdapter(getContext(), recordList);
                                    listView.setAdapter(borrowAdapter);
                                } else if (recordList != null) {
                                    recordList.addAll(response.getData().getRecordList());
                                    borrowAdapter.notifyDataSetChanged();
                                }
                            }else {
                                if (currentPager != 1) {
                                    currentPager--;
                                    fShowToast("没有更多内容");
                                }

                            }
                        }
                    } else {
                        fShowToast(response.getMessage());
                    }
                }
            });
        }
    }

    private void setListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                currentPager=1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                currentPager++;
                drowData();
            }
        });

    }

    private void initView() {
        ((BaseActivity)getActivity()).initPullTo(listView);
    }
}
