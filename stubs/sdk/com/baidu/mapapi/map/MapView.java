// Stand-in for the Baidu map SDK: the map widget; draws its status, the places of the place data and its overlays (no tiles).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.Locale;

/**
 * Draws the centre and zoom as text, the places of the place data as grey base-map POIs with their
 * names, markers as red circles and the my-location layer as a blue dot.
 * A tap within 16dp of a base-map POI calls onMapPoiClick with it, any other tap calls onMapClick
 * with the tapped point (see Projection for the pixel-to-point rule).
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX;
    private float downY;
    private boolean resumed = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    /**
     * Only marks the status text as paused; drawing and taps go on, unlike the real MapView, which
     * stops rendering while paused.
     */
    public void onPause() {
        resumed = false;
    }

    /**
     * Only the click listener is cleared here; the real MapView also releases its map engine,
     * after which the map must not be used.
     */
    public void onDestroy() {
        resumed = false;
        map.setOnMapClickListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Drags and pinches never move or zoom the map here, unlike the real MapView; only short
        // taps are acted on.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
        if (listener == null) {
            return;
        }
        Projection projection = map.getProjection();
        PlaceData.Place hit = null;
        double best = 16 * density;
        for (PlaceData.Place place : PlaceData.all()) {
            Point p = projection.toScreenLocation(new LatLng(place.lat, place.lng));
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                hit = place;
            }
        }
        if (hit != null) {
            listener.onMapPoiClick(new MapPoi(hit.name, new LatLng(hit.lat, hit.lng), hit.uid));
        } else {
            listener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xF1, 0xEE, 0xE8));
        Projection projection = map.getProjection();
        paint.setTextSize(11 * density);

        paint.setColor(Color.GRAY);
        for (PlaceData.Place place : PlaceData.all()) {
            Point p = projection.toScreenLocation(new LatLng(place.lat, place.lng));
            if (p.x < -50 || p.y < -50 || p.x > w + 50 || p.y > h + 50) {
                continue;
            }
            canvas.drawCircle(p.x, p.y, 4 * density, paint);
            canvas.drawText(place.name, p.x + 6 * density, p.y + 4 * density, paint);
        }

        for (Overlay overlay : map.getOverlays()) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            Point p = projection.toScreenLocation(marker.getPosition());
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * density, paint);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
        }

        MyLocationData data = map.getLocationData();
        if (map.isMyLocationEnabled() && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            float radius = (float) (data.accuracy / 111000.0 / Projection.degreesPerPixel(map.getMapStatus().zoom));
            canvas.drawCircle(p.x, p.y, Math.max(radius, 8 * density), paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }

        MapStatus status = map.getMapStatus();
        String text = String.format(Locale.US, "%.6f, %.6f  zoom %.0f%s", status.target.latitude,
                status.target.longitude, status.zoom, resumed ? "" : " (paused)");
        paint.setColor(Color.argb(0xB0, 0xFF, 0xFF, 0xFF));
        canvas.drawRect(0, 0, paint.measureText(text) + 12 * density, 18 * density, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(text, 6 * density, 13 * density, paint);
    }
}
