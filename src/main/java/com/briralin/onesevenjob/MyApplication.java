/*
 * Sets up process-wide libraries once, when the application starts: xUtils, the shared-preferences
 * helper, the vibrator, the map SDK, JPush with debug output off, ShareSDK, and the crash handler.
 * The static QQ, city and district fields act as shared state for any class. city and district
 * start as empty strings.
 */
package com.briralin.onesevenjob;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.briralin.onesevenjob.util.CrashHandler;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.xutils.x;

public class MyApplication extends Application{

    public Vibrator mVibrator;
    public static String QQ;
    public static String city = "";
    public static String district = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils must be set up before activities rely on its view injection or on HTTP calls made
        // through it.
        x.Ext.init(this);
        SharePreFerencesUtils.init(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        ShareSDK.initSDK(this);
        CrashHandler.getInstance().init(getApplicationContext());
    }

}
