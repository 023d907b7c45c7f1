/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here. It keeps what the app adds to the map and projects coordinates into the
 * view for the last camera bounds.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Screen positions for the last camera bounds: the bounds fill the view less the padding, west at
 * the left, north at the top. A bounds of no width or height puts its points in the middle.
 */
public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        int width = map.getView().getWidth();
        int height = map.getView().getHeight();
        CameraUpdate camera = map.camera;
        if (camera == null) {
            return new Point(width / 2, height / 2);
        }
        LatLngBounds bounds = camera.bounds;
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double south = bounds.southwest.latitude;
        double north = bounds.northeast.latitude;
        int innerWidth = width - 2 * camera.padding;
        int innerHeight = height - 2 * camera.padding;
        double x = east > west ? (latLng.longitude - west) / (east - west) : 0.5;
        double y = north > south ? (north - latLng.latitude) / (north - south) : 0.5;
        return new Point(camera.padding + (int) Math.round(x * innerWidth),
                camera.padding + (int) Math.round(y * innerHeight));
    }
}
