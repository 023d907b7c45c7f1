/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose map is drawn by native code that
 * does not run here. It keeps what the app adds to the map and projects coordinates into the
 * view for the last camera bounds.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

/** The map of one MapView: its overlays, its camera and its gesture settings. */
public class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    CameraUpdate camera;

    AMap(MapView view) {
        this.view = view;
        projection = new Projection(this);
    }

    MapView getView() {
        return view;
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return new GroundOverlay(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }
}
