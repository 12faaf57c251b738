/*
 * Lists the user's resumes in a paged pull-to-refresh list driven by BaseListActivity.
 * initRequestParams builds the MY_RESUME request with the token, a page size of 10 and
 * currentPager, and getSuccess receives the parsed MyResume. Page 1 shows either an empty-state
 * prompt or a new adapter; later pages append to resume_data. The empty-state text opens
 * AddActivity with the MyMessage from the launching intent, or builds a login DialogTips when
 * there is no token. A RefreshEvent reloads from page 1, which is why the activity registers on
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.briralin.onesevenjob.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseListActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.MyResumeAdapter;
import com.briralin.onesevenjob.bean.MyMessage;
import com.briralin.onesevenjob.bean.MyResume;
import com.briralin.onesevenjob.bean.Resume;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_resume)
public class MyResumeActivity extends BaseListActivity<MyResume> implements View.OnClickListener {


    private MyResumeAdapter adapter;
    /**
     * The list behind the adapter. Page 1 replaces it and later pages grow it in place.
     */
    private List<Resume> resume_data;


    @ViewInject(R.id.tv_no_resume)
    TextView tv_no_resume;
    /**
     * Read from the launching intent's "data" extra. When it is null, AddActivity is started
     * without it.
     */
    private MyMessage userMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the first request lets a RefreshEvent arrive while loading. The
        // matching unregister in onDestroy stops events from reaching a finished activity.
        EventBus.getDefault().register(this);//注册EventBus
        userMsg= (MyMessage) getIntent().getSerializableExtra("data");
        init();
        setListener();
    }

    private void setListener() {
        tv_no_resume.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void init() {//初始化View
        tvTitle.setText("我的简历");
        btn_right.setText("添加");
        btn_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSuccess(String result, MyResume response) {
        if (response != null) {
            if ("1".equals(response.getCode())) {
                // A null record list changes nothing on screen, not even the empty state.
                if (response.getData().getRecordList() != null) {
                    if (currentPager == 1) {
                        resume_data = response.getData().getRecordList();
                        // An empty first page hides the list and turns tv_no_resume into an
                        // enabled link for creating a resume. A non-empty page reverses this and
                        // disables tv_no_resume, so it cannot be clicked while hidden.
                        if (resume_data.size() <= 0) {
                            pullToRefreshBase.setVisibility(View.GONE);
                            tv_no_resume.setText("没有简历，去创建");
                            tv_no_resume.setVisibility(View.VISIBLE);
                            tv_no_resume.setEnabled(true);

                        } else {
                            pullToRefreshBase.setVisibility(View.VISIBLE);
                            tv_no_resume.setVisibility(View.GONE);
                            tv_no_resume.setEnabled(false);
                            tv_no_resume.setText("您尚未登录，请前往登录");
                            adapter = new MyResumeAdapter(this, resume_data);
                            ((PullToRefreshListView) pullToRefreshBase).setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (resume_data != null) {
                        resume_data.addAll(response.getData().getRecordList());
                        adapter.notifyDataSetChanged();
                    }

                }
            } else {
                showToast(response.getMessage());
            }
        }
    }

    @Override
    public void initRequestParams() {

        RequestParams params = new RequestParams(UrlUtils.MY_RESUME);
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("pageSize", "10");
        params.addBodyParameter("currentPage", currentPager + "");
        setRequestParams(params, MyResume.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no_resume:
                // With no token, a login prompt dialog is built instead of opening the resume
                // editor.
                if (TextUtils.isEmpty(tokenContent)) {
                    (new DialogTips(ctx)).setTitle("未登录，是否前往登录");
                } else {
                    Intent intent = new Intent(ctx, AddActivity.class);
                    if (userMsg != null) {
                        intent.putExtra("data", userMsg);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.btn_right2:
                if (TextUtils.isEmpty(tokenContent)) {
                    (new DialogTips(this)).setTitle("未登录，是否前往登录");
                } else {
                    Intent intent = new Intent(this, AddActivity.class);
                    if (userMsg != null)
                    { intent.putExtra("data", userMsg);}
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//刷新事件
    public void refresh(RefreshEvent refreshEvent) {
        // Events flagged for the personal message screen are ignored. Any other RefreshEvent
        // resets to page 1 and rebuilds the request through initRequestParams.
        if (!refreshEvent.isRefreshMyMsg()) {
            currentPager = 1;
            initRequestParams();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
