/*
 * A process-wide registry of FragmentActivity instances. Screens add themselves and remove
 * themselves on exit. clear() finishes every registered screen and empties the list. The list
 * holds strong references until an entry is removed or cleared.
 */
package com.briralin.onesevenjob.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭相关的Activity
 */
public class ActivityManager {

    private static ActivityManager instance = new ActivityManager();
    /**
     * Duplicates are allowed; remove() drops only the first matching entry.
     */
    private List<FragmentActivity> list = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    public void add(FragmentActivity fragmentActivity) {
        list.add(fragmentActivity);
    }

    public void remove(Activity activity) {
        list.remove(activity);
    }

    public void clear() {
        for (FragmentActivity fragmentActivity : list) {
            fragmentActivity.finish();
        }
        list.clear();
    }
}
