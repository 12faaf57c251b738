/*
 * Covers applying for a loan and viewing the loan records. A helper seeds a fresh account with a
 * profile name and a chosen number of loans, some of them unseen, then logs in. The apply test
 * walks through choosing the amount, the validation toasts, the date-and-time picker, storing the
 * loan, the confirmation screen and its share chooser, and the share addresses answering. A second
 * test checks that a login is needed first, then a profile name. The records test pages through
 * twelve loans, opens the newest, and checks that leaving the records marks all of them seen and
 * hides the Me tab's unseen badge.
 */
package com.briralin.onesevenjob.loan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.me.BorrowDetailActivity;
import com.briralin.onesevenjob.activity.me.BorrowListActivity;
import com.briralin.onesevenjob.activity.me.BorrowMoneyActivity;
import com.briralin.onesevenjob.activity.me.BorrowMoneyActivity2;
import com.briralin.onesevenjob.adapter.BorrowAdapter;
import com.briralin.onesevenjob.http.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G1-G2: applying for a loan, and the loan records with the Me tab's badge. */
public class LoanTest extends AppTestBase {

    /** A new account of this class's own, with the given loans (the last ones not seen yet), logged in. */
    private static String account(String phone, int loans, int unseen) {
        Map<String, Object> user = newAccount(phone, "123456");
        String uId = (String) user.get("uId");
        synchronized (server.store) {
            // The name is "借款" plus the phone digits from index 7; for "13700071001" that gives
            // "借款1001", which the apply screen later receives.
            user.put("uName", "借款" + phone.substring(7));
            for (int i = 1; i <= loans; i++) {
                Map<String, Object> lend = new LinkedHashMap<>();
                // `nextId` yields a free `ulId`, so the seeded loans never collide with existing
                // rows.
                lend.put("ulId", String.valueOf(server.store.nextId("lends", "ulId")));
                lend.put("uId", uId);
                // Amounts rise by 1000 per loan, so loan 12 is 12000, the row the records test
                // opens.
                lend.put("ulAmount", String.valueOf(1000 * i));
                lend.put("ulUsage", "用途" + i);
                lend.put("ulApplyTime", "2024-01-" + (10 + i) + " 10:00:00");
                // The contact day is always one past the apply day, so loan 12 gets day 23 of the
                // month, the value checked on its detail.
                lend.put("ulContactTime", "2024-01-" + (11 + i) + " 15:30:00");
                // The state cycles through 0, 1 and 2; loan 12 gets 12 % 3 = 0, which its row
                // shows as waiting for review.
                lend.put("ulIsProcess", i % 3);
                // The last `unseen` loans are marked unseen: with 12 loans and 2 unseen, loans 11
                // and 12 get 0 and the badge reads "2".
                lend.put("seen", i > loans - unseen ? 0 : 1);
                server.store.table("lends").add(lend);
            }
        }
        // The login comes after seeding, so the first profile load already sees these loans.
        login(phone);
        return uId;
    }

    /** Main on the 我的 tab with the profile loaded. */
    private static View loadedMeTab(MainActivity main) {
        View tab = meTab(main);
        TextView name = tab.findViewById(R.id.tv_name);
        // The profile has loaded once the name carries the prefix set in `account`.
        waitFor(() -> name.getText().toString().startsWith("借款"));
        return tab;
    }

