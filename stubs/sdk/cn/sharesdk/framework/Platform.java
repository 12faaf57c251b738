// Stand-in for the ShareSDK framework: a sign-in platform whose showUser answers with a configured user.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * showUser completes on the main thread with action 8 (user info). The user comes from the
 * system properties sharesdk.NAME.userId, sharesdk.NAME.userName and sharesdk.NAME.icon (NAME
 * being the platform's NAME, e.g. QQ, Wechat, SinaWeibo), the icon falling back to sharesdk.icon
 * and then to a small PNG file written into the app's cache dir.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String idKey;
    private final String nameKey;
    private final String iconKey;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** The keys name the user id, nickname and avatar address in the showUser result (null: none). */
    protected Platform(String name, String idKey, String nameKey, String iconKey) {
        this.name = name;
        this.idKey = idKey;
        this.nameKey = nameKey;
        this.iconKey = iconKey;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        String prefix = "sharesdk." + name + ".";
        String userId = System.getProperty(prefix + "userId", name.toLowerCase() + "_10001");
        String userName = System.getProperty(prefix + "userName", name + " user");
        String icon = System.getProperty(prefix + "icon");
        if (icon == null) {
            icon = System.getProperty("sharesdk.icon");
        }
        if (icon == null) {
            icon = ShareSDK.defaultIcon();
        }
        db.put(userId, userName);
        final HashMap<String, Object> res = new HashMap<>();
        if (idKey != null) {
            res.put(idKey, userId);
        }
        res.put(nameKey, userName);
        res.put(iconKey, icon);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
