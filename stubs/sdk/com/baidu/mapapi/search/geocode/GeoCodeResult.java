// Stand-in for the Baidu search SDK: the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;
    String address;

    /** Null when nothing was found. */
    public LatLng getLocation() {
        return location;
    }

    /** The full address of the place found (city and address). */
    public String getAddress() {
        return address;
    }
}