    /**
     * Searches depth-first, returning `v` itself if it matches, otherwise the first match among
     * its descendants, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void applyStoresTheLoanAndTheConfirmationShares() throws Exception {
        String uId = account("13700071001", 0, 0);
        MainActivity main = start(MainActivity.class, null);
        tap(loadedMeTab(main).findViewById(R.id.linear_item_3));
        BorrowMoneyActivity apply = next(main, BorrowMoneyActivity.class);
        // The apply screen receives the profile name as an intent extra.
        assertEquals("借款1001", apply.getIntent().getStringExtra("name"));

        // The preset amount button fills in 3000.
        apply.findViewById(R.id.tv_3).performClick();
        assertEquals("3000", text(apply, R.id.tv_br_mom2));
        click(apply, R.id.tv_next);
        // Usage is validated before contact time, so the first empty-field toast is for usage.
        assertEquals("请输入用途", lastToast());
        type(apply, R.id.et_usr, "买电脑");
        click(apply, R.id.tv_next);
        assertEquals("请输入联系时间", lastToast());

        // the contact time from the picker: tomorrow 15:30
        click(apply, R.id.linear_time);
        // The contact time row opens an `AlertDialog` holding both a date picker and a time
        // picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Tomorrow is used as the contact day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        time.setHour(15);
        time.setMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the picker's result be written into the field before it is read.
        idle(10);
        // `%tm` and `%td` give two-digit month and day; for example, the ninth of March would read
        // as year年03月09日.
        String date = String.format("%tY年%<tm月%<td日", day);
        assertEquals(date + " 15:30", text(apply, R.id.et_certificate));

        click(apply, R.id.tv_next);
        waitForToast("申请已提交");
        List<Map<String, Object>> loans = server.store.where("lends", "uId", uId);
        assertEquals(1, loans.size());
        assertEquals("3000", loans.get(0).get("ulAmount"));
        assertEquals("买电脑", loans.get(0).get("ulUsage"));
        // The stored time uses dashes and seconds, unlike the display form in the field.
        assertEquals(String.format("%tY-%<tm-%<td 15:30:00", day), loans.get(0).get("ulContactTime"));

        BorrowMoneyActivity2 done = next(apply, BorrowMoneyActivity2.class);
        // Submitting finishes the apply screen once the confirmation screen starts.
        assertTrue(apply.isFinishing());
        assertEquals("3000", text(done, R.id.tv_money1));
        click(done, R.id.btn_right2);
        // The share button starts a chooser that wraps the share intent under `EXTRA_INTENT`.
        Intent chooser = Shadows.shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("17iJob", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(done.getString(R.string.job) + " " + UrlUtils.SHARE, send.getStringExtra(Intent.EXTRA_TEXT));
        // The attached stream's string form must equal the picture address.
        assertEquals(UrlUtils.SHAREPIC, String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        // the page and the picture are there to be fetched
        for (String address : new String[]{UrlUtils.SHARE, UrlUtils.SHAREPIC}) {
            // Each share address must answer a plain HTTP GET with 200.
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            assertEquals(address, 200, c.getResponseCode());
            c.disconnect();
        }
    }

    @Test
    public void applyNeedsLoginAndProfileName() {
        // No account is logged in, so submitting shows the login dialog instead of validating.
        BorrowMoneyActivity apply = start(BorrowMoneyActivity.class, null);
        click(apply, R.id.tv_next);
        assertEquals("您尚未登录，是否登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());

        // This logged-in account has no profile name, so the name check is shown to come after the
        // login check.
        login("13800138000");
        apply = start(BorrowMoneyActivity.class, null);
        click(apply, R.id.tv_next);
        assertEquals("请完善个人资料", lastToast());
    }

    @Test
    public void recordsPageOpenDetailAndLeavingClearsTheBadge() {
        // The account has twelve loans, and the last two of them are unseen.
        String uId = account("13700071002", 12, 2);
        MainActivity main = start(MainActivity.class, null);
        View tab = loadedMeTab(main);
        TextView badge = tab.findViewById(R.id.tv_lend_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge counts only the unseen loans.
        assertEquals("2", badge.getText().toString());

        tap(tab.findViewById(R.id.linear_item_4));
        BorrowListActivity records = next(main, BorrowListActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) records.pullToRefreshBase;
        // Waiting for the `BorrowAdapter` type, rather than a count, proves the records have been
        // loaded and bound.
        waitFor(() -> list.getAdapter() instanceof BorrowAdapter);
        assertEquals(10, list.getAdapter().getCount());
        // A pull-up adds the remaining 2 rows to the first page of 10.
        pullUp(list);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // the newest row: 12000, waiting for review; its row opens the detail with the row's data
        View row = list.getAdapter().getView(0, null, list.getRefreshableView());
        // The adapter row at index 0, with no header counted, is the newest loan: loan 12.
        assertEquals("￥12000", text(row, R.id.tv_lend_money));
        assertEquals("待审核", text(row, R.id.tv_call_time));
        row.findViewById(R.id.linear).performClick();
        BorrowDetailActivity detail = next(records, BorrowDetailActivity.class);
        assertEquals("￥12000", text(detail, R.id.tv_borrow_money));
        assertEquals("用途12", text(detail, R.id.et_content));
        assertEquals("2024-01-23 15:30:00", text(detail, R.id.tv_call_time));
        // For this loan's state, the detail colors `tv_1` with the blue resource.
        assertEquals(records.getColor(R.color.blue), ((TextView) detail.findViewById(R.id.tv_1)).getCurrentTextColor());
        detail.finish();

        // what the records showed counts as seen: leaving them refreshes the badge
        for (Map<String, Object> lend : server.store.where("lends", "uId", uId)) {
            // Every loan of the account, including the two that were unseen, must now read as
            // seen.
            assertEquals("1", Store.str(lend.get("seen")));
        }
        records.finish();
        // Finishing the records returns to the main screen, and the badge hides since nothing is
        // left unseen.
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
