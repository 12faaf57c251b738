/*
 * Downloads an update APK with the xUtils HTTP client and shows each stage in one ongoing
 * notification. onStartCommand clears the old file and starts a GET with this service as the
 * progress callback. Each xUtils callback then updates the same builder, so fields set at an
 * earlier stage carry over unless they are overwritten. On success, the archive's package name and
 * signatures are compared with the installed app before the installer opens. Every failure path
 * makes the notification dismissable and stops the service.
 */
package com.briralin.onesevenjob.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.briralin.onesevenjob.R;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载apk软件更新到本地，显示下载进度
 */
public class ApkUpdateService extends Service implements Callback.ProgressCallback<File> {

    /**
     * A single id, so each stage replaces the same notification instead of adding a new one.
     */
    public static final int NOFITY_CODE = 33;
    /**
     * Intent extra key that carries the download URL.
     */
    public static final String URL = "url";

    private String filePath;//下载文件的保存路径
    /**
     * Set only in onWaiting and cleared in onSuccess or onError. While it is true, onStartCommand
     * ignores new starts.
     */
    private boolean isDownLoading;//是否正在下载中

    private NotificationManager notificationManager;
    /**
     * One builder is reused for every stage, so setters accumulate across notifications.
     */
    private NotificationCompat.Builder builder;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 创建 NotificationCompat.Builder 对象
        builder = new NotificationCompat.Builder(getApplicationContext());

        // Starts with a determinate 0-of-100 bar that onLoading advances. Being ongoing and not
        // auto-cancel keeps it from being swiped away mid-download.
        builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(true)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务用户积极参与(如播放音乐)或以某种方式正在等待，因此占用设备(如一个文件下载，同步操作，主动网络连接)
                        .setProgress(100, 0, false)
                        .setAutoCancel(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int startResult = super.onStartCommand(intent, flags, startId);
        // A start command that arrives while a download is running is ignored, including its URL
        // extra, and so is a sticky restart, which has no intent.
        if (!isDownLoading && intent != null) {
            // Proceeds only when external storage is mounted. Otherwise it reports the missing SD
            // card and stops.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "17iJobupdate.apk";
                File file = new File(filePath);
                // Removes any earlier file at the same fixed path so the download writes a fresh
                // one.
                if (file.exists()) {
                    file.delete();
                }
                RequestParams params = new RequestParams(intent.getStringExtra(URL));
                params.setSaveFilePath(filePath);

                // Asynchronous; progress and results arrive through the callback methods below.
                x.http().get(params, this);

            } else {
                builder.setContentTitle("17iJob版本更新").setContentText("SD卡不存在,无法储存到本地")
                        .setAutoCancel(true).setTicker("下载失败");
                notificationManager.notify(NOFITY_CODE, builder.build());
                stopSelf();
            }

        }
        return startResult;
    }

    @Override
    public void onWaiting() {
        isDownLoading = true;
        builder.setContentTitle("正在连接").setContentText("正在连接服务器，请稍等...").setTicker("准备下载");
        notificationManager.notify(NOFITY_CODE, builder.build());
    }

    @Override
    public void onStarted() {
        builder.setContentTitle("开始下载").setContentText("正在下载安装包...").setTicker("正在下载");
        notificationManager.notify(NOFITY_CODE, builder.build());
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

        // Float division avoids integer truncation. For example, 512000 of 2048000 gives 0.25 ×
        // 100 = 25.
        int percent = (int) (current / (float) total * 100);

        builder.setProgress(100, percent, false);
        notificationManager.notify(NOFITY_CODE, builder.build());
    }

    @Override
    public void onSuccess(File result) {
        isDownLoading = false;
        // Rejects a download whose package name or signatures differ from the installed app. The
        // file is deleted and only the failure notice is shown.
        if (!isArchiveOfThisApp(filePath)) {
            new File(filePath).delete();
            builder.setContentTitle("17iJob版本更新").setContentText("安装包校验失败")
                    .setAutoCancel(true).setTicker("下载失败");
            notificationManager.notify(NOFITY_CODE, builder.build());
            stopSelf();
            return;
        }
        // The same intent drives both the notification tap and the immediate launch.
        // FLAG_UPDATE_CURRENT refreshes any earlier PendingIntent with request code 0.
        final Intent installIntent = getInstallIntent(filePath);
        builder.setContentTitle("下载完成").setContentText("点击安装").setTicker("17iJob新版本下载完成")
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        notificationManager.notify(NOFITY_CODE, builder.build());
        // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK, which
        // getInstallIntent sets.
        startActivity(installIntent);
        stopSelf();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("taggg", "ex=" + ex);
        isDownLoading = false;
        builder.setContentTitle("17iJob版本更新").setContentText("安装包下载失败,网络连接错误...")
                .setAutoCancel(true).setTicker("下载失败");
        notificationManager.notify(NOFITY_CODE, builder.build());
        stopSelf();
    }

    /**
     * Cancel and finish do nothing; success and error already reset the flag and stop the service.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Returns true only if the archive parses, has this app's package name, and has a non-empty
     * signature array equal element by element to the installed one. A NameNotFoundException
     * counts as a mismatch.
     */
    private boolean isArchiveOfThisApp(String path) {
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && installed.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent getInstallIntent(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the APK MIME type, so the system package installer handles the VIEW
        // action.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
