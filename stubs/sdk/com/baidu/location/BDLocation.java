// Stand-in for the Baidu location SDK: one location result (position, address and result code).
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    float radius;
    int locType;
    String city;
    List<Poi> poiList;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** 61 GPS, 161 network: success; 62, 63, 167: failure. */
    public int getLocType() {
        return locType;
    }

    /** City with its 市, e.g. 深圳市; null when locating failed. */
    public String getCity() {
        return city;
    }

    /** Places near the position, closest first; null when locating failed. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
