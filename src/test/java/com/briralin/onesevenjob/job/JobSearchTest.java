/*
 * Searches jobs by name from the job tab. The search field opens a separate screen whose list
 * first loads unfiltered with a pull-up, then shows only the jobs whose names contain the typed
 * text, and a tapped row opens that job's detail.
 */
package com.briralin.onesevenjob.job;


import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.home.ChoosePostActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** C3: searching jobs by name from the job tab's search field. */
public class JobSearchTest extends JobTestBase {

    @Test
    public void typingListsMatchingJobsAndATapOpensOne() {
        MainActivity main = start(MainActivity.class, null);
        tap(jobTab(main).getView().findViewById(R.id.ll_search));
        ChoosePostActivity search = next(main, ChoosePostActivity.class);
        PullToRefreshListView list = search.findViewById(R.id.listview);
        // a pull up before any search loads the first page
        pull(list, false);
        // The wait also needs the refresh to have ended, so that the pull's load does not overlap
        // the search typed next.
        waitFor(() -> count(list) == 10 && !list.isRefreshing());

        type(search, R.id.et_search, "开发");
        // Five of the stub jobs contain the typed text.
        waitFor(() -> count(list) == 5);
        assertEquals(Arrays.asList("Java开发工程师", "Android开发工程师", "Java开发工程师", "前端开发工程师", "前端开发工程师"),
                rows(list, R.id.tv_post));
        // In this list's rows the company name is bound into `tv_welfare`.
        assertEquals("北京云图软件有限公司", rows(list, R.id.tv_welfare).get(2));

        // Position 3 counts the list's header row, so it is data row index 2, the same row whose
        // company was checked above. The detail then shows that company.
        list.getRefreshableView().performItemClick(null, 3, 0);
        JobDetailActivity detail = next(search, JobDetailActivity.class);
        assertEquals("20", detail.getIntent().getStringExtra("crId"));
        waitFor(() -> "北京云图软件有限公司".equals(text(detail, R.id.tv_commpany_name)));
    }
}
