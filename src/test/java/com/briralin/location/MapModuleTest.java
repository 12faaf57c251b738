/*
 * Drives the map picker screen and the one-shot locator through the app's test base under
 * Robolectric. Helpers start MapActivity with an intent, reach its map, read the latest dialog and
 * the result list in the latest popup, run searches, and page the list by scrolling. Tests wait
 * for the loading dialog to close before asserting, because search and location answers arrive
 * asynchronously. The location test listens on the default EventBus for Receiver events, and a
 * system property that selects a failing fix is cleared after each test.
 */
package com.briralin.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.briralin.location.dialog.LoadingDialog;
import com.briralin.location.receiver.Receiver;
import com.briralin.onesevenjob.AppTestBase;
import com.kang.location.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H3: picking a place, showing a place, one location fix (device position: the stand-in's default, 深圳 科技园南区). */
public class MapModuleTest extends AppTestBase {
    @After
    public void clearFix() {
        // System properties live for the whole JVM, so the value set in the location test would
        // otherwise reach later tests.
        System.clearProperty("location.type");
    }

    private MapActivity startMap(Intent intent) {
        return start(MapActivity.class, intent);
    }

    private static BaiduMap map(Activity a) {
        // Assertions read the same map object the screen draws on, reached through the MapView in
        // the layout.
        return ((MapView) a.findViewById(R.id.mapView)).getMap();
    }

    private static String dialogText(int id) {
        // This reads the dialog shown last, so callers must make sure the wanted dialog is the
        // latest one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static RecyclerView results() {
        // The list is looked up in whichever popup window the application showed last.
        return (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
    }

    private static void search(MapActivity a, String keyword) {
        type(a, R.id.et, keyword);
        click(a, R.id.tv_search);
        // The helper returns only once the loading dialog is hidden, so the results are in place.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Scrolls the result list to its top, then down to its end, as a user's fling would. */
    private static void scrollToEnd(RecyclerView list) {
        // Starting at the top means the end is reached by scrolling down, which is what loads the
        // next page.
        list.scrollToPosition(0);
        idle(10);
        // At most 10 steps of 2000px are taken, stopping once the list cannot move further down;
        // the cap keeps a growing list from looping forever.
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 2000);
            idle(10);
        }
        // Loading a page shows the dialog again, so this waits for that page to arrive.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String row(RecyclerView list, int position) {
        // RecyclerView only binds rows near the screen, so the row is scrolled into view before
        // its holder is looked up.
        list.scrollToPosition(position);
        idle(10);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return text(item, R.id.tv1);
    }

    @Test
    public void selectModeLocatesSearchesPagedAndReturnsTappedResult() {
        MapActivity map = startMap(new Intent());
        // the loading dialog stands while the fix is on its way; the fix centres and marks the map
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<?> overlays = map(map).getOverlays();
        // The newest overlay is the location marker, placed at the fix latitude 22.5367.
        assertEquals(22.5367, ((Marker) overlays.get(overlays.size() - 1)).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, map.findViewById(R.id.search).getVisibility());

        click(map, R.id.tv_search);
        // An empty keyword only shows a toast.
        assertEquals("请输入查找内容！", lastToast());

        // 12 places of 深圳 hold 科技: a page of 10, the end of the list loads the other 2
        search(map, "科技");
        RecyclerView list = results();
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getItemCount());
        // Index 11 is the last of the 12 rows, so this row came from the second page.
        assertEquals("清华信息港", row(list, 11));

        // a search that no place matches leaves no rows of the last one
        search(map, "银行");
        idle(10);
        // Child count, not adapter count, is checked: the list must show none of the previous
        // search's rows.
        assertEquals(0, list.getChildCount());

        // a new search starts again at page 0 and pages on: 15 places of 深圳 lie in 南山区
        search(map, "南山区");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("科技园南区", row(list, 0));
        scrollToEnd(list);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("海上世界广场", row(list, 14));

        // Tapping the last row of the second page picks that place.
        list.findViewHolderForAdapterPosition(14).itemView.performClick();
        idle(10);
        assertEquals("确认选择地址为海上世界广场？", dialogText(R.id.msg_dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog_sure).performClick();
        idle(10);
        // Confirming finishes the screen with the place's name, address and coordinates as the
        // result.
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("海上世界广场", result.getStringExtra(MapActivity.MAP_SELECT_NAME));
        assertEquals("南山区望海路1128号", result.getStringExtra(MapActivity.MAP_SELECT_ADDRESS));
        assertEquals(22.486, result.getDoubleExtra(MapActivity.MAP_SELECT_LAT, 0), 1e-9);
        assertEquals(113.919, result.getDoubleExtra(MapActivity.MAP_SELECT_LNG, 0), 1e-9);
    }

    @Test
    public void selectModeMapPoiTapAsksAndReturnsThePlaceWithItsAddress() {
        MapActivity map = startMap(new Intent().putExtra(MapActivity.MODE, MapActivity.MODE_SELECT));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        MapView mapView = map.findViewById(R.id.mapView);
        // The map projection turns the place's coordinates into a screen point, so the tap lands
        // on that place.
        Point p = map(map).getProjection().toScreenLocation(new LatLng(22.5367, 113.9543));
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // A down and an up at the same point 50ms apart count as a tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog_content) != null);
        assertEquals("确认选择地址为科技园南区？", dialogText(R.id.msg_dialog_content));

        // cancel keeps the screen; a second tap and yes returns the place
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog_cancel).performClick();
        idle(10);
        assertFalse(map.isFinishing());
        // The first dialog is kept so the wait below can tell the new dialog from the old one.
        Dialog first = ShadowDialog.getLatestDialog();
        t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != first
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog_sure).performClick();
        idle(10);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("科技园南区", result.getStringExtra(MapActivity.MAP_SELECT_NAME));
        assertEquals("南山区科技园南区科技南一路", result.getStringExtra(MapActivity.MAP_SELECT_ADDRESS));
        assertEquals(22.5367, result.getDoubleExtra(MapActivity.MAP_SELECT_LAT, 0), 1e-9);
        assertEquals(113.9543, result.getDoubleExtra(MapActivity.MAP_SELECT_LNG, 0), 1e-9);
    }

    @Test
    public void selectModeAtAGivenPointStaysThereAndSearchesTheCity() {
        // No MODE extra is given, yet the test expects a screen with search centred on the given
        // point.
        MapActivity map = startMap(new Intent().putExtra(MapActivity.LAT, 22.5258).putExtra(MapActivity.LNG, 113.9517));
        // Waits a fixed time for the map to settle before searching.
        idle(100);
        search(map, "科技");
        assertEquals(10, results().getAdapter().getItemCount());
        // The map centre stays at the given latitude rather than moving to the device fix.
        assertEquals(22.5258, map(map).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void showModeMarksTheGivenPointWithoutSearch() {
        MapActivity map = startMap(new Intent().putExtra(MapActivity.MODE, MapActivity.MODE_SHOW)
                .putExtra(MapActivity.LAT, 23.1066).putExtra(MapActivity.LNG, 113.3245));
        idle(100);
        BaiduMap baiduMap = map(map);
        // Only the given point is marked; there is no location marker.
        assertEquals(1, baiduMap.getOverlays().size());
        LatLng marker = ((Marker) baiduMap.getOverlays().get(0)).getPosition();
        assertEquals(23.1066, marker.latitude, 1e-9);
        assertEquals(113.3245, marker.longitude, 1e-9);
        assertEquals(23.1066, baiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(View.GONE, map.findViewById(R.id.search).getVisibility());
        // Show mode does not register on the bus, so location events never reach it.
        assertFalse(EventBus.getDefault().isRegistered(map));
    }

    public static class Listener {
        /**
         * Collects every posted Receiver in order of arrival.
         */
        final List<Receiver> got = new ArrayList<>();

        @Subscribe
        public void on(Receiver receiver) {
            got.add(receiver);
        }
    }

    @Test
    public void oneFixPostsOneReceiverWithCityAndLocationElseTheFallback() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            LocationUtils.getLocation(RuntimeEnvironment.getApplication(), "H3");
            waitFor(() -> !listener.got.isEmpty());
            // This extra wait gives a second event time to arrive, so the size check proves one
            // fix posts one event.
            idle(5000);
            assertEquals(1, listener.got.size());
            Receiver r = listener.got.get(0);
            assertEquals("H3", r.getReceiverName());
            // Action 145 on success, against 0 on the failing path below.
            assertEquals(145, r.getAction());
            assertEquals("深圳", r.getMap().get("city"));
            assertEquals(22.5367, ((com.baidu.location.BDLocation) r.getMap().get("location")).getLatitude(), 1e-9);
            assertEquals("科技园南区", r.getMap().get("n_l_n"));

            // a failed fix (62) answers with the default place in 广州 and no action
            System.setProperty("location.type", "62");
            LocationUtils.getLocation(RuntimeEnvironment.getApplication(), "H3b");
            // Waits until the second call has posted its event.
            waitFor(() -> listener.got.size() == 2);
            r = listener.got.get(1);
            assertEquals("H3b", r.getReceiverName());
            assertEquals(0, r.getAction());
            assertEquals("广州", r.getMap().get("city"));
            // The fallback place in 广州 also carries its own latitude.
            assertEquals(23.180763, ((com.baidu.location.BDLocation) r.getMap().get("location")).getLatitude(), 1e-9);
        } finally {
            // Unregistering in finally keeps this listener from collecting events during other
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }
}
