/*
 * Butter Knife binder for ExerciseTrackVHolder. The constructor finds six views by id, assigns
 * them to the holder's fields, and connects the checkbox and location button to
 * onClickMapVisibilityBtn and onClickLocation. unbind nulls the fields and removes both listeners.
 * The binder keeps its own references to the two clickable views so unbind can detach their
 * listeners after the holder fields are cleared.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.MapPreviewView;

public class ExerciseTrackVHolder_ViewBinding<T extends ExerciseTrackVHolder> implements Unbinder {
    protected T target;

    private View mapVisibilityBtnView;
    private View mapLocationBtnView;

    @UiThread
    public ExerciseTrackVHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.mMap = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMap'", MapView.class);
        target.mMapBgView = Utils.findRequiredViewAsType(source, R.id.map_bg_view, "field 'mMapBgView'", MapPreviewView.class);
        View view;
        // One lookup serves both the field and the click handler. castView checks that the view is
        // a CheckBox and throws otherwise.
        view = Utils.findRequiredView(source, R.id.map_visibility_btn, "field 'mCheckBox' and method 'onClickMapVisibilityBtn'");
        target.mCheckBox = Utils.castView(view, R.id.map_visibility_btn, "field 'mCheckBox'", CheckBox.class);
        mapVisibilityBtnView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks for a short time after
        // one is handled, so quick repeated taps do not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMapVisibilityBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.map_location_btn, "field 'mLocationBtn' and method 'onClickLocation'");
        target.mLocationBtn = Utils.castView(view, R.id.map_location_btn, "field 'mLocationBtn'", Button.class);
        mapLocationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocation();
            }
        });
        target.mMapDetailRl = Utils.findRequiredViewAsType(source, R.id.map_detail_rl, "field 'mMapDetailRl'", RelativeLayout.class);
        target.mNotDataRl = Utils.findRequiredViewAsType(source, R.id.not_track_rl, "field 'mNotDataRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // With mMap cleared, the holder's lifecycle callbacks and click handlers return early,
        // since each of them checks mMap for null.
        target.mMap = null;
        target.mMapBgView = null;
        target.mCheckBox = null;
        target.mLocationBtn = null;
        target.mMapDetailRl = null;
        target.mNotDataRl = null;

        mapVisibilityBtnView.setOnClickListener(null);
        mapVisibilityBtnView = null;
        mapLocationBtnView.setOnClickListener(null);
        mapLocationBtnView = null;

        this.target = null;
    }
}
