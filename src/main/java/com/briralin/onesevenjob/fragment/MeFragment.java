/*
 * Shows the signed-in user's profile header, a paged list of their resumes, and shortcuts to
 * profile editing, settings, favourites, borrowing and adding. When onViewCreated finds a token it
 * fires three independent POST requests (profile, resumes, unread borrow) whose callbacks fill the
 * views; with no token it shows only the not-logged-in prompt. Pull-down reloads page 1 plus the
 * profile, pull-up fetches the next page, and RefreshEvent posts from elsewhere trigger the same
 * reloads. userMsg, resume_data and currentPage are shared between the callbacks, the refresh
 * listener and the click handler.
 */
package com.briralin.onesevenjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseFragment;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.AddActivity;
import com.briralin.onesevenjob.activity.me.BorrowMoneyActivity;
import com.briralin.onesevenjob.activity.me.MyCollectActivity;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;
import com.briralin.onesevenjob.activity.me.SettingActivty;
import com.briralin.onesevenjob.adapter.MyResumeAdapter;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.MyMessage;
import com.briralin.onesevenjob.bean.MyResume;
import com.briralin.onesevenjob.bean.Resume;
import com.briralin.onesevenjob.bean.StateType;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.RefreshEvent;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.ImageUtils;
import com.briralin.onesevenjob.util.JpushUtil;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.briralin.onesevenjob.view.RoundImageView;
import com.briralin.onesevenjob.view.popwindows.ChooseStatePopupWindow;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment {
    @ViewInject(R.id.listView)
    PullToRefreshListView listView;
    @ViewInject(R.id.tv_no_login)
    TextView tv_no_login;
    /**
     * Stays null until the first profile response with code "1" and non-null data; click branches
     * check it before passing it on or reading the phone number.
     */
    private MyMessage userMsg;
    @ViewInject(R.id.imageView_head)
    RoundImageView imageView_head;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.rb_gender)
    ImageView rb_gender;
    private MyResumeAdapter adapter;
    /**
     * List handed to the adapter on page 1; later pages are appended to this same list before the
     * adapter is notified.
     */
    private List<Resume> resume_data;
    /**
     * Built once in initView so the tv_type click can show it at any time afterwards.
     */
    private ChooseStatePopupWindow chooseStatePopupWindow;
    @ViewInject(R.id.tv_no_resume)
    TextView tv_no_resume;
    @ViewInject(R.id.iv_collect)
    ImageView iv_collect;
    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.tv_setting)
    TextView tv_setting;

    /**
     * One-based page index sent to the resume endpoint; reset to 1 by pull-down and by a resume
     * RefreshEvent, incremented by pull-up.
     */
    private int currentPage=1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so RefreshEvents are received for the
        // whole fragment lifetime, even while its view is not present.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Every request below needs the token; without it the list is hidden and only the prompt
        // is shown.
        if (!TextUtils.isEmpty(tokenContent)){
            drowUserData();
            drowResume();
            drowBorrow();
            tv_no_login.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.GONE);
            tv_no_login.setVisibility(View.VISIBLE);
        }
        setListener();
        setState();
    }

    @ViewInject(R.id.iv_lend)
    ImageView iv_lend;
    /**
     * Posts the token to the unread-borrow endpoint; on code "1" the callback leaves every view
     * unchanged.
     */
    private void drowBorrow() {

        RequestParams params=new RequestParams(UrlUtils.UNREAD_BORROW);
        params.addBodyParameter("tokenContent",tokenContent);
        HttpUtil.getInstance().post(getContext(), params, new XCallBack<Message>(Message.class){
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                if ("1".equals(response.getCode())){
                }
            }
        });



    }

    /**
     * Fetches the profile and, on code "1" with data, stores it in userMsg and fills name, avatar,
     * gender and status label; any other code shows the server message as a toast.
     */
    private void drowUserData() {
        RequestParams params=new RequestParams(UrlUtils.GET_MY_MESSAGE);
        params.addBodyParameter("tokenContent",tokenContent);
        HttpUtil.getInstance().post(getContext(), params, new XCallBack<MyMessage>(MyMessage.class){
            @Override
            public void success(String result, MyMessage response) {
                super.success(result, response);
                if (response!=null){
                    if ("1".equals(response.getCode())){
                        if (response.getData()!=null){
                            // Ties the push alias to the user id on every successful profile load,
                            // including each pull-down.
                            new JpushUtil().setAlias(getContext(),response.getData().getUId());
                            userMsg = response;
                            tv_name.setText(userMsg.getData().getUName());
                            ImageUtils.loadNetWorkImage(getContext(), userMsg.getData().getUHeadPortraitPath(), imageView_head,true,80,80);
                            // Only the string "0" clears the selection; any other gender value,
                            // including null, marks the icon selected.
                            if ("0".equals(userMsg.getData().getUGender())){
                                rb_gender.setSelected(false);
                            }else {
                                rb_gender.setSelected(true);
                            }

                            Gson gson = new Gson();
                            // Status names come from JSON kept in shared preferences; if it parses
                            // to null, tv_type keeps its current text.
                            StateType stateType = gson.fromJson(SharePreFerencesUtils.readWstate(), StateType.class);
                            if (stateType != null) {
                                // No break, so when several entries share the user's status id the
                                // last one's name wins; with no match the label is untouched.
                                for (int i = 0; i < stateType.getData().size(); i++) {
                                    if (stateType.getData().get(i).getBdId() == userMsg.getData().getUStatus()) {
                                        tv_type.setText(stateType.getData().get(i).getBdName());
                                    }
                                }
                            }
                        }
                    }else{
                        fShowToast(response.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Loads one page of ten resumes for currentPage; page 1 replaces the list and adapter, later
     * pages append.
     */
    private void drowResume(){
        RequestParams requestParams=new RequestParams(UrlUtils.MY_RESUME);
        // Reads the token from the host activity rather than this fragment, so the host must be a
        // BaseActivity or the cast fails.
        requestParams.addBodyParameter("tokenContent",((BaseActivity)getContext()).tokenContent);
        requestParams.addBodyParameter("currentPage",currentPage+"");
        requestParams.addBodyParameter("pageSize","10");
        HttpUtil.getInstance().post(getContext(), requestParams, new XCallBack<MyResume>(MyResume.class){
            @Override
            public void success(String result, MyResume response) {
                super.success(result, response);
                if (response!=null){
                    if ("1".equals(response.getCode())){
                        if (response.getData().getRecordList()!=null){
                            // A first page with records rebuilds the adapter; an empty first page
                            // reuses tv_no_login as a "no resume" notice.
                            if (currentPage==1){
                                resume_data = response.getData().getRecordList();
                                if(resume_data.size()>0){
                                    listView.setVisibility(View.VISIBLE);
                                    tv_no_login.setVisibility(View.GONE);
                                    // Restores the prompt view's text and enabled state in case an
                                    // earlier empty first page turned it into the no-resume
                                    // notice.
                                    tv_no_login.setEnabled(true);
                                    tv_no_login.setText("您尚未登录，请前往登录");
                                    adapter = new MyResumeAdapter(getContext(),resume_data);
                                    listView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    listView.setVisibility(View.GONE);
                                    tv_no_login.setText("没有简历，去创建");
                                    tv_no_login.setVisibility(View.VISIBLE);
                                    // Disabled, so taps on the notice do not reach onXClick.
                                    tv_no_login.setEnabled(false);
                                }
                            }else if (resume_data != null){
                                resume_data.addAll(response.getData().getRecordList());
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }else {
                        fShowToast(response.getMessage());
                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                super.error(ex, isOnCallback);
            }
        });
    }

    private void initView() {
        ((BaseActivity) getContext()).initPullTo(listView);

        imageView_head.setType(RoundImageView.TYPE_CIRCLE);

        // The popup is anchored to tv_type, and that view is also handed to its constructor.
        chooseStatePopupWindow = new ChooseStatePopupWindow(getContext(),
                LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_list, null),tv_type);
    }

    private void setListener() {
        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging so the page-1 branch replaces the list, then refreshes
                // the header too.
                currentPage=1;
                drowResume();
                drowUserData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances before requesting, e.g. from page 2 it asks for page 3, which
                // is then appended.
                currentPage++;
                drowResume();
            }
        });
    }

    @Event({R.id.tv_name,R.id.tv_no_login,R.id.tv_setting,R.id.iv_collect,R.id.iv_lend,R.id.imageView_head,R.id.tv_type,R.id.tv_add})
    private void onXClick(View v) {
        // Only the favourites and borrow branches set this; the other branches start their screens
        // themselves.
        Class targetActivity = null;
        switch (v.getId()){
            case R.id.imageView_head:
            case R.id.tv_name:
                if (!TextUtils.isEmpty(tokenContent)){
                    // Needs the loaded profile because the edit screen receives it as the "data"
                    // extra.
                    if (userMsg!=null){
                        Intent intent=new Intent(getContext(), SetMyMessageActivity.class);
                        intent.putExtra("data",userMsg);
                        startActivity(intent);
                    }else{
                        fShowToast("请下拉获取数据");
                    }
                }else{
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                }
                break;

            case R.id.tv_no_login:
                new DialogTips(getContext());
                break;

            case R.id.tv_setting:
                Intent intent = new Intent(getContext(), SettingActivty.class);
                // The phone number is added only once a profile has loaded; otherwise settings
                // opens without it.
                if (userMsg!=null){
                    intent.putExtra("phone",userMsg.getData().getUPhone());
                }
                startActivity(intent);
                break;

            case R.id.iv_collect:
                if (TextUtils.isEmpty(((BaseActivity)getContext()).tokenContent)){
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                    return;
                }
                targetActivity = MyCollectActivity.class;
                break;
            // Unlike favourites and add, this branch has no token check.
            case R.id.iv_lend:
                targetActivity = BorrowMoneyActivity.class;
                break;

            case R.id.tv_type:
                chooseStatePopupWindow.showAsDropDown(tv_type);
                break;

            case R.id.tv_add:
                if (TextUtils.isEmpty(((BaseActivity)getContext()).tokenContent)){
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                    return;
                }
                Intent intent1 = new Intent(getContext(), AddActivity.class);
                // userMsg may still be null here if the profile request has not succeeded yet.
                intent1.putExtra("data",userMsg);
                startActivity(intent1);
                break;
        }
        // Reached by every branch except the two early returns for a missing token.
        MainActivity.isMain=false;
        if (targetActivity != null) {
            startActivity(new Intent(ctx, targetActivity));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent){
        if (refreshEvent.isRefreshMyMsg()){
            drowUserData();
        }else{
            currentPage=1;
            drowResume();
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
