package com.briralin.onesevenjob.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.adapter.MsgAdapter;
import com.briralin.onesevenjob.adapter.MyMessageAdapter;
import com.briralin.onesevenjob.adapter.NewsListAdapter;
import com.briralin.onesevenjob.adapter.NoticeAdapter;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.bean.NewsList;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;

public class NoticeFragment extends Fragment {
    public static final String TYPE_ONE="1";
    public static final String TYPE_TWO="2";
    public String type;
    public PullToRefreshListView listView;
    public static NoticeFragment newInstance(String type){
        NoticeFragment f=new NoticeFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        f.setArguments(bundle);

        return f;
    }

    private MyMessageAdapter adapter;
    public int currentPager=1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        listView=new PullToRefreshListView(getContext());
        ((BaseActivity)getContext()).initPullTo(listView);
        if (type.equals(TYPE_ONE)) {
            drowData();
        }else {
            drowData2();
        }
        setListener();

        return listView;
    }
    private NewsListAdapter newsAdapter;
    private NoticeAdapter noticeAdapter;
    private MsgAdapter msgAdapter;
    private List<MyCheckResume.DataBean.RecordListBean> data;

    private List<NewsList.DataBean.RecordListBean> newsList;
    private void drowData2() {
        RequestParams params=new RequestParams(UrlUtils.GET_NEWS_LIST);
        params.addBodyParameter("currentPage",currentPager+"");
        params.addBodyParameter("pageSize","10");
        HttpUtil.getInstance().post(getContext(), params, new XCallBack<NewsList>(NewsList.class) {
            @Override
            public void success(String result, NewsList response) {
                super.success(result, response);

                if ("1".equals(response.getCode())){
                    if (currentPager==1){
                        if (response.getData().getRecordList()!= null){
                            newsList=response.getData().getRecordList();
                            newsAdapter=new NewsListAdapter(getContext(),newsList,R.layout.item_list_home);

                            listView.setAdapter(newsAdapter);

                            if (response.getData().getRecordList().size()>0){
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent=new Intent(getContext(), NewsDetailActivity.class);
                                        intent.putExtra("data",newsList.get(i-1));
                                        startActivity(intent);


                                    }
                                });
                            }
                        }
                    }else if (newsList != null && response.getData().getRecordList() != null) {
                        newsList.addAll(response.getData().getRecordList());
                        newsAdapter.notifyDataSetChanged();
                    }
                }else {
                    ((BaseActivity)getContext()).showToast("暂无数据");
                }
            }
        });
    };


    private void setListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPager=1;
                if (type.equals(TYPE_ONE))
                drowData();
                else
                drowData2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currentPager++;
                if (type.equals(TYPE_ONE))
                    drowData();
                else
                    drowData2();
            }
        });
    }

    private void drowData() {

        RequestParams params=new RequestParams(UrlUtils.GET_DELIVERY);
        params.addBodyParameter("tokenContent", SharePreFerencesUtils.readToken());
        params.addBodyParameter("currentPage",currentPager+"");
        params.addBodyParameter("pageSize","10");

        HttpUtil.getInstance().post(getContext(), params, new XCallBack<MyCheckResume>(MyCheckResume.class) {
            @Override
            public void success(String result, MyCheckResume response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    if (response.getData().getRecordList()!=null){
                        if (currentPager==1){
                            data=response.getData().getRecordList();
                            adapter=new MyMessageAdapter(getContext(),data);
                            listView.setAdapter(adapter);
                        }else if (data != null) {
                            data.addAll(response.getData().getRecordList());
                            adapter.notifyDataSetChanged();
                        }

                    }
                }else {
                    Util.showToast(getContext(),response.getMessage());
                }
            }
        });
    }
}
