/*
 * Tests the company page reached from job 1's detail and the full map opened from it. openCompany
 * waits for the detail page and then the company page to show the same company name.
 * assertMarkerAt waits for a single overlay and checks both the marker's position and the map
 * centre's latitude against PLACE within 1e-6. One test covers profile fields, the photo pager and
 * strip, the marker and the paged job list. The other opens the full map both by its button and by
 * a tap on the small map.
 */
package com.briralin.onesevenjob.job;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.briralin.location.MapActivity;
import com.briralin.onesevenjob.R;
import com.briralin.onesevenjob.activity.CompanyDetailActivity;
import com.briralin.onesevenjob.activity.JobDetailActivity;
import com.briralin.onesevenjob.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** C5 and H2: the company page a job detail opens, and the full map it opens at the company's place. */
public class CompanyDetailTest extends JobTestBase {
    /**
     * Both the small map and the full map must place their marker here.
     */
    private static final LatLng PLACE = new LatLng(22.5367, 113.9543);

    /** The company page of job 1 (深圳星云科技), opened from the job detail and loaded. */
    private static CompanyDetailActivity openCompany() {
        JobDetailActivity detail = start(JobDetailActivity.class, new Intent()
                .setClassName("com.briralin.onesevenjob", JobDetailActivity.class.getName()).putExtra("crId", "1"));
        // The test waits for the detail's company name before tapping, so the company link has its
        // data.
        waitFor(() -> "深圳星云科技有限公司".equals(text(detail, R.id.tv_commpany_name)));
        tap(detail.findViewById(R.id.linear_company));
        CompanyDetailActivity company = next(detail, CompanyDetailActivity.class);
        waitFor(() -> "深圳星云科技有限公司".equals(text(company, R.id.tv_name)));
        return company;
    }

    private static void assertMarkerAt(BaiduMap map, LatLng place) {
        // Exactly one overlay is expected, and it must be the marker.
        waitFor(() -> map.getOverlays().size() == 1);
        LatLng p = ((Marker) map.getOverlays().get(0)).getPosition();
        assertEquals(place.latitude, p.latitude, 1e-6);
        assertEquals(place.longitude, p.longitude, 1e-6);
        assertEquals(place.latitude, map.getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void showsProfilePhotosMapMarkerAndPagedJobs() {
        CompanyDetailActivity company = openCompany();
        assertEquals("公司主页", text(company, R.id.textView_title));
        assertEquals("民营企业", text(company, R.id.tv_style));
        assertEquals("100-499人", text(company, R.id.tv_count));
        assertEquals("广东省深圳市科技园南区科技南一路", text(company, R.id.tv_address));

        // the three ces photos: in the pager (the page beside the current one is scaled down) and in the strip
        ViewPager pager = company.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((RecyclerView) company.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Two children are the current page and the one beside it; the neighbour is drawn scaled
        // below 1 while the current page stays at full size.
        waitFor(() -> pager.getChildCount() == 2 && pager.getChildAt(1).getScaleX() < 1f);
        assertEquals(1f, pager.getChildAt(0).getScaleX(), 1e-6);

        // the address geocoded to a marker
        assertMarkerAt(((MapView) company.findViewById(R.id.bmapView)).getMap(), PLACE);

        // rec/f/com: 10 of the company's 11 jobs, the 11th after a pull up; a row opens its job
        MyListView jobs = company.findViewById(R.id.mylistview);
        waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 10);
        PullToRefreshScrollView scroll = company.findViewById(R.id.myscrollview);
        ScrollView inner = scroll.getRefreshableView();
        // Scrolling to the end of the content puts the view where the pull below loads the next
        // page.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        pull(scroll, false);
        waitFor(() -> jobs.getAdapter().getCount() == 11);
        // Position 10 is the eleventh row, the one added by the pull, and it must open crId 11.
        jobs.performItemClick(null, 10, 0);
        assertEquals("11", next(company, JobDetailActivity.class).getIntent().getStringExtra("crId"));
    }

    @Test
    public void theMapButtonAndAMapTapOpenTheFullMapAtTheCompanysPlace() {
        CompanyDetailActivity company = openCompany();
        MapView small = company.findViewById(R.id.bmapView);
        assertMarkerAt(small.getMap(), PLACE);

        company.findViewById(R.id.relative_gomap).performClick();
        MapActivity map = next(company, MapActivity.class);
        // The full map opens in show mode, where the search box is hidden.
        assertEquals(MapActivity.MODE_SHOW, map.getIntent().getIntExtra(MapActivity.MODE, 0));
        assertMarkerAt(((MapView) map.findViewById(com.kang.location.R.id.mapView)).getMap(), PLACE);
        assertEquals(View.GONE, map.findViewById(com.kang.location.R.id.search).getVisibility());

        // a tap on the small map (away from its places) does the same
        long t = SystemClock.uptimeMillis();
        // A down and an up at (3,3), 50 ms apart, make a tap near the corner, clear of the marker.
        small.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3, 3, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 3, 3, 0));
        // The tap's intent carries the place as LAT and LNG extras, alongside the show mode.
        Intent intent = Shadows.shadowOf(company).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MapActivity.MODE_SHOW, intent.getIntExtra(MapActivity.MODE, 0));
        assertEquals(PLACE.latitude, intent.getDoubleExtra(MapActivity.LAT, 0), 1e-6);
        assertEquals(PLACE.longitude, intent.getDoubleExtra(MapActivity.LNG, 0), 1e-6);
    }
}
