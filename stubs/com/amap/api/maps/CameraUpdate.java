/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here. It keeps what the app adds to the map and projects coordinates into the
 * view for the last camera bounds.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/** A camera move: show these bounds with this padding (px) on every side. */
public class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
