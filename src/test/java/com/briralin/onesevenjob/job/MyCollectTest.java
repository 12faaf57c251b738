/*
 * Checks the screen of jobs saved by the logged-in account. Each test seeds two collection rows
 * for a fresh account straight into `server.store`, opens the screen and waits for both rows. A
 * tap on a row opens that job, and a long press followed by a confirmation deletes the row on
 * screen and in the store. The second test confirms two deletes back to back, without waiting for
 * the first answer.
 */
package com.briralin.onesevenjob.job;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.me.MyCollectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** C6: the account's saved jobs (rcollection/find); a tap opens one, a long press deletes it. */
public class MyCollectTest extends JobTestBase {

    /**
     * Writes a saved-job row directly into the store under its lock. `rcId` is the row's own id,
     * which the tests later look up to prove a deletion.
     */
    private static void save(Map<String, Object> user, String rcId, String crId, String date) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rcId", rcId);
        row.put("uId", user.get("uId"));
        row.put("rcRecruitmentId", crId);
        row.put("rcCollectDate", date);
        synchronized (server.store) {
            server.store.table("collections").add(row);
        }
    }

    /** Saves jobs 3 and 9 for the user under the two ids and opens the saved-jobs screen once both rows show. */
    private static MyCollectActivity openSaved(Map<String, Object> user, String firstRcId, String secondRcId) {
        // Job 3 is saved before job 9, and the screen lists the newer save first, so job 9 is the
        // first row.
        save(user, firstRcId, "3", "2024-05-01 10:00:00");
        save(user, secondRcId, "9", "2024-05-02 10:00:00");
        MyCollectActivity saved = start(MyCollectActivity.class, null);
        // Both seeded rows must be on screen before any test reads the rows or their child views.
        waitFor(() -> count(saved.findViewById(R.id.listview)) == 2);
        return saved;
    }

    @Test
    public void aTapOpensTheJobAndALongPressDeletesIt() {
        Map<String, Object> user = account("13700007201", false);
        MyCollectActivity saved = openSaved(user, "7201", "7202");
        PullToRefreshListView list = saved.findViewById(R.id.listview);
        assertEquals("我的收藏", text(saved, R.id.textView_title));
        assertEquals(Arrays.asList("人事专员", "前端开发工程师"), rows(list, R.id.tv_post));

        ListView inner = list.getRefreshableView();
        // The idle lets the `ListView` lay out its children, since `getChildAt` only returns views
        // that are laid out.
        idle(100);
        // Child 0 is the pull-to-refresh header, so child 2 is the second data row: job 3, the
        // older save.
        inner.getChildAt(2).performClick();
        assertEquals("3", next(saved, JobDetailActivity.class).getIntent().getStringExtra("crId"));

        // Child 1 is the first data row, job 9, saved under rcId 7202.
        View first = inner.getChildAt(1);
        first.performLongClick();
        yes("是否删除该收藏");
        waitForToast("删除成功");
        assertEquals(Arrays.asList("前端开发工程师"), rows(list, R.id.tv_post));
        synchronized (server.store) {
            assertEquals(1, server.store.where("collections", "uId", user.get("uId")).size());
            // The exact row whose delete was confirmed must be gone from the store.
            assertNull(server.store.find("collections", "rcId", "7202"));
        }
    }

    @Test
    public void twoDeletesConfirmedBeforeTheFirstAnswerRemoveBothRows() {
        Map<String, Object> user = account("13700007202", false);
        MyCollectActivity saved = openSaved(user, "7203", "7204");
        PullToRefreshListView list = saved.findViewById(R.id.listview);
        idle(100);
        // The wait below watches this adapter object, so it passes only once this adapter's own
        // count reaches zero.
        ListAdapter rows = list.getAdapter();
        for (int row = 1; row <= 2; row++) {
            // Both confirmations are clicked at once, without idling, so the second delete is
            // confirmed before the server has answered the first.
            list.getRefreshableView().getChildAt(row).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textView_positive).performClick();
        }
        waitFor(() -> rows.getCount() == 0);
        synchronized (server.store) {
            // Both seeded rows for this account must be gone from the store.
            assertEquals(0, server.store.where("collections", "uId", user.get("uId")).size());
        }
    }
}
