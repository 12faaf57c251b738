/*
 * Sets up every screen on create: translucent status bar from KitKat, xUtils view injection, the
 * stored token, registration with ActivityManager, portrait lock, and the screen and status bar
 * sizes in pixels. onResume gives the placeholder linear_state_height the status bar height, so
 * content starts below the translucent bar. Pull-to-refresh views registered through initPullTo go
 * into ptfr_listViews, which isRefresh and closeRefresh scan. One shared loading dialog is created
 * by showLoadProgress and released by dismissLoadProgress.
 */
package com.briralin.onesevenjob;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.briralin.onesevenjob.adapter.NoDataAdapter;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.util.ActivityManager;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 动态设置状态栏
 *
 */
public class BaseActivity extends FragmentActivity{

    /**
     * Set to this in onCreate; it is null before then, so showToast only works afterwards.
     */
    public Activity ctx;
    @ViewInject(R.id.textView_title)
    public TextView tvTitle;
    @ViewInject(R.id.btn_right2)
    public TextView btn_right;
    @ViewInject(R.id.liear_actionbar)
    public LinearLayout linear_actionbar;
    @ViewInject(R.id.rl_btn_left)
    public RelativeLayout rlLeftBtn;
    /**
     * Dereferenced without a check in onResume, so every layout using this base needs this view.
     */
    @ViewInject(R.id.linear_state_height)
    LinearLayout linear_state_height;
    public static final String ISJPUSH = "678909";
    public String tokenContent;
    public boolean isDialog = false;
    public boolean isDialog() {
        return isDialog;
    }

    public void setIsDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }

    public int screenHeight;//屏幕高
    public int screenWidth;//屏幕宽
    public int stateHeight;//手机状态栏的高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent flag is added before super.onCreate, so it is already on the window when
        // the content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event back handler; subclasses can use them only
        // after super.onCreate returns.
        x.view().inject(this);
        tokenContent = SharePreFerencesUtils.readToken();
        ctx = BaseActivity.this ;
        ActivityManager.getInstance().add(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏

        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Pixel sizes, for example 1080 by 1920 on such a display.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // The id is 0 when the system does not provide the dimension; stateHeight then stays 0 and
        // the placeholder collapses.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            stateHeight = this.getResources().getDimensionPixelSize(resourceId);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        //按状态栏高度设置占位高度，低版本隐藏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // The cast requires the placeholder's parent to be a LinearLayout.
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) linear_state_height.getLayoutParams();
            layoutParams.height = stateHeight;
            linear_state_height.setLayoutParams(layoutParams);
        }else{
            linear_state_height.setVisibility(View.GONE);
        }
    }

    //设置背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The alpha applies to this whole window, including its content.
        getWindow().setAttributes(lp);
    }

    public void showToast(String string) {
        Toast.makeText(ctx, string, Toast.LENGTH_SHORT).show();
    }

    public DialogTips mLoadProgress;
    //下拉刷新控件列表
    public List<PullToRefreshBase> ptfr_listViews = new ArrayList<>();
    //判断是否正在刷新
    public boolean isRefresh() {
        // True as soon as any registered view is refreshing; false for an empty list.
        for (int i = 0; i < ptfr_listViews.size(); i++) {
            if (ptfr_listViews.get(i).isRefreshing()) {
                return true;
            }
        }
        return false;
    }
    //关闭刷新
    public void closeRefresh() {
        // Ends every running refresh. A list view with no adapter or zero items then gets a
        // NoDataAdapter with one dummy row and is disabled; nothing here enables it again.
        for (int i = 0; i < ptfr_listViews.size(); i++) {
            PullToRefreshBase pullToRefresh = ptfr_listViews.get(i);
            if (pullToRefresh.isRefreshing()) {
                pullToRefresh.onRefreshComplete();
            }
            //判断适配器
            if (pullToRefresh instanceof PullToRefreshListView) {
                if (((PullToRefreshListView) pullToRefresh).getAdapter() == null || ((PullToRefreshListView) pullToRefresh).getAdapter().getCount() <= 0) {
                    List<String> dat = new ArrayList<>();
                    dat.add("1");
                    ((PullToRefreshListView) pullToRefresh).setAdapter(new NoDataAdapter(this, dat));
                    ((PullToRefreshListView) pullToRefresh).setEnabled(false);

                }

            }

        }
    }

    //定位初始化设置
    public void initLocation(LocationClient mLocationClient) {
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks the Baidu SDK for Baidu coordinates as latitude and longitude.
        option.setCoorType("bd09ll");//坐标类型
        // Requests a new fix every 10000 ms, that is every 10 seconds.
        option.setScanSpan(10000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setProdName("通过GPS定位我当前的位置");
        mLocationClient.setLocOption(option);
    }

    //分页 下拉刷新
    public void initPullTo(PullToRefreshBase pullToRefreshListView) {
        // Registered so isRefresh and closeRefresh see it; Mode.BOTH enables both pull down and
        // pull up.
        ptfr_listViews.add(pullToRefreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        //自定义view
        ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在加载");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setLoadingDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_restar));
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setReleaseLabel("放开刷新");
        endLabels.setLoadingDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_restar));

        //判断适配器
        if (pullToRefreshListView instanceof PullToRefreshListView) {
            // An empty list gets the one-row placeholder adapter, but unlike closeRefresh the view
            // stays enabled.
            if (((PullToRefreshListView) pullToRefreshListView).getAdapter() == null || ((PullToRefreshListView) pullToRefreshListView).getAdapter().getCount() <= 0) {
                List<String> dat = new ArrayList<>();
                dat.add("1");
                ((PullToRefreshListView) pullToRefreshListView).setAdapter(new NoDataAdapter(this, dat));
            }
        }
    }
    //显示加载框
    public void showLoadProgress() {
        // Created lazily and reused until dismissLoadProgress releases it.
        if (mLoadProgress == null) {
            mLoadProgress = new DialogTips(this, "1");
        }
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            if (!mLoadProgress.getDialog().isShowing()) {
                mLoadProgress.getDialog().show();
            }
        }
        //监听返回键，关闭加载框
        if (null != mLoadProgress){
            // The listener is replaced on each call. Back routes through dismissLoadProgress so
            // the shared reference is released as well.
            mLoadProgress.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode== KeyEvent.KEYCODE_BACK){
                        dismissLoadProgress();
                    }
                    return false;
                }
            });
        }
    }
    //关闭加载框
    public void dismissLoadProgress() {
        // Nothing to do if no dialog was ever created.
        if (mLoadProgress == null)
            return;
        if (mLoadProgress.getDialog().isShowing()) {
            mLoadProgress.getDialog().dismiss();
            // Only a dialog that was showing is released; a hidden one is kept and reused by the
            // next showLoadProgress.
            mLoadProgress = null;
        }
    }
    //点击返回按钮
    @Event(value = R.id.rl_btn_left)
    private void back(View v){
        finish();
    }

    //关闭键盘
    public void closeKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when some view has focus; without focus there is no window token
        // to use.
        if (getCurrentFocus() != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
