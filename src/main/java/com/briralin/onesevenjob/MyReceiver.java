/*
 * A JPush broadcast receiver. Every broadcast it gets wakes the screen for one second. For a
 * custom message, the JSON extra is parsed into Jpush, and its type (1 to 4) picks the activity to
 * open, its id and an ISJPUSH marker naming that activity. It then posts a notification with the
 * push title and text that opens that activity when tapped. A tap on a notification shown by JPush
 * itself always opens NewsDetailActivity with the id from the extra. Registration and
 * notification-received broadcasts are ignored.
 */
package com.briralin.onesevenjob;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import cn.jpush.android.api.JPushInterface;

import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.activity.me.BorrowDetailActivity;
import com.briralin.onesevenjob.activity.message.CompanyDetailActivity2;
import com.briralin.onesevenjob.bean.Jpush;
import com.google.gson.Gson;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver-------";
    Notification notification;
    @Override
    public void onReceive(Context context, Intent intent) {

        // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on. The Handler on the
        // receiver's main thread releases the lock 1000 ms later.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        mWakelock.acquire();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mWakelock.release();
            }
        }, 1000);

        Bundle bundle = intent.getExtras();
        NotificationManager msgNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {//极光注册完成

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//用户将收到的消息体
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Gson returns null for a null or empty extra, and the null check then skips the
            // notification.
            Jpush jpush = new Gson().fromJson(extra,Jpush.class);
            if(jpush!=null) {
                Intent message = null;
                // A type outside 1 to 4 leaves message null, so no notification is posted. Type 3
                // opens MainActivity on page 2, the messages tab.
                switch (jpush.getType()) {
                    case 1:
                        message = new Intent(context, CompanyDetailActivity2.class);
                        message.putExtra("type", "3");
                        message.putExtra("id", jpush.getId());
                        message.putExtra(BaseActivity.ISJPUSH, "CompanyDetailActivity2");
                        break;
                    case 2:
                        message = new Intent(context, BorrowDetailActivity.class);
                        message.putExtra("id", jpush.getId());
                        message.putExtra(BaseActivity.ISJPUSH, "BorrowDetailActivity");
                        break;
                    case 3:
                        message = new Intent(context, MainActivity.class);
                        message.putExtra("index", 2);
                        message.putExtra(BaseActivity.ISJPUSH, "MainActivity");
                        break;
                    case 4:
                        message = new Intent(context, NewsDetailActivity.class);
                        message.putExtra(BaseActivity.ISJPUSH, "NewsDetailActivity");
                        message.putExtra("id", jpush.getId());
                        break;
                }

                if (message != null) {
                    Notification.Builder buider;
                    if(jpush.getType()==4){
                        // Every branch uses request code 1 with FLAG_UPDATE_CURRENT. A
                        // PendingIntent already pending for the same target activity keeps its
                        // identity but has its extras replaced by this message's.
                        PendingIntent pintent2 = PendingIntent.getActivity(context, 1, message, PendingIntent.FLAG_UPDATE_CURRENT);
                        buider = new Notification.Builder(context)
                                .setSmallIcon(R.mipmap.icon_logo)
                                .setTicker("您有新的消息")
                                .setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE))
                                .setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE))
                                .setContentIntent(pintent2)
                                .setAutoCancel(true)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
                    }else{
                        PendingIntent pintent1 = PendingIntent.getActivity(context, 1, message, PendingIntent.FLAG_UPDATE_CURRENT);
                         buider = new Notification.Builder(context)
                                .setSmallIcon(R.mipmap.icon_logo)
                                .setTicker("您有新的消息")
                                .setContentTitle(bundle.getString(JPushInterface.EXTRA_TITLE))
                                .setContentText(bundle.getString(JPushInterface.EXTRA_MESSAGE))
                                .setContentIntent(pintent1)
                                .setAutoCancel(true)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_logo));
                    }
                    Notification notify = null;
                    // build() is only called on API 16 and up. Below that, notify stays null and
                    // nothing is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        notify = buider.build();

                    }
                    if (notify != null) {
                        // DEFAULT_ALL adds the default sound, vibration and lights. The fixed id 0
                        // makes each new notification replace the previous one.
                        notify.defaults = Notification.DEFAULT_ALL;
                        msgNM.notify(0, notify);
                    }
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//用户接收到的通知

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//点击通知
            // If the extra does not parse, id is null, but the detail screen is still opened.
            // NEW_TASK is needed because a receiver's context is not an activity.
            Jpush opened = new Gson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), Jpush.class);
            String id = opened != null ? opened.getId() : null;
            Intent i = new Intent(context, NewsDetailActivity.class);
            i.putExtra(BaseActivity.ISJPUSH, "NewsDetailActivity");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("id", id);
            context.startActivity(i);

        }
    }
}
