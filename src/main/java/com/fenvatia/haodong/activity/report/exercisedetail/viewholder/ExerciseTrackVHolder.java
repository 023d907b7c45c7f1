/*
 * Shows an exercise route on an AMap MapView inside a report row. bind draws the map content once:
 * a dim polygon over the globe, a hidden ground overlay, a gradient track line, start and end
 * markers and a camera fitted to latLngBounds. When there are no points, it shows the no-track
 * panel instead. The holder observes the hosting activity's lifecycle so that MapView gets create,
 * resume, pause and destroy. The checkbox switches between the live map and a static
 * MapPreviewView built from the projected track points.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.adapter.holder.annotation.HolderField;
import com.adapter.holder.annotation.HolderLayout;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.ReportViewHolder;
import com.fenvatia.haodong.activity.report.exercisedetail.MapPreviewView;
import com.fenvatia.haodong.common.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@HolderLayout(layout = R.layout.item_exercise_track)
public class ExerciseTrackVHolder extends ReportViewHolder implements LifecycleObserver {

    @BindView(R.id.map_visibility_btn)
    CheckBox mCheckBox;
    @BindView(R.id.map_location_btn)
    Button mLocationBtn;
    @BindView(R.id.map_detail_rl)
    RelativeLayout mMapDetailRl;
    @BindView(R.id.map)
    MapView mMap;
    @BindView(R.id.map_bg_view)
    MapPreviewView mMapBgView;

    /**
     * Filled through the ExerciseTrackVHolder_ setters before bind. minSpeed and maxSpeed are not
     * read in this class.
     */
    @HolderField
    public List<LatLng> latLngs;

    @HolderField
    public float minSpeed;

    @HolderField
    public float maxSpeed;
    @BindView(R.id.not_track_rl)
    RelativeLayout mNotDataRl;
    /**
     * One color per track point. The gradient uses them, and the preview loop reads them by point
     * index, so this list needs at least as many entries as latLngs.
     */
    @HolderField
    List<Integer> colors;
    @HolderField
    LatLngBounds latLngBounds;

    /**
     * Both stay null until a bind with track data. The visibility toggle reads the drawn points
     * and colors back from trackPolyline.
     */
    private Polyline trackPolyline;                  //运动轨迹
    private GroundOverlay groundOverlay;       //背景

    /**
     * Set only after a bind has drawn the track. While it is false, each bind runs setupMapView
     * again.
     */
    private boolean initialized;

    private Context context;

    /**
     * Registers this holder as an observer only when the row's context is a FragmentActivity. The
     * map container is set to full width and 60% of the screen height, for example 1152 px on a
     * 1920 px tall screen. An observer added after the activity is already resumed still gets the
     * missed events, including ON_CREATE, which is how the MapView gets onCreate.
     */
    private void setupMapView() {
        context = itemView.getContext();
        if (context != null && context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenSize(context).y * 0.6));
        mMapDetailRl.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(View convertView, int position) {
        super.bind(convertView, position);

        /**
         * 避免重复加载
         */
        if (initialized) {
            return;
        }

        // This runs before the data check, so the container height and observer registration also
        // apply when the no-track panel is shown.
        setupMapView();

        // Needs bounds and at least one point. With exactly one point, the polyline is drawn but
        // no markers are added.
        if (latLngBounds != null && latLngs != null && latLngs.size() > 0) {
            initialized = true;

            // A translucent dark fill at z-index 10 dims the base map, and the track at z-index 11
            // draws above it.
            mMap.getMap().addPolygon(new PolygonOptions()
                    .addAll(buildWorldPolygonPoints())
                    .zIndex(10f)
                    .fillColor(0x66101014));
            // The overlay covers latLngBounds and starts hidden. onClickMapVisibilityBtn shows it
            // for the preview and hides it for the live map.
            groundOverlay = mMap.getMap().addGroundOverlay(new GroundOverlayOptions()
                    .positionFromBounds(latLngBounds) // 设置agme参考bounds
                    .visible(false)
                    .image(BitmapDescriptorFactory.fromResource(R.drawable.arrow_left))); // 设置GroundOverlay的图片

            PolylineOptions trackOptions = new PolylineOptions().addAll(latLngs).width(DeviceUtils.dpToPx
                    (6f));
            trackOptions.useGradient(true);
            trackOptions.colorValues(colors);
            trackOptions.zIndex(11f);
            trackPolyline = mMap.getMap().addPolyline(trackOptions);


            // Start and end markers are added only with two or more points. The 0.5, 0.5 anchor
            // centers each icon on its point.
            if (latLngs.size() >= 2) {
                MarkerOptions option2 = new MarkerOptions();
                option2.position(latLngs.get(0));
                option2.anchor(0.5f, 0.5f);//markder坐标位置
                option2.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context
                                .getResources(),
                        R.drawable.exercise_track_start)));
                option2.setFlat(true);//设置marker平贴地图效果
                mMap.getMap().addMarker(option2);

                MarkerOptions option3 = new MarkerOptions();
                option3.position(latLngs.get(latLngs.size() - 1));
                option3.anchor(0.5f, 0.5f);//markder坐标位置
                option3.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context
                                .getResources(),
                        R.drawable.exercise_track_end)));
                option3.setFlat(true);//设置marker平贴地图效果
                mMap.getMap().addMarker(option3);
            }

            // Fits the whole route with 40 dp of padding. onClickLocation repeats this same move.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds,
                    DeviceUtils.dpToPx(40f));
            mMap.getMap().moveCamera(mCameraUpdate);

            mMap.invalidate();

            //设置可见
            mNotDataRl.setVisibility(View.GONE);
            mLocationBtn.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            //设置不可见
            mNotDataRl.setVisibility(View.VISIBLE);
            mLocationBtn.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a closed ring of five points, with the last repeating the first, along latitudes ±89
     * and longitudes ±179, so the polygon spans almost the whole map.
     */
    private List<LatLng> buildWorldPolygonPoints() {
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latlng1 = new LatLng(-89, -179);
        LatLng latlng2 = new LatLng(-89, 179);
        LatLng latlng3 = new LatLng(89, 179);
        LatLng latlng4 = new LatLng(89, -179);
        LatLng latlng5 = new LatLng(-89, -179);
        latLngList.add(latlng1);
        latLngList.add(latlng2);
        latLngList.add(latlng3);
        latLngList.add(latlng4);
        latLngList.add(latlng5);

        return latLngList;
    }

    /**
     * These callbacks forward lifecycle events to the MapView. Each one checks mMap because the
     * view binding's unbind sets it to null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(LifecycleOwner source) {
        if (mMap != null) {
            mMap.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(LifecycleOwner source) {
        if (mMap != null) {
            mMap.onPause();
        }
    }

    /**
     * Checked shows the live map with the overlay hidden and zoom and scroll gestures on.
     * Unchecked hides the live map, shows the overlay, projects each polyline point to screen
     * pixels with its color for mMapBgView, and turns gestures off. The method returns early
     * before any drawing bind, while groundOverlay is still null.
     */
    @OnClick(R.id.map_visibility_btn)
    public void onClickMapVisibilityBtn() {
        if (mMap == null || groundOverlay == null) {
            return;
        }

        if (mCheckBox.isChecked()) {
            groundOverlay.setVisible(false);
            mMap.invalidate();

            mMap.getMap().getUiSettings().setZoomGesturesEnabled(true);
            mMap.getMap().getUiSettings().setScrollGesturesEnabled(true);

            mMap.setVisibility(View.VISIBLE);
            mMapBgView.setVisibility(View.GONE);
        } else {
            groundOverlay.setVisible(true);
            mMap.invalidate();

            mMap.setVisibility(View.GONE);
            mMapBgView.setVisibility(View.VISIBLE);

            // For example, a track of 3 points gives 3 TrackPoint entries, each pairing
            // colorValues.get(i) with the pixel of point i.
            int number = trackPolyline.getOptions().getPoints().size();
            List<MapPreviewView.TrackPoint> trackPoints = new ArrayList<>();

            for (int i = 0; i < number; i++) {
                MapPreviewView.TrackPoint trackPoint = new MapPreviewView.TrackPoint();
                trackPoint.setColor(trackPolyline.getOptions().getColorValues().get(i));

                Point pixel = mMap.getMap().getProjection().toScreenLocation(trackPolyline.getOptions().getPoints().get(i));

                trackPoint.setX(pixel.x);
                trackPoint.setY(pixel.y);

                trackPoints.add(trackPoint);
            }

            mMapBgView.setDatas(trackPoints);

            //禁止手势
            mMap.getMap().getUiSettings().setZoomGesturesEnabled(false);
            mMap.getMap().getUiSettings().setScrollGesturesEnabled(false);
        }
    }

    /**
     * Refits the camera only while the checkbox is checked, that is, while the live map is shown.
     */
    @OnClick(R.id.map_location_btn)
    public void onClickLocation() {
        if (mMap == null) {
            return;
        }

        if (!mCheckBox.isChecked()) {
            return;
        }

        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, DeviceUtils.dpToPx(40f));
        mMap.getMap().moveCamera(mCameraUpdate);
        mMap.invalidate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner source) {
        if (mMap != null) {
            mMap.onDestroy();
        }
    }

    /**
     * Passes a null bundle, so no saved map state is restored, and hides the built-in zoom
     * buttons.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner savedInstanceState) {
        if (mMap != null) {
            mMap.onCreate(null);
            mMap.getMap().getUiSettings().setZoomControlsEnabled(false);
        }

    }
}
