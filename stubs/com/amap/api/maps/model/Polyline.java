/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here.
 */
package com.amap.api.maps.model;

/** A line on the map, with the options it was added with. */
public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }
}
