// Stand-in for the Baidu map SDK: a marker image (only its resource id is kept).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
