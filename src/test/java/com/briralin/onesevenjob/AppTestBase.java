package com.briralin.onesevenjob;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briralin.onesevenjob.util.SharePreFerencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StartApp;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Runs the app under Robolectric against one stand-in server on 127.0.0.1 for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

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
        long end = System.currentTimeMillis() + 15000;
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
        return Robolectric.buildActivity(cls, intent).setup().get();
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
        waitFor(() -> text.equals(lastToast()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle(10);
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

    protected static String screenText(Activity a) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }
}
