/*
 * Lists the user's delivery records one page at a time. initRequestParams builds a POST for the
 * current page and passes it to setRequestParams, and getSuccess receives each parsed page. Page
 * one replaces the list and adapter, while later pages are appended to the same list. Tapping a
 * row turns its delivery status into a type and opens CompanyDetailActivity2 by record id. The
 * activity is registered on EventBus from onCreate to onDestroy: a MsgListFresh event reloads page
 * one, and finish posts UnreadReFresh.
 */
package com.briralin.onesevenjob.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.briralin.onesevenjob.BaseListActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.MyMessageAdapter;
import com.briralin.onesevenjob.bean.MsgListFresh;
import com.briralin.onesevenjob.bean.MyCheckResume;
import com.briralin.onesevenjob.event.UnreadReFresh;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import com.briralin.onesevenjob.http.UrlUtils;

/**
 * 人事来信列表界面
 */
@ContentView(R.layout.activity_msg_list)
public class MsgListActivity extends BaseListActivity<MyCheckResume> {
    private MyMessageAdapter adapter;
    /**
     * This list is shared with the adapter, so appending to it and calling notifyDataSetChanged
     * updates the rows on screen.
     */
    private List<MyCheckResume.DataBean.RecordListBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        tvTitle.setText("人事来信");
        setListener();
    }


    private void setListener() {
        ((PullToRefreshListView) pullToRefreshBase).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MsgListActivity.this, CompanyDetailActivity2.class);
                if (data.size() != 0) {
                    // Clicked positions are offset by one. Position 1 maps to index 0 of data.
                    int rdDeliveryStatus = data.get(position - 1).getDe().getRdDeliveryStatus();
                    String type = null;
                    // Any status outside 0 to 5 leaves type null, and the check below then opens
                    // nothing.
                    switch (rdDeliveryStatus) {
                        case 0://投递中
                            type = CompanyDetailActivity2.TYPE_ONE;
                            break;
                        case 1:
                        case 5:
                            type = CompanyDetailActivity2.TYPE_TWO;
                            break;
                        case 2://通知面试
                        case 3:
                        case 4://面试通过
                            type = CompanyDetailActivity2.TYPE_THREE;
                            break;
                    }


                    if (!TextUtils.isEmpty(type)) {
                        intent.putExtra("type", type);
                        intent.putExtra("id", data.get(position - 1).getDe().getRdId());
                        startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public void getSuccess(String result, MyCheckResume response) {
        if ("1".equals(response.getCode())) {
            if (response.getData().getRecordList() != null) {
                // Page one rebuilds the adapter. A later page is appended only if an earlier page
                // already created the list.
                if (currentPager == 1) {
                    data = response.getData().getRecordList();//投递记录列表
                    adapter = new MyMessageAdapter(this, data);
                    ((PullToRefreshListView) pullToRefreshBase).setAdapter(adapter);
                } else if (data != null) {
                    data.addAll(response.getData().getRecordList());
                    adapter.notifyDataSetChanged();

                }
            }
        } else {
            Util.showToast(this, response.getMessage());
        }
    }

    @Override
    public void initRequestParams() {
        RequestParams params = new RequestParams(UrlUtils.GET_DELIVERY);
        // The token is read from shared preferences here, not from the inherited field.
        params.addBodyParameter("tokenContent", SharePreFerencesUtils.readToken());
        params.addBodyParameter("currentPage", currentPager + "");
        // Pages hold ten records, and currentPager picks which page is requested.
        params.addBodyParameter("pageSize", "10");
        setRequestParams(params, MyCheckResume.class);
    }


    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish, so listeners can refresh the unread count when this screen
        // closes.
        EventBus.getDefault().post(new UnreadReFresh());
    }

    /**
     * 收到列表刷新事件后从第一页重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshThis(MsgListFresh msgListFresh) {
        // Resetting to page one makes getSuccess replace the list instead of appending duplicates.
        currentPager = 1;
        initRequestParams();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
