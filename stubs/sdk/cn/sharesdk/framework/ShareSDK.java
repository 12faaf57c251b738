// Stand-in for the ShareSDK framework: the entry point that hands out the sign-in platforms.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context sContext;
    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static void initSDK(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void stopSDK(Context context) {
    }

    /** One instance per name; null for a name that is not QQ, Wechat or SinaWeibo. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }

    /** Path of a small PNG in the cache dir, written once; "" before initSDK or if it cannot be written. */
    static String defaultIcon() {
        if (sContext == null) {
            return "";
        }
        File file = new File(sContext.getCacheDir(), "sharesdk_default_icon.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF4A90D9);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
