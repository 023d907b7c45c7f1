/*
 * Binds HeartRateRegionVHolder to its layout. The constructor looks up the three progress views,
 * the three minute labels and the zone title by id, checks each type and assigns it to the holder.
 * unbind nulls all seven fields and the holder reference. There is no click listener here, so
 * unbind has nothing to detach.
 */
package com.fenvatia.haodong.activity.report.heartrate.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;

public class HeartRateRegionVHolder_ViewBinding<T extends HeartRateRegionVHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HeartRateRegionVHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view is of another
        // class. The quoted field name appears in that error.
        target.fatBurnExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.fat_burn_exercise_progress_view, "field 'fatBurnExerciseProgressView'", ProgressView.class);
        target.fatBurnExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.fat_burn_exercise_minute_tv, "field 'fatBurnExerciseMinuteTv'", TextView.class);
        target.cardioExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.cardio_exercise_progress_view, "field 'cardioExerciseProgressView'", ProgressView.class);
        target.cardioExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.cardio_exercise_minute_tv, "field 'cardioExerciseMinuteTv'", TextView.class);
        target.peakExerciseProgressView = Utils.findRequiredViewAsType(source, R.id.peak_exercise_progress_view, "field 'peakExerciseProgressView'", ProgressView.class);
        target.peakExerciseMinuteTv = Utils.findRequiredViewAsType(source, R.id.peak_exercise_minute_tv, "field 'peakExerciseMinuteTv'", TextView.class);
        target.heartRateZonesTv = Utils.findRequiredViewAsType(source, R.id.heart_rate_zones_tv, "field 'heartRateZonesTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.fatBurnExerciseProgressView = null;
        target.fatBurnExerciseMinuteTv = null;
        target.cardioExerciseProgressView = null;
        target.cardioExerciseMinuteTv = null;
        target.peakExerciseProgressView = null;
        target.peakExerciseMinuteTv = null;
        target.heartRateZonesTv = null;

        this.target = null;
    }
}
