/*
 * Pages through the job tab's list of 25 stub jobs. The first load shows 10 rows, each pull-up at
 * the bottom appends the next page (10, then the last 5), a further pull-up only toasts, and a
 * pull-down reloads the first page. Tapping a row hands that row's job id to the detail screen.
 */
package com.briralin.onesevenjob.job;

import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** C1: the job tab pages through rec/u/find. */
public class JobListTest extends JobTestBase {

    @Test
    public void pullUpAppendsPagesPullDownReloadsAndARowOpensItsJob() {
        MainActivity main = start(MainActivity.class, null);
        PullToRefreshListView list = jobTab(main).getView().findViewById(R.id.listView);
        // The first page holds 10 rows, and the newest job, checked next, comes first.
        waitFor(() -> count(list) == 10);
        assertEquals("Java开发工程师", rows(list, R.id.tv_post).get(0));

        // The list is moved to its last row and the looper given time before each pull-up, so the
        // pull starts from the bottom.
        list.getRefreshableView().setSelection(10);
        idle(100);
        pull(list, false);
        waitFor(() -> count(list) == 20);
        list.getRefreshableView().setSelection(20);
        idle(100);
        pull(list, false);
        // 10 + 10 + 5 rows make all 25 jobs.
        waitFor(() -> count(list) == 25);
        list.getRefreshableView().setSelection(25);
        idle(100);
        pull(list, false);
        // With all 25 loaded, the extra pull-up adds nothing and only toasts.
        waitForToast("没有更多内容");
        assertEquals(25, count(list));

        list.getRefreshableView().setSelection(0);
        idle(100);
        // `true` pulls down, which replaces the list with the first page again.
        pull(list, true);
        waitFor(() -> count(list) == 10);

        list.getRefreshableView().performItemClick(null, 2, 0);
        JobDetailActivity detail = next(main, JobDetailActivity.class);
        // In the stub data, list position 2 belongs to job 12.
        assertEquals("12", detail.getIntent().getStringExtra("crId"));
    }
}
