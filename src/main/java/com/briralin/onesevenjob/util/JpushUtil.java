/*
 * Registers a push alias with JPush and caches it locally. setAlias stores the context and alias
 * on the instance and posts a message. The handler calls JPush with those fields, and the callback
 * caches the alias on success or reposts after 60 seconds on code 6002. The handler reads the
 * instance fields, not the message, so a setAlias made before a retry fires changes what the retry
 * sends.
 */
package com.briralin.onesevenjob.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 设置极光推送的别名
 */
public class JpushUtil {

    public static final String TAG = "jpushUtil--------";
    private static final int MSG_SET_ALIAS = 1001;
    public String alias = null;
    private Context context;

    public void setAlias(Context context, String alias) {
        // Skips the call only when a non-empty cached alias equals the new one; an empty cache
        // always proceeds. SharePreFerencesUtils.init must already have run.
        if (!(!TextUtils.isEmpty(SharePreFerencesUtils.readAlias())&&SharePreFerencesUtils.readAlias().equals(alias))){
            this.context = context;
            this.alias=alias;
            Log.e("99999","----"+alias);
            if (!TextUtils.isEmpty(alias)){
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
            }
        }
    }
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    SharePreFerencesUtils.putAlias(alias);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Reposts after 1000 × 60 = 60000 ms. Code 0 caches the alias, and any other
                    // code is only logged.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }
    };

    /**
     * The no-argument Handler binds to the creating thread's Looper, so this instance must be
     * built on a thread that has one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    //调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(context, alias, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
