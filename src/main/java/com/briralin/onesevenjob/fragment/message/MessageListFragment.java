package com.briralin.onesevenjob.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.message.CompanyDetailActivity2;
import com.briralin.onesevenjob.adapter.MyMessageAdapter;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_resume)
public class MessageListFragment extends BaseFragment {
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    @ViewInject(R.id.tv_no_login)
    TextView tv_no_login;

    private MyMessageAdapter adapter;
    private List<MyCheckResume.DataBean.RecordListBean> data;
    private int currentPage =1;

    private String type;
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
        setListener();
        if (!TextUtils.isEmpty(tokenContent)) {
            drowData();
        }else {
            tv_no_login.setVisibility(View.VISIBLE);
        }
    }

    private void drowData() {

        RequestParams params=new RequestParams(UrlUtils.GET_DELIVERY);
        params.addBodyParameter("tokenContent",tokenContent);
        params.addBodyParameter("currentPage",currentPage+"");
        params.addBodyParameter("pageSize","10");

        String status =null;
        switch (type){
            case TYPE_ONE:
                status ="0";
                break;
            case TYPE_TWO:
                status ="1";
                break;
            case TYPE_THREE:
                status ="2";
                break;
        }
        params.addBodyParameter("rdDeliveryStatus",status);

        HttpUtil.getInstance().post(getContext(), params, new XCallBack<MyCheckResume>(MyCheckResume.class) {
            @Override
            public void success(String result, MyCheckResume response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                    if (response.getData().getRecordList()!=null){
                        if (currentPage==1){
                            data=response.getData().getRecordList();
                            adapter=new MyMessageAdapter(getContext(),data);
                            listView.setAdapter(adapter);
                            if (data.size()>0){
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                       Intent intent=new Intent(getContext(), CompanyDetailActivity2.class);
                                       intent.putExtra("type",type);
                                       intent.putExtra("data",response.getData().getRecordList().get(i-1));
                                       startActivity(intent);
                                    }
                                });
                            }
                        }else if (data != null) {
                            data.addAll(response.getData().getRecordList());
                            adapter.notifyDataSetChanged();
                            if (response.getData().getRecordList().isEmpty()) {
                                currentPage--;
                            }
                        }

                    }
                }else {
                    Util.showToast(getContext(),response.getMessage());
                }
            }
        });
    }


    private void initView() {
        if (TextUtils.isEmpty(tokenContent)){
            listView.setVisibility(View.GONE);
            tv_no_login.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tv_no_login.setVisibility(View.GONE);

            ((BaseActivity)getContext()).initPullTo(listView);
        }

    }

    @Event(value = {},type = View.OnClickListener.class)
    private void onXClick(View view){
        Class c=null;
        switch (view.getId()){

        }
        if (c!=null){
            startActivity(new Intent(ctx,c));
        }
    }

    private void setListener() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage=1;
                drowData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                drowData();
            }
        });

        tv_no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogTips dialogTips=new DialogTips(getContext());
                dialogTips.setTitle("是否前往登录？");
            }
        });
    }
}
