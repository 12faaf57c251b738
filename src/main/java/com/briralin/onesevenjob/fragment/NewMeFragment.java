/*
 * Shows the signed-in user's profile page: name, avatar, gender icon, a work-state label with a
 * drop-down chooser, and a badge counting lend records, plus entries that open the resume,
 * collection, borrowing, record and settings screens. When a token exists, onViewCreated fires the
 * badge request and hands a profile request to the base list fragment through setRequestParams.
 * getSuccess is the override that handles the MyMessage reply: it fills the header and keeps the
 * reply in userMsg, which the click handler later passes to other screens. The fragment stays
 * registered on EventBus from onCreate to onDestroy, so RefreshEvent reposts the profile request
 * and BorrowCount reloads the badge.
 */
package com.briralin.onesevenjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.BaseListFragment;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BorrowListActivity;
import com.briralin.onesevenjob.activity.me.BorrowMoneyActivity;
import com.briralin.onesevenjob.activity.me.MyCollectActivity;
import com.briralin.onesevenjob.activity.me.MyResumeActivity;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;
import com.briralin.onesevenjob.activity.me.SettingActivty;
import com.briralin.onesevenjob.adapter.MyResumeAdapter;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.MyMessage;
import com.briralin.onesevenjob.bean.Resume;
import com.briralin.onesevenjob.bean.StateType;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.BorrowCount;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_me_new)
public class NewMeFragment extends BaseListFragment<MyMessage> {
    /**
     * These view fields are bound by xUtils view injection to ids in the fragment_me_new layout.
     */
    @ViewInject(R.id.linear_item_1)
    LinearLayout linear_resume;
    @ViewInject(R.id.linear_item_2)
    LinearLayout linear_collect;
    @ViewInject(R.id.linear_item_3)
    LinearLayout linear_borrow;
    @ViewInject(R.id.linear_item_4)
    LinearLayout linear_record;
    @ViewInject(R.id.linear_item_6)
    LinearLayout linear_set;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.imageView_head)
    RoundImageView imageView_head;
    @ViewInject(R.id.rb_gender)
    ImageView rb_gender;
    @ViewInject(R.id.tv_lend_count)
    TextView tv_lend_count;
    private MyResumeAdapter adapter;
    private List<Resume> resume_data;
    private int currentPage = 1;
    /**
     * Last successful profile reply; stays null until getSuccess sees code "1" with non-null data,
     * and the click handlers check it before passing it on.
     */
    private MyMessage userMsg;
    /**
     * Built only when a token is present, so tv_type clicks do nothing for signed-out users.
     */
    private ChooseStatePopupWindow chooseStatePopupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps both subscriber methods receiving
        // events for the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setState();
        // Pull-to-refresh is switched off; after the first load, the profile is reloaded through
        // RefreshEvent.
        listView_base.setMode(PullToRefreshBase.Mode.DISABLED);

        // Without a token no request is sent, the popup is never built and the header keeps its
        // layout defaults.
        if (!TextUtils.isEmpty(tokenContent)) {
            drowBorrow();
            imageView_head.setType(RoundImageView.TYPE_CIRCLE);
            RequestParams requestParams = new RequestParams(UrlUtils.GET_MY_MESSAGE);
            requestParams.addBodyParameter("tokenContent", tokenContent);
            // The popup gets tv_type along with an inflated list layout; onXClick opens it as a
            // drop-down under tv_type.
            chooseStatePopupWindow = new ChooseStatePopupWindow(getContext(),
                    LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_list, null), tv_type);
            setRequestParams(requestParams, MyMessage.class);
        }
    }

    // Loads the lend count and shows it as a badge when above zero
    private void drowBorrow() {
        RequestParams requestParams = new RequestParams(UrlUtils.UNREAD_BORROW);
        requestParams.addBodyParameter("tokenContent", tokenContent);
        HttpUtil.getInstance().post(getContext(), requestParams, new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message response) {
                super.success(result, response);
                // Only code "1" touches the badge; any other code leaves its current state
                // unchanged.
                if ("1".equals(response.getCode())) {
                    int count = 0;
                    try {
                        // The count is read from the raw JSON text rather than the parsed Message;
                        // if data is missing or not an int, count stays 0 and the badge is hidden.
                        count = new JSONObject(result).getInt("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // E.g. data 3 shows "3" and makes the view visible; 0 or a negative value
                    // hides it.
                    if (count > 0) {
                        tv_lend_count.setText(count + "");
                        tv_lend_count.setVisibility(View.VISIBLE);
                    } else
                        tv_lend_count.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void getSuccess(String result, MyMessage response) {
        if (response != null) {
            if ("1".equals(response.getCode())) {
                if (response.getData() != null) {
                    // The push alias is set to the user's id on each successful load.
                    new JpushUtil().setAlias(getContext(), response.getData().getUId());
                    userMsg = response;
                    tv_name.setText(userMsg.getData().getUName());
                    ImageUtils.loadNetWorkImage(getContext(), userMsg.getData().getUHeadPortraitPath(), imageView_head, true, 80, 80);
                    // Only the string "0" clears the selected state; any other value, null
                    // included, shows the selected gender icon.
                    if ("0".equals(userMsg.getData().getUGender())) {
                        rb_gender.setSelected(false);
                    } else {
                        rb_gender.setSelected(true);
                    }
                    // The work-state list cached in preferences maps ids to display names; the
                    // loop does not stop at the first match, so if several entries share the
                    // user's status id the last one's name is shown, and with no match tv_type
                    // keeps its text.
                    StateType stateType = new Gson().fromJson(SharePreFerencesUtils.readWstate(), StateType.class);
                    if (stateType != null) {
                        for (int i = 0; i < stateType.getData().size(); i++) {
                            if (stateType.getData().get(i).getBdId() == userMsg.getData().getUStatus()) {
                                tv_type.setText(stateType.getData().get(i).getBdName());
                            }
                        }
                    }

                }
            } else {
                // A code other than "1" shows the server's message; a null response is ignored
                // entirely.
                fShowToast(response.getMessage());
            }

        }
    }

    /**
     * xUtils routes clicks on every listed id to this method.
     */
    @Event({R.id.tv_name, R.id.tv_detail, R.id.imageView_head, R.id.linear_item_0, R.id.linear_item_1, R.id.linear_item_2, R.id.linear_item_3, R.id.linear_item_4, R.id.linear_item_6, R.id.tv_type})
    private void onXClick(View v) {
        Class intentClass = null;
        switch (v.getId()) {

            // The four profile-header views share one target, which needs both a token and a
            // loaded profile.
            case R.id.tv_name:
            case R.id.tv_detail:
            case R.id.linear_item_0:
            case R.id.imageView_head:
                if (!TextUtils.isEmpty(tokenContent)) {
                    if (userMsg != null) {
                        Intent intent = new Intent(getContext(), SetMyMessageActivity.class);
                        intent.putExtra("data", userMsg);
                        startActivity(intent);
                    } else
                        fShowToast("请下拉获取数据");
                } else
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                break;
            case R.id.tv_type:
                if (chooseStatePopupWindow != null) {
                    chooseStatePopupWindow.showAsDropDown(tv_type);
                }
                break;
            case R.id.linear_item_1:
                // The early returns in this switch skip the isMain update at the end.
                if (TextUtils.isEmpty(tokenContent)) {
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                    return;
                }
                // The resume screen opens even before the profile loads, just without the data
                // extra.
                Intent intent = new Intent(getContext(), MyResumeActivity.class);
                if (userMsg != null) {
                    intent.putExtra("data", userMsg);
                }
                startActivity(intent);
                break;
            case R.id.linear_item_2:
                // This case reads the token from the hosting activity instead of the fragment
                // field, so the context must be a BaseActivity or the cast throws
                // ClassCastException.
                if (TextUtils.isEmpty(((BaseActivity) getContext()).tokenContent)) {
                    new DialogTips(getContext()).setTitle("未登录，是否前往登录");
                    return;
                }
                intentClass = MyCollectActivity.class;
                break;
            // Borrowing has no login check; the name extra is added only once a profile has
            // loaded, and userMsg is only stored with non-null data, so getData() has a value
            // here.
            case R.id.linear_item_3:
                Intent intent1 = new Intent(getContext(), BorrowMoneyActivity.class);
                if (userMsg != null) {
                    intent1.putExtra("name", userMsg.getData().getUName());
                }
                startActivity(intent1);
                break;
            case R.id.linear_item_4:
                if (TextUtils.isEmpty(tokenContent)) {
                    new DialogTips(getContext());
                    return;
                }
                intentClass = BorrowListActivity.class;
                break;
            // Settings also opens without a login check, passing the phone number when the profile
            // is known.
            case R.id.linear_item_6:
                Intent intent2 = new Intent(getContext(), SettingActivty.class);
                if (userMsg != null) {
                    intent2.putExtra("phone", userMsg.getData().getUPhone());
                }
                startActivity(intent2);
                break;
        }
        // Reached by every id except the branches that return early, and always before any
        // intentClass launch.
        MainActivity.isMain = false;
        // Only the collection and record cases set intentClass; those screens are started here
        // from ctx.
        if (intentClass != null) {
            startActivity(new Intent(ctx, intentClass));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        if (refreshEvent.isRefreshMyMsg()) {
            // currentPager is the base class's counter, reset to the first page before postParams
            // resends the request.
            currentPager = 1;
            postParams();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFresh(BorrowCount borrowCount) {
        // Any BorrowCount event refetches the badge count.
        drowBorrow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
