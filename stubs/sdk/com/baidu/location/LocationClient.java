// Stand-in for the Baidu location SDK: the location client, locating from the device-position setting.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position is the system properties location.lat / location.lng (default: the place
 * 科技园南区 of the place data, 22.5367, 113.9543); location.city overrides the city found, and
 * location.type overrides the result code (default 161; 62, 63 or 167 give a failed result).
 * City, district, address and nearby POIs come from the nearest places of the place data.
 * Results are delivered on the main thread after start(), like the real client.
 */
public class LocationClient {
    public static final String DEFAULT_LAT = "22.5367";
    public static final String DEFAULT_LNG = "113.9543";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private static BDLocation locate() {
        BDLocation location = new BDLocation();
        location.locType = Integer.getInteger("location.type", BDLocation.TypeNetWorkLocation);
        if (location.locType == BDLocation.TypeCriteriaException || location.locType == BDLocation.TypeNetWorkException
                || (location.locType >= 162 && location.locType <= 167)) {
            location.setLatitude(4.9E-324);
            location.setLongitude(4.9E-324);
            return location;
        }
        double lat = number("location.lat", DEFAULT_LAT);
        double lng = number("location.lng", DEFAULT_LNG);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.radius = 40f;
        PlaceData.Place place = PlaceData.nearest(lat, lng);
        if (place != null) {
            location.city = place.city;
        }
        String city = System.getProperty("location.city");
        if (city != null && city.trim().length() > 0) {
            location.city = city.trim();
        }
        List<Poi> pois = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.nearby(lat, lng, 1000, 5)) {
            pois.add(new Poi(p.name));
        }
        location.poiList = pois;
        return location;
    }

    private static double number(String key, String fallback) {
        try {
            return Double.parseDouble(System.getProperty(key, fallback).trim());
        } catch (NumberFormatException e) {
            return Double.parseDouble(fallback);
        }
    }
}
