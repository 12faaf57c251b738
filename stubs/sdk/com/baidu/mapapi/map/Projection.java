// Stand-in for the Baidu map SDK: converts between screen pixels of the MapView and map points.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain linear projection: the centre is at the middle of the view and one pixel spans
 * 360 / (256 * 2^zoom) degrees both ways.
 */
public class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel(status.zoom);
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / d);
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / d);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel(status.zoom);
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * d,
                status.target.longitude + (point.x - width / 2.0) * d);
    }
}
