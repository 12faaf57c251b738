package com.briralin.onesevenjob.home;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.fragment.HomeFragment;
import com.briralin.onesevenjob.fragment.message.OtherMsgFragment;
import com.briralin.onesevenjob.view.MainTabView;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StartApp;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B1: the four tabs of Main, taps and swipes in step, each tab's data loaded when shown, the unread badge, back twice. */
public class MainTabsTest extends AppTestBase {

    @Test
    public void tabsFollowTapsAndSwipesLoadWhenShownAndShowUnreadBadge() {
        // an account of this test with two letters, one of them not opened yet
        String uId = Store.str(newAccount("13700060001", "123456").get("uId"));
        for (int read = 0; read < 2; read++) {
            Map<String, Object> letter = new LinkedHashMap<>(server.store.find("deliveries", "uId", "1"));
            letter.put("rdId", String.valueOf(server.store.nextId("deliveries", "rdId")));
            letter.put("uId", uId);
            letter.put("read", read);
            server.store.table("deliveries").add(letter);
        }
        login("13700060001");
        MainActivity main = start(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        MainTabView menu = main.findViewById(R.id.mainMenu);
        assertEquals(4, pager.getAdapter().getCount());
        StringBuilder tabs = new StringBuilder();
        StartApp.texts(menu, tabs);
        assertTrue(tabs.toString(), tabs.toString().matches("(?s).*首页.*职位.*消息.*我的.*"));

        // the first tab loads its lists when shown; the 消息 tab's badge holds the server's unread count
        View home = fragment(main, HomeFragment.class).getView();
        waitFor(() -> count(home, R.id.mlv_most_new) == 5 && count(home, R.id.listView) == 5);
        TextView badge = menu.getChildAt(2).findViewById(R.id.tv_point);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // tap 职位, then swipe to 消息: the pager and the bar move together, and 消息 loads its letters when shown
        menu.getChildAt(1).performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(pager.getWidth(), pager.getScrollX());
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertSelected(menu, 2);
        TextView newMsg = fragment(main, OtherMsgFragment.class).getView().findViewById(R.id.tv_new_msg);
        waitFor(() -> "您共有2封来信".equals(newMsg.getText().toString()));

        // back once warns, back again closes
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private static Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static int count(View root, int id) {
        ListView list = root.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static void assertSelected(MainTabView menu, int tab) {
        for (int i = 0; i < 4; i++) {
            int color = ((TextView) menu.getChildAt(i).findViewById(R.id.textView)).getCurrentTextColor();
            assertEquals(i == tab, color == Color.parseColor("#48A9E8"));
        }
    }

    /** A finger drags from right to left across the lower part of the page. */
    private static void swipeLeft(ViewPager pager) {
        float y = pager.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.8f, pager.getWidth() * 0.5f, pager.getWidth() * 0.1f};
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
        settle(pager);
    }

    /** Runs 40 frames (the host draws none), so that the pager's scroll animation (at most 600 ms) ends as on screen. */
    private static void settle(ViewPager pager) {
        for (int i = 0; i < 40; i++) {
            idle(16);
            pager.computeScroll();
        }
        idle(16);
    }
}
