// Stand-in for the Baidu search SDK: the details of one place (its address).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String address;

    /** Null when the uid is unknown. */
    public String getAddress() {
        return address;
    }
}
