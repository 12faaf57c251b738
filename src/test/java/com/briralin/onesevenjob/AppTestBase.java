package com.briralin.onesevenjob;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;
import com.briralin.onesevenjob.fragment.NewMeFragment;
import com.briralin.onesevenjob.util.SharePreFerencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StartApp;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Runs the app under Robolectric against one stand-in server on 127.0.0.1 for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static {
        try {
            server = StubServer.start(0);
            System.setProperty("onesevenjob.root", server.root());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The preferences object stays from the first test's application, as it does in one app process: empty it. */
    @Before
    public void freshPreferences() {
        for (String key : new String[]{"token", "phone", "nickName", "alias", "state", "isFirst"}) {
            SharePreFerencesUtils.removeLocalData(key);
        }
    }

    /** Logs the account of the phone in on the server and stores its token and phone as a login does. */
    protected static String login(String phone) {
        String token = server.store.login(server.store.find("users", "uPhone", phone));
        SharePreFerencesUtils.putToken(token);
        SharePreFerencesUtils.putPhone(phone);
        return token;
    }

    /** Runs the main looper, with the clock, until the condition holds (requests run on xUtils' own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Screens left open would keep hearing EventBus posts and answers in later tests: close them. */
    @After
    public void closeScreens() throws InterruptedException {
        // answers still on their way land first: HomeFragment.onDestroy stops the banner timer that the banner's
        // answer starts, and throws when that has not come yet
        for (int i = 0; i < 10; i++) {
            idle(50);
            Thread.sleep(30);
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                try {
                    opened.get(i).pause().stop().destroy();
                } catch (NullPointerException bannerNotLoaded) {
                    // the screen is closed all the same, as far as it gets
                }
            }
        }
        opened.clear();
    }

    /** The activity the given one started last, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return start(expected, intent);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the last one: " + lastToast());
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list whose item is the name, once the list holds it. */
    protected static void choose(ListView list, String name) {
        int[] pos = {-1};
        waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (name.equals(list.getAdapter().getItem(i))) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(list.getAdapter().getView(pos[0], null, list), pos[0], pos[0]);
        idle(10);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        tap(v);
    }

    /** Runs the action (a tap that asks for a code) and answers the code of the SMS it makes the server send. */
    protected static String smsCode(String phone, Runnable send) {
        int before = server.sms.size();
        send.run();
        waitFor(() -> server.sms.size() > before);
        String[] sms = server.sms.get(before);
        assertEquals(phone, sms[0]);
        return sms[1].replaceAll("\\D*(\\d{6}).*", "$1");
    }

    /** Scrolls the list to its end, then a finger drags it up: the next page is asked for. */
    protected static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        lv.setSelection(lv.getCount() - 1);
        idle(10);
        pull(list, false);
    }

    /** A finger drags the pull-to-refresh view down (or up) by 150dp and lets go. */
    protected static void pull(PullToRefreshBase<?> view, boolean down) {
        float dy = 150 * view.getResources().getDisplayMetrics().density * (down ? 1 : -1);
        float y = down ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
        idle(10);
    }

    /** Checks that the given activity started the expected screen last, without creating that screen. */
    protected static Intent assertOpens(Activity from, Class<? extends Activity> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Adds an account with the phone and password to the server, as a registration would. */
    protected static Map<String, Object> newAccount(String phone, String password) {
        Map<String, Object> user = new LinkedHashMap<>();
        synchronized (server.store) {
            user.put("uId", String.valueOf(server.store.nextId("users", "uId")));
            user.put("uPhone", phone);
            user.put("password", password);
            user.put("uName", "用户" + phone.substring(7));
            server.store.table("users").add(user);
        }
        return user;
    }

    /** Taps the 我的 tab and answers the Me tab's view. */
    protected static View meTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.mainMenu)).getChildAt(3).performClick();
        idle(10);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Opens the profile screen from the Me tab once it shows the account's name. */
    protected static SetMyMessageActivity openProfile(MainActivity main, String name) {
        View me = meTab(main);
        TextView tvName = me.findViewById(R.id.tv_name);
        waitFor(() -> name.equals(tvName.getText().toString()));
        tap(me.findViewById(R.id.linear_item_0));
        return next(main, SetMyMessageActivity.class);
    }

    protected static String screenText(Activity a) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The window shown last over the activity (a pop-up's content). */
    protected static View popup(Activity a) {
        java.util.List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Waits for the shown dialog whose text is the given one (DialogTips puts it in textView1). */
    protected static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.findViewById(R.id.textView1);
                if (d.isShowing() && v != null && text.equals(((TextView) v).getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Answers yes in the dialog of the text. */
    protected static void yes(String text) {
        dialog(text).findViewById(R.id.textView_positive).performClick();
        idle(10);
    }

    /** A tap on a view bound by xUtils' @Event, which drops a click that comes within 300 ms (wall clock) of the last. */
    protected static void tap(View v) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        idle(10);
    }
}
