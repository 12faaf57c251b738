/*
 * Shows the settings screen: login state with a masked phone number, a fixed version label and the
 * current cache size. There are rows for about, feedback, clearing the cache and checking for
 * updates. The update check sends a GET for the server's version and compares it with "2.8". If
 * the server is newer, the user confirms, and the needed storage permissions are in place, it
 * starts ApkUpdateService with the download URL.
 */
package com.briralin.onesevenjob.activity.me;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.bean.Version;
import com.briralin.onesevenjob.dialog.DialogTips;
import com.briralin.onesevenjob.http.HttpUtil;
import com.briralin.onesevenjob.http.UrlUtils;
import com.briralin.onesevenjob.http.XCallBack;
import com.briralin.onesevenjob.service.ApkUpdateService;
import com.briralin.onesevenjob.util.DataCleanManager;
import com.briralin.onesevenjob.util.Util;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统设置界面
 *
 */
@ContentView(R.layout.activity_setting_activty)
public class SettingActivty extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_about)
    LinearLayout linear_about;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.linear_clear)
    LinearLayout linear_clear;
    @ViewInject(R.id.linear_feedback)
    LinearLayout linear_feedback;
    @ViewInject(R.id.tv_cache)
    TextView tv_cache;
    /**
     * Phone number from the "phone" intent extra. It is replaced by its masked form in initView.
     */
    private String phone;
    @ViewInject(R.id.linearLayout_update)
    LinearLayout linearLayout_update;
    @ViewInject(R.id.textView_version)
    TextView textView_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        initView();
        setListener();
    }

    private void setListener() {
        linearLayout_update.setOnClickListener(this);
        linear_about.setOnClickListener(this);
        linear_feedback.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        linear_clear.setOnClickListener(this);
    }

    private void initView() {
        // A non-empty tokenContent from BaseActivity counts as logged in. Otherwise the label
        // keeps its layout text.
        if (!TextUtils.isEmpty(tokenContent)) {
            tv_phone.setText("已登录");
            if (!TextUtils.isEmpty(phone)) {
                // Keeps the first three and the last characters from index 7 on. For example,
                // "12345678901" becomes "123****8901". The string must have at least seven
                // characters.
                phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                tv_phone.setText(phone);
            }
        }

        tvTitle.setText("系统设置");
        // This is the same "2.8" that updateVersion compares with the server, so the two must
        // change together.
        textView_version.setText("V2.8");
        try {
            // If computing the cache size throws, the exception is only printed and the label
            // keeps its layout text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the about and feedback rows set c, and the screen is started after the switch.
        Class<?> c = null;
        switch (v.getId()) {
            case R.id.linear_about: //关于我们
                c = AboutUsActivity.class;
                break;
            case R.id.tv_phone: //切换账号
                new DialogTips(SettingActivty.this).setTitle("是否切换账号？");
                break;
            case R.id.linear_feedback: //意见反馈
                c = OpinionActivity.class;
                break;
            case R.id.linearLayout_update://版本更新
                updateVersion();
                break;
            case R.id.linear_clear: //清除缓存
                try {
                    // tv_cache is passed in so that the clearing call can update the displayed
                    // size.
                    DataCleanManager.clearAllCache(this, tv_cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if (c != null) {
            startActivity(new Intent(SettingActivty.this, c));
        }
    }

    /**
     * 更新版本
     */
    private void updateVersion() {
        RequestParams params = new RequestParams(UrlUtils.ANDROID_VERSION);
        HttpUtil.getInstance().get(ctx, params, new XCallBack<Version>(Version.class) {
            @Override
            public void success(String result, final Version response) {
                super.success(result, response);
                // Counts the app as up to date when the response, its data or its version is
                // missing, or when compareVersion("2.8", server) is zero or more.
                if (response == null
                        || response.getData() == null
                        || TextUtils.isEmpty(response.getData()
                        .getVersion())
                        || Util.compareVersion("2.8", response
                        .getData().getVersion()) >= 0) {
                    Util.showToast(ctx, "当前已是最新版本");
                    return;
                }

                new DialogTips(ctx, "升级应用？", new DialogTips.OnClickYes() {
                    @Override
                    public void onClickYes() {
                        // The update service starts only when checkPermission returns true.
                        // Otherwise nothing more happens here.
                        if (Util.checkPermission(
                                ctx,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            Intent intent = new Intent(ctx,
                                    ApkUpdateService.class);
                            // response is final so this callback can read the download URL after
                            // the request has completed.
                            intent.putExtra("url", response.getData().getUrl());
                            startService(intent);
                        }
                    }
                });
            }
        });
    }
}
