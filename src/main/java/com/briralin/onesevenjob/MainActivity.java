/*
 * The main screen. It hosts four fragments in a swipeable pager, with a bottom tab bar kept in
 * step in both directions. The start page comes from the "index" intent extra; the push receiver
 * sends 2 for the messages tab. Each resume with a token asks the server for the unread count and
 * posts a RedPoint on EventBus, which setPoint applies to the tab bar. onCreate also checks the
 * server version once and offers to download a newer build through ApkUpdateService. The back key
 * only exits on a second press within 2000 ms.
 */
package com.briralin.onesevenjob;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.briralin.onesevenjob.adapter.FPagerAdapter;
import com.briralin.onesevenjob.bean.Message;
import com.briralin.onesevenjob.bean.Version;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.event.RedPoint;
import com.briralin.onesevenjob.fragment.HomeFragment;
import com.briralin.onesevenjob.fragment.JobFragment;
import com.briralin.onesevenjob.fragment.NewMeFragment;
import com.briralin.onesevenjob.fragment.message.OtherMsgFragment;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.service.ApkUpdateService;
import com.briralin.onesevenjob.util.Util;
import com.briralin.onesevenjob.view.MainTabView;
import com.briralin.onesevenjob.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    /**
     * Page to show at start, read from the intent extra "index" and defaulting to 0, the home
     * page.
     */
    public int index;
    public static boolean isMain = false;


    @Override
    protected void onResume() {
        super.onResume();
        // tokenContent comes from BaseActivity. When it is empty, no unread-count request is made.
        if (!TextUtils.isEmpty(tokenContent)) {
            drowData();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can post a RedPoint, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        index = getIntent().getIntExtra("index", 0);
        initView();
        setListener();
        // Runs after initView, so the pager already has its adapter when the page is selected.
        setPager(index);
        updateVersion();
    }


    @ViewInject(R.id.main_viewpager)
    private MyViewPager viewPager;
    @ViewInject(R.id.mainMenu)
    private MainTabView menu;
    private List<Fragment> fragmentList;

    private void initView() {
        initMenu();
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new JobFragment());
        fragmentList.add(new OtherMsgFragment());
        fragmentList.add(new NewMeFragment());
        viewPager.setScrollable(true);
        // A limit of 3 on each side keeps all four fragments alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    private void initMenu() {
        // All three arrays are index-aligned with fragmentList: home, jobs, messages, me.
        int[] commentIco = {R.mipmap.bottom_1_off, R.mipmap.bottom_2_off,
                R.mipmap.bottom_3_off, R.mipmap.bottom_4_off};

        int[] selectIco = {R.mipmap.bottom_1_on, R.mipmap.bottom_2_on,
                R.mipmap.bottom_3_on, R.mipmap.bottom_4_on};
        String[] txtTab = {"首页", "职位", "消息", "我的"};
        // A tab tap moves the pager. onPageSelected in setListener moves the tab back on a swipe,
        // which keeps both in step.
        menu.setData(commentIco, selectIco, txtTab, new MainTabView.OnMainTabChangeListener() {
            @Override
            public void onMainTabChange(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                menu.setTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setPager(int p) {
        viewPager.setCurrentItem(p);
    }

    /**
     * touchTime starts at 0, so the first back press always falls outside this window and only
     * shows the toast.
     */
    long waitTime = 2000;
    long touchTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first ACTION_DOWN counts. For example, a press at t gives a toast and
                // sets touchTime to t. A press at t+1500 finishes the activity. A press at t+2000
                // or later shows the toast again.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getRepeatCount() == 0) {
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - touchTime) >= waitTime) {
                        Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                        touchTime = currentTime;
                    } else {
                        finish();
                    }
                }
                // Returning true consumes every back event, ACTION_UP and repeats included, so the
                // default back handling never runs.
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Delivered on the main thread because it updates the tab bar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPoint(RedPoint point) {
        menu.setRedPoint(point);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the token to the unread-message endpoint. When the code is "1", data is read as an
     * integer count. A count above zero posts a visible RedPoint carrying that count; otherwise it
     * posts new RedPoint(true). Either event reaches setPoint through EventBus.
     */
    private void drowData() {
        RequestParams requestParams = new RequestParams(UrlUtils.GET_NUREAD_MSG);
        requestParams.addBodyParameter("tokenContent", tokenContent);
        XCallBack<Message> callBack = new XCallBack<Message>(Message.class) {
            @Override
            public void success(String result, Message m) {
                super.success(result, m);
                if ("1".equals(m.getCode())) {
                    String count = m.getData().toString();
                    if (Integer.parseInt(count) > 0) {

                        RedPoint point = new RedPoint();
                        point.setIsGone(false);
                        point.setPointCount(count);
                        EventBus.getDefault().post(point);
                    }else{
                        EventBus.getDefault().post(new RedPoint(true));
                    }

                }
            }
        };
        callBack.setIsShow(false);
        HttpUtil.getInstance().setIsShow(false).post(ctx, requestParams, callBack);
    }

    private void updateVersion(){
        RequestParams params = new RequestParams(UrlUtils.ANDROID_VERSION);
        HttpUtil.getInstance().get(ctx, params, new XCallBack<Version>(Version.class) {
            @Override
            public void success(String result, final Version response) {
                super.success(result, response);
                if(response!=null&&response.getData()!=null) {
                    if (!TextUtils.isEmpty(response.getData().getVersion())) {
                        // The installed version is the literal "2.8". The dialog appears only when
                        // Util.compareVersion returns below zero for it against the server's
                        // version string.
                        String version = "2.8";
                        if (Util.compareVersion(version, response.getData().getVersion()) < 0) {
                            //提示更新
                            new DialogTips(MainActivity.this.ctx, "有新版本更新，是否安装更新？", new DialogTips.OnClickYes() {
                                @Override
                                public void onClickYes() {
                                    // The download service is started, with the server URL as the
                                    // "url" extra, only when checkPermission returns true for
                                    // storage access.
                                    if (Util.checkPermission(MainActivity.this.ctx, "android.permission.WRITE_EXTERNAL_STORAGE",
                                            new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                        Intent intent = new Intent(MainActivity.this.ctx, ApkUpdateService.class);
                                        intent.putExtra("url", response.getData().getUrl());
                                        MainActivity.this.startService(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
