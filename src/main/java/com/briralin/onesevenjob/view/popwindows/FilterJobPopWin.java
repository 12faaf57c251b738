/*
 * Shows a full-screen drop-down with two columns: job categories loaded from the server on
 * construction, and the jobs of the picked category loaded on demand. The popup shows itself under
 * the constructor's anchor once the category request succeeds. Choosing the first category entry,
 * or any job, reports a name and index to the item-select listener and closes the popup. Dismissal
 * restores the activity window's alpha and notifies an optional dismiss listener.
 */
package com.briralin.onesevenjob.view.popwindows;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.adapter.TextAdapter;
import com.briralin.onesevenjob.bean.JobClassList;
import com.briralin.onesevenjob.bean.Jobs;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.util.Interface;
import com.briralin.onesevenjob.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FilterJobPopWin implements PopupWindow.OnDismissListener, View.OnClickListener {
    private Interface.OnPopWinDismissListener onPopWinDismissListener;
    private PopupWindow window;
    private View view;
    private Activity activity;
    private Interface.OnItemSelectListener onItemSelectListener;
    private View view_bg;
    private ListView listView1, listView2;
    private TextAdapter textAdapter1, textAdapter2;

    public void setOnPopWinDismissListener(Interface.OnPopWinDismissListener onPopWinDismissListener) {
        this.onPopWinDismissListener = onPopWinDismissListener;
    }

    /**
     * Anchor the popup is shown under when the category request succeeds.
     */
    private View linear;

    /**
     * The activity must be a BaseActivity, since setLayoutParams casts it for the screen width; no
     * separate show call is needed.
     */
    public FilterJobPopWin(Activity activity, View linear, Interface.OnItemSelectListener onItemSelectListener) {
        this.activity = activity;
        this.linear = linear;
        this.onItemSelectListener = onItemSelectListener;
        initView();
    }


    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.pop_win_filter_job, null);
        view.setOnClickListener(this);
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable plus a non-null background lets the back key and outside touches close the
        // popup.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(this);
        window.setAnimationStyle(R.style.AnimationPubOrderFade2);
        listView1 = view.findViewById(R.id.listView1);
        listView2 = view.findViewById(R.id.listView2);
        setLayoutParams();
        drowData();
    }

    private void setLayoutParams() {
        // Requires listView1's parent to be a FrameLayout. Both lists share one params object at
        // half the screen width, for example 540 pixels each on a 1080-pixel screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView1.getLayoutParams();
        params.width = ((BaseActivity) activity).screenWidth / 2;
        listView1.setLayoutParams(params);
        listView2.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the root view close the popup; a view whose id is R.id.listView is passed
        // over.
        if (v.getId() != R.id.listView)
            window.dismiss();
    }

    /**
     * Anchors at the view's bottom-left with no offset and returns this for chaining.
     */
    public FilterJobPopWin show(View view) {
        window.showAsDropDown(view, 0, 0);
        return this;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        activity.getWindow().setAttributes(layoutParams);
        if (onPopWinDismissListener != null)
            onPopWinDismissListener.onPopWinDismiss();
    }

    /**
     * Requests the category list. Only code "1" fills the first column and shows the popup; other
     * codes show the server message as a toast and keep the popup hidden.
     */
    private void drowData() {
        RequestParams params = new RequestParams(UrlUtils.GET_JOB_LIST);
        HttpUtil.getInstance().get(activity, params, new XCallBack<JobClassList>(JobClassList.class) {
            @Override
            public void success(String result, final JobClassList response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    // Fixed first entry, so position n > 0 maps to category index n - 1.
                    list.add("不限");
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getBdName());
                    }
                    textAdapter1 = new TextAdapter(activity, list, R.layout.item_list_two_text);
                    listView1.setAdapter(textAdapter1);
                    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 reports that same fixed text with index 0, empties the
                            // job column and closes the popup. Position 2, by contrast, loads jobs
                            // for category index 1 and keeps the popup open.
                            if (position == 0) {
                                onItemSelectListener.onItemSelect("不限", position);
                                listView2.setAdapter(null);
                                window.dismiss();
                            } else {
                                drowJob(response.getData().get(position - 1).getBdId() + "");
                            }
                            // Runs in both branches, so the chosen category is always marked.
                            textAdapter1.setChoose(position);
                        }
                    });
                    show(linear);
                } else {
                    Util.showToast(activity, response.getMessage());
                }
            }
        });
    }

    /**
     * Posts the category id as "type". On code "1" the job column is rebuilt with a new adapter
     * and a listener bound to this response; any other code leaves it unchanged, without a toast.
     */
    private void drowJob(String bdId) {
        RequestParams params = new RequestParams(UrlUtils.GET_JOB);
        params.addBodyParameter("type", bdId);
        HttpUtil.getInstance().post(activity, params, new XCallBack<Jobs>(Jobs.class) {
            @Override
            public void success(String result, final Jobs response) {
                super.success(result, response);
                if ("1".equals(response.getCode())) {
                    List<String> list = new ArrayList<>();
                    // No leading entry, so job positions match response indices directly.
                    listView2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.getData().size(); i++) {
                        list.add(response.getData().get(i).getCjJobName());
                    }
                    textAdapter2 = new TextAdapter(activity, list, R.layout.item_list_two_text);
                    listView2.setAdapter(textAdapter2);
                    listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Without a listener a job tap does nothing. With one, the job's name
                            // and unshifted position are reported and the popup closes.
                            if (onItemSelectListener != null) {
                                textAdapter2.setChoose(position);
                                onItemSelectListener.onItemSelect(response.getData().get(position).getCjJobName(), position);
                                window.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
