/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here.
 */
package com.amap.api.maps.model;

/** A picture laid over an area of the map. */
public class GroundOverlayOptions {
    private LatLngBounds bounds;
    private boolean visible = true;
    private BitmapDescriptor image;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    boolean isVisible() {
        return visible;
    }
}
