// Stand-in for the Baidu map SDK: the map controller of a MapView (status, overlays, my-location layer, taps).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    // The real map starts over Beijing at zoom 12 until told otherwise.
    private MapStatus status = new MapStatus(new LatLng(39.914889, 116.403874), 12f);
    private final List<Overlay> overlays = new ArrayList<>();
    private OnMapClickListener onMapClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    /** Moves and/or zooms at once; a zoom outside 3-21 is clamped. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        status = new MapStatus(target, zoom);
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return new Projection(status, mapView.getWidth(), mapView.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    /** The overlays added since the last clear(), oldest first (stand-in only, for checks). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        overlays.clear();
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        mapView.invalidate();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With the layer on and a FOLLOWING configuration, the map centres on the data. */
    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        follow();
        mapView.invalidate();
    }

    MyLocationData getLocationData() {
        return myLocationData;
    }

    /** Spelled as the real SDK spells it. With the layer on and data set, FOLLOWING centres the map on it. */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        follow();
        mapView.invalidate();
    }

    private void follow() {
        if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            status = new MapStatus(new LatLng(myLocationData.latitude, myLocationData.longitude), status.zoom);
        }
    }
}
