/*
 * Adapts ShareSDK platform callbacks to a host that must be both an Activity and a BaseActivity.
 * It hides the loading dialog and forwards each outcome to an overridable My* hook, which is empty
 * here. onComplete and onError post all of their work to the UI thread. onCancel dismisses the
 * dialog on the calling thread and posts only its hook. Callers subclass it and override just the
 * outcomes they care about.
 */
package com.briralin.onesevenjob.listener;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.briralin.onesevenjob.BaseActivity;
import com.briralin.onesevenjob.util.Util;

import java.util.HashMap;

/**
 * 分享和登录回调接口
 *
 */
public class MyPlatformActionListener implements PlatformActionListener {
    /**
     * Must be an instance of both Activity and BaseActivity, because every callback casts it to
     * each type.
     */
    private Context context;

    public MyPlatformActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> data) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).dismissLoadProgress();
                // The subclass hook runs after the loading dialog is gone, still on the UI thread.
                MyOnComplete(platform, action, data);
            }
        });

    }

    @Override
    public void onError(final Platform platform, final int action, final Throwable throwable) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike onComplete, the hook here runs before the dialog is dismissed and before
                // the toast is shown.
                MyOnError(platform, action, throwable);
                ((BaseActivity) context).dismissLoadProgress();
                // Throwable.toString() equals the bare class name only when the exception has no
                // message. A message would make it "name: msg", so that case falls through to the
                // generic authorization-failed toast.
                if ("cn.sharesdk.wechat.utils.WechatClientNotExistException".equals(throwable.toString())) {//未安装微信客户端
                    Util.showToast(context, "未安装微信客户端");
                } else {
                    Util.showToast(context, "授权失败");
                }
            }
        });
    }

    @Override
    public void onCancel(final Platform platform, final int action) {
        ((BaseActivity) context).dismissLoadProgress();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyOnCancel(platform, action);
            }
        });

    }

    /**
     * All three hooks are empty and are always invoked on the UI thread.
     */
    public void MyOnComplete(Platform platform, int action, HashMap<String, Object> data) {

    }

    public void MyOnError(Platform platform, int action, Throwable throwable) {

    }

    public void MyOnCancel(Platform platform, int action) {

    }
}
