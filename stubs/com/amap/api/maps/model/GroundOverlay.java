/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here.
 */
package com.amap.api.maps.model;

/** A picture over an area; it can be shown and hidden. */
public class GroundOverlay {
    private boolean visible;

    public GroundOverlay(GroundOverlayOptions options) {
        visible = options.isVisible();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
