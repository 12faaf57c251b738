package com.briralin.onesevenjob.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.message.MsgListActivity;
import com.briralin.onesevenjob.activity.message.NewListActivity;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.bean.NewsList;
import com.briralin.onesevenjob.event.RedPoint;
import com.briralin.onesevenjob.event.UnreadReFresh;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_message_list)
public class OtherMsgFragment extends BaseFragment {


    @ViewInject(R.id.linear_state_height)
    LinearLayout linear_state_height;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @ViewInject(R.id.linear_msg_1)
    LinearLayout linear_msg_1;

    @ViewInject(R.id.linear_msg_2)
    LinearLayout linear_msg_2;

    @ViewInject(R.id.tv_point)
    TextView tv_point;


    @ViewInject(R.id.textView_newInfo)
    TextView textView_newInfo;

    @ViewInject(R.id.tv_new_msg)
    TextView tv_new_msg;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setState();
        setLintener();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            drowData();
            if (!TextUtils.isEmpty(tokenContent)) {
                getDelivery();
                getInfo();
            }
        }

    }

    private void drowData() {
        RequestParams requestParams = new RequestParams(UrlUtils.GET_NUREAD_MSG);
        requestParams.addBodyParameter("tokenContent", tokenContent);
        XCallBack<Message> xCallBack=new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    String data = response.getData().toString();
                    if (Integer.parseInt(data) > 0) {
                        tv_point.setVisibility(View.VISIBLE);
                        tv_point.setText(data);

                        RedPoint event = new RedPoint();
                        event.setIsGone(false);
                        event.setPointCount(data);
                        EventBus.getDefault().post(event);
                    } else {
                        EventBus.getDefault().post(new RedPoint(true));
                        tv_point.setVisibility(View.GONE);
                    }
                } else {
                    tv_point.setVisibility(View.GONE);
                }
            }
        };
        xCallBack.setIsShow(false);
        HttpUtil httpUtil=HttpUtil.getInstance();
        httpUtil.setIsShow(false);
        httpUtil.post(getContext(), requestParams, xCallBack);
    }

    private void setLintener() {
        linear_msg_1.setOnClickListener(this);
        linear_msg_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Class c =null;
        switch (view.getId()){
            case (R.id.linear_msg_1):
                c= NewListActivity.class;
                break;
            case (R.id.linear_msg_2):
                c= MsgListActivity.class;
                break;
        }
        if (c!=null){
            startActivity(new Intent(getContext(),c));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFresh(UnreadReFresh unreadReFresh){
        drowData();
        getDelivery();
        getInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDelivery() {
        RequestParams params=new RequestParams(UrlUtils.GET_DELIVERY);
        params.addBodyParameter("tokenContent", SharePreFerencesUtils.readToken());
        params.addBodyParameter("currentPage","1");
        params.addBodyParameter("pageSize","1");
        HttpUtil.getInstance().get(ctx, params, new XCallBack<MyCheckResume>(MyCheckResume.class) {
            @Override
            public void success(String result, MyCheckResume response) {
                super.success(result, response);
                if (response.getData().getRecordCount()>0){
                    tv_new_msg.setText("您共有"+response.getData().getRecordCount()+"封来信");
                }else {
                    tv_new_msg.setText("暂无来信");
                }
            }
        });
    }

    private void getInfo() {
        RequestParams params=new RequestParams(UrlUtils.GET_NEWS_LIST);
        params.addBodyParameter("tokenContent", SharePreFerencesUtils.readToken());
        params.addBodyParameter("currentPage","1");
        params.addBodyParameter("pageSize","1");
        HttpUtil.getInstance().get(ctx, params, new XCallBack<NewsList>(NewsList.class) {
            @Override
            public void success(String result, NewsList response) {
                super.success(result, response);
                if (response.getData().getRecordCount()>0){
                    textView_newInfo.setText("最新资讯："+response.getData().getRecordList().get(0).getCsTitle());
                }else {
                    textView_newInfo.setText("暂无资讯");
                }

            }

        });
    }
}
