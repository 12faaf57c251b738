// Stand-in for the Baidu search SDK: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;

    /** The point asked about. */
    public LatLng getLocation() {
        return location;
    }

    /** The full address (city and address) of the nearest place. */
    public String getAddress() {
        return address;
    }
}
