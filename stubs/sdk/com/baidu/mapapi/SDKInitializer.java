// Stand-in for the Baidu map SDK: SDK start-up (nothing to load; calling it twice is harmless).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        initialized = true;
    }
}
