package com.briralin.onesevenjob.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class Util {

    public static boolean checkPermission(Activity activity,String permission, String[] reqPermissions) {
        boolean granted;
        // Only the single permission is checked, but the whole reqPermissions array is requested.
        // A false return means a request is pending, and its answer arrives in the activity's
        // onRequestPermissionsResult with request code 111.
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, reqPermissions, 111);
            granted=false;
        }else {
            granted=true;
        }
        return granted;
    }

    /**
     * Compares two version names such as "2.8" and "2.10" number by number: below 0 when a is
     * older than b, 0 when they are equal, above 0 when a is newer.
     */
    public static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regular expression.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "1.0" equals "1". For "2.8" against "2.10", index 0
            // compares 2 with 2, then index 1 compares 8 with 10 and returns -1. A non-numeric
            // part makes parseInt throw NumberFormatException.
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * One toast is shared by all callers, so a new message replaces the text of the current toast
     * instead of queuing another.
     */
    private static Toast toast = null;

    public static void showToast(Context ctx, String msg) {
        if (msg != null && msg.length() > 0) {
            if (toast == null) {
                // It is built on the application context so the static field keeps no reference to
                // an activity.
                toast = Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public static void getImage(Context context) {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType sets both at once. context must be an Activity, and the picked image
        // comes back in its onActivityResult with request code 20.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity)context).startActivityForResult(intent, 20);
    }

    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent();
        // ACTION_CALL dials at once rather than opening the dialer, and needs the CALL_PHONE
        // permission granted.
        intent.setAction(Intent.ACTION_CALL);
        // A null or "default" number is treated as having no number to call.
        if (phone==null||phone.equals("default")) {
            showToast(activity,"暂无客服");
        } else {
            intent.setData(Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }

    }
    public static void openQQ(Context context,String qq){

        // Any failure, such as no installed app handling the mqqwpa scheme, ends in the toast
        // instead of a crash.
        try {
            if(qq==null||qq.equals("default")){
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789")));

            }else {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
            }
        } catch (Exception e) {
            showToast(context, "您的手机未安装QQ！");
        }

    }
}
