/*
 * Checks the Me tab for a logged-in account and for a logged-out user. A server account seeded
 * with PROFILE and two unseen loan records should show its name, gender and a loan badge. The
 * job-status pop-up changes the label at once, and the server keeps the choice across a new
 * MainActivity. Each row should open its screen with the extras that screen needs. Logged out, the
 * account rows raise a login prompt instead of opening anything, while the loan and settings rows
 * still open, without name or phone.
 */
package com.briralin.onesevenjob.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.login.LoginActivity;
import com.briralin.onesevenjob.activity.me.BorrowListActivity;
import com.briralin.onesevenjob.activity.me.BorrowMoneyActivity;
import com.briralin.onesevenjob.activity.me.MyCollectActivity;
import com.briralin.onesevenjob.activity.me.MyResumeActivity;
import com.briralin.onesevenjob.activity.me.SetMyMessageActivity;
import com.briralin.onesevenjob.activity.me.SettingActivty;
import com.briralin.onesevenjob.bean.MyMessage;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E1: the Me tab with its profile summary, loan badge, job-status pop-up and rows. */
public class MeTabTest extends AppTestBase {

    /** A profile like the demo account's. */
    static final String[] PROFILE = {"uName", "张小明", "uGender", "1", "uBirthday", "1995-06-15", "uQq", "12345678",
            "usCardNo", "440304199506150012", "nationlity", "汉族", "uAddress", "广东省深圳市南山区",
            "residence", "广东省深圳市福田区", "residenceDetail", "福华路88号", "uHeadPortraitPath", "{ROOT}files/avatar.png",
            "idCardPicPath", "{ROOT}files/idcard_front.png", "idCardPicVersoPath", "{ROOT}files/idcard_back.png"};

    /** A new account on the server with the phone and the PROFILE fields. */
    static Map<String, Object> profiled(String phone) {
        // The returned map is the server's live row, so later tests assert directly on the values
        // the app writes into it.
        Map<String, Object> user = newAccount(phone, "123456");
        // The row is changed while holding the store's monitor, the same lock taken when rows are
        // added below.
        synchronized (server.store) {
            // PROFILE holds key/value pairs, so the loop steps by two; an odd length would overrun
            // at i + 1.
            for (int i = 0; i < PROFILE.length; i += 2) {
                user.put(PROFILE[i], PROFILE[i + 1]);
            }
        }
        return user;
    }

    /**
     * Taps a row on the Me tab, asserts that it launched the given screen and returns the launch
     * intent so extras can be checked.
     */
    private static Intent opened(MainActivity main, View me, int row, Class<? extends Activity> screen) {
        tap(me.findViewById(row));
        return assertOpens(main, screen);
    }

    @Test
    public void showsProfileAndLoanBadgeKeepsTheStatusAndOpensEachRow() {
        Map<String, Object> user = profiled("13712349001");
        // two loan records the account has not seen yet
        synchronized (server.store) {
            for (int i = 0; i < 2; i++) {
                Map<String, Object> lend = new LinkedHashMap<>();
                // nextId gives a fresh ulId, and seen 0 leaves the record unseen for the badge to
                // count.
                lend.put("ulId", String.valueOf(server.store.nextId("lends", "ulId")));
                lend.put("uId", user.get("uId"));
                lend.put("ulAmount", "1000");
                lend.put("seen", 0);
                server.store.table("lends").add(lend);
            }
        }
        login("13712349001");
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        TextView name = me.findViewById(R.id.tv_name);
        TextView badge = me.findViewById(R.id.tv_lend_count);
        TextView status = me.findViewById(R.id.tv_type);
        // Waits until both the name and the badge are in place before reading either.
        waitFor(() -> "张小明".equals(name.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        assertTrue(me.findViewById(R.id.rb_gender).isSelected());

        // the status pop-up lists pStatus and a cancel row; a pick shows at once and the server keeps it
        tap(status);
        ListView list = popup(main).findViewById(R.id.mylistview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 is picked: the label changes before the server answers, then the toast confirms it
        // and uStatus is stored as the Long 40.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("离职-随时到岗", status.getText().toString());
        waitForToast("修改成功");
        assertEquals(40L, user.get("uStatus"));

        // A fresh MainActivity reads the status back from the server, which shows it was kept and
        // not only displayed.
        main = start(MainActivity.class, null);
        me = meTab(main);
        TextView status2 = me.findViewById(R.id.tv_type);
        waitFor(() -> "离职-随时到岗".equals(status2.getText().toString()));

        MyMessage msg = (MyMessage) opened(main, me, R.id.linear_item_0, SetMyMessageActivity.class)
                .getSerializableExtra("data");
        // The stored {ROOT} prefix reaches the screen replaced by the server root.
        assertEquals(server.root() + "files/avatar.png", msg.getData().getUHeadPortraitPath());
        assertEquals("13712349001", msg.getData().getUPhone());
        assertTrue(opened(main, me, R.id.linear_item_1, MyResumeActivity.class).hasExtra("data"));
        opened(main, me, R.id.linear_item_2, MyCollectActivity.class);
        assertEquals("张小明", opened(main, me, R.id.linear_item_3, BorrowMoneyActivity.class).getStringExtra("name"));
        opened(main, me, R.id.linear_item_4, BorrowListActivity.class);
        assertEquals("13712349001", opened(main, me, R.id.linear_item_6, SettingActivty.class).getStringExtra("phone"));
    }

    @Test
    public void loggedOutTheAccountRowsShowTheLoginPrompt() {
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        // Each of these rows needs login: a tap shows the prompt and starts nothing, cancel closes
        // it, and idle lets it settle before the next tap.
        for (int row : new int[]{R.id.linear_item_0, R.id.linear_item_1, R.id.linear_item_2, R.id.linear_item_4}) {
            tap(me.findViewById(row));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            // The prompt text for the loan-list row is not checked.
            if (row != R.id.linear_item_4) {
                assertEquals("未登录，是否前往登录", ((TextView) prompt.findViewById(R.id.textView1)).getText().toString());
            }
            assertNull(Shadows.shadowOf(main).getNextStartedActivity());
            prompt.findViewById(R.id.textView_negative).performClick();
            idle(10);
        }
        // the loan and settings rows need no account
        assertFalse(opened(main, me, R.id.linear_item_3, BorrowMoneyActivity.class).hasExtra("name"));
        assertFalse(opened(main, me, R.id.linear_item_6, SettingActivty.class).hasExtra("phone"));
        // yes on the prompt opens Login
        tap(me.findViewById(R.id.linear_item_1));
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_positive).performClick();
        // Confirming the prompt must lead to LoginActivity.
        next(main, LoginActivity.class);
    }
}
