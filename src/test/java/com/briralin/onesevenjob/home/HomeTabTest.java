/*
 * Exercises Main's home tab against the test server's tables: banners, basedata service rows, jobs
 * and news, plus the city shown for a set location. Each test starts Main, takes HomeFragment's
 * view, and waits for adapters or labels to fill. It then compares what is shown or started with
 * rows read straight from server.store, resolving {ROOT} the way the app does. Tests that change
 * server rows or system properties put them back in finally blocks, so the shared server and later
 * tests are unaffected.
 */
package com.briralin.onesevenjob.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.onesevenjob.AppTestBase;
import com.briralin.onesevenjob.MainActivity;
import com.briralin.onesevenjob.MyApplication;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.HotJobLIstActivity;
import com.briralin.onesevenjob.activity.ImageLookActivity;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.activity.home.NewsDetailActivity;
import com.briralin.onesevenjob.activity.message.NewListActivity;
import com.briralin.onesevenjob.fragment.HomeFragment;
import com.briralin.onesevenjob.fragment.JobFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StartApp;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B3-B7: the home tab's banner, online service, latest jobs, news and current city. */
public class HomeTabTest extends AppTestBase {

    @Test
    public void bannerShowsServedPicturesAndATapOpensThatImage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ViewPager banner = home(main).findViewById(R.id.index_pager);
        int count = server.store.table("banners").size();
        // Matching the banners table size proves every served row was loaded, not just the first.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == count);
        // Jumping to page 1 without animation makes the shown page known; the short idle lets
        // layout settle.
        banner.setCurrentItem(1, false);
        idle(10);
        View shown = null;
        // The child whose left edge equals the scroll offset is the page on screen. For example,
        // at a width of 480, page 1 sits at left 480 while scrollX is 480.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                shown = banner.getChildAt(i);
            }
        }
        tap(shown);
        // Stored paths hold a {ROOT} placeholder, so the expected URL is built by swapping in the
        // server's address.
        String url = Store.str(server.store.table("banners").get(1).get("sbPicturePath")).replace("{ROOT}", server.root());
        ImageLookActivity look = next(main, ImageLookActivity.class);
        assertEquals(url, look.getIntent().getStringExtra("imgUrl"));
        // Fetching the URL shows the link is really served, as a PNG.
        HttpURLConnection picture = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/png", picture.getContentType());
    }

    @Test
    public void onlineServiceOpensQqChatOrSaysNoneIsFree() {
        // Clearing the cached service number first makes the wait below prove that Main fetched it
        // again.
        MyApplication.QQ = null;
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> MyApplication.QQ != null);
        tap(home(main).findViewById(R.id.linear_qq));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        List<String> qqs = new ArrayList<>();
        // Any service row may be chosen, so the check is only that the chat link matches one of
        // them.
        for (Map<String, Object> row : server.store.where("basedata", "kind", "q")) {
            qqs.add("mqqwpa://im/chat?chat_type=wpa&uin=" + row.get("bdName"));
        }
        assertTrue(qqs.contains(chat.getDataString()));

        // no service account on the server: the button says so
        List<Map<String, Object>> rows = server.store.where("basedata", "kind", "q");
        // The removed rows are added back in finally, so later tests still see the service
        // accounts.
        server.store.table("basedata").removeAll(rows);
        try {
            MyApplication.QQ = null;
            main = start(MainActivity.class, null);
            // With no rows the fetch toasts 暂无数据; waiting for that toast ensures the load has
            // finished before the tap.
            waitForToast("暂无数据");
            tap(home(main).findViewById(R.id.linear_qq));
            assertEquals("暂时无空闲客服", lastToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            server.store.table("basedata").addAll(rows);
        }
    }

    @Test
    public void latestJobsShowFiveRowsOpenDetailAndMoreIsPaged() {
        MainActivity main = start(MainActivity.class, null);
        View home = home(main);
        ListView jobs = home.findViewById(R.id.mlv_most_new);
        waitFor(() -> jobs.getAdapter() != null);
        assertEquals(5, jobs.getAdapter().getCount());
        View row = jobs.getAdapter().getView(0, null, jobs);
        // The opened detail's crId names the job row, and that row's positionName must appear in
        // the clicked list row.
        jobs.performItemClick(row, 0, 0);
        JobDetailActivity detail = next(main, JobDetailActivity.class);
        Map<String, Object> job = server.store.find("jobs", "crId", detail.getIntent().getStringExtra("crId"));
        String name = Store.str(job.get("positionName"));
        assertTrue(text(row).contains(name));
        TextView post = detail.findViewById(R.id.tv_post);
        // The detail screen loads the job on its own, so its matching title shows the same job
        // came back.
        waitFor(() -> name.equals(post.getText().toString()));

        tap(home.findViewById(R.id.textView_job_more));
        HotJobLIstActivity more = next(main, HotJobLIstActivity.class);
        PullToRefreshListView list = more.findViewById(R.id.listview);
        // The full list pages by ten: the first page has ten rows, and each pull-up adds ten more.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pullUp(list);
        waitFor(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void newsShowFiveRowsOpenTheArticleAndMoreIsPaged() {
        MainActivity main = start(MainActivity.class, null);
        View home = home(main);
        ListView news = home.findViewById(R.id.listView);
        waitFor(() -> news.getAdapter() != null);
        assertEquals(5, news.getAdapter().getCount());
        news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
        NewsDetailActivity article = next(main, NewsDetailActivity.class);
        List<Map<String, Object>> all = new ArrayList<>(server.store.table("news"));
        // The home list should open the newest article first, so a copy of the table is sorted by
        // csPubTime in descending order.
        all.sort(Comparator.comparing((Map<String, Object> r) -> Store.str(r.get("csPubTime"))).reversed());
        Map<String, Object> newest = all.get(0);
        assertEquals(Store.str(newest.get("csId")), article.getIntent().getStringExtra("id"));
        TextView title = article.findViewById(R.id.tv_title);
        waitFor(() -> Store.str(newest.get("csTitle")).equals(title.getText().toString()));
        WebView web = article.findViewById(R.id.webview);
        // The article body reaches the WebView through loadDataWithBaseURL, with {ROOT} resolved
        // like other served paths.
        assertEquals(Store.str(newest.get("content")).replace("{ROOT}", server.root()),
                shadowOf(web).getLastLoadDataWithBaseURL().data);

        tap(home.findViewById(R.id.textView_more));
        NewListActivity more = next(main, NewListActivity.class);
        PullToRefreshListView list = more.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pullUp(list);
        // After one pull-up the list holds every news row, so the next pull-up finds nothing more
        // and shows a toast.
        waitFor(() -> list.getAdapter().getCount() == all.size());
        pullUp(list);
        waitForToast("没有更多内容");
    }

    @Test
    public void currentCityShowsOnHomeAndJobTabs() {
        // These fixed coordinates must resolve to 北京 on both tabs; they are cleared in finally.
        System.setProperty("location.lat", "39.9087");
        System.setProperty("location.lng", "116.3975");
        try {
            MainActivity main = start(MainActivity.class, null);
            TextView homeCity = home(main).findViewById(R.id.tv_address);
            TextView jobCity = fragment(main, JobFragment.class).getView().findViewById(R.id.tv_address);
            waitFor(() -> "北京".equals(homeCity.getText().toString()) && "北京".equals(jobCity.getText().toString()));
        } finally {
            System.clearProperty("location.lat");
            System.clearProperty("location.lng");
        }
    }

    private static View home(MainActivity main) {
        return fragment(main, HomeFragment.class).getView();
    }

    /**
     * Returns the first fragment of the given class that Main's manager holds, and fails with the
     * class name if there is none.
     */
    private static Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Gathers the texts of a view tree through StartApp.texts, for example to check that a list
     * row contains a job name.
     */
    private static String text(View v) {
        StringBuilder sb = new StringBuilder();
        StartApp.texts(v, sb);
        return sb.toString();
    }
}
