/*
 * Binds the eight heart-rate views of PlanReportHeartRateHolder from the item layout and releases
 * them again. There is no click handling, so unbind only nulls the fields and target. Constructing
 * the binding assigns every field, so the holder's bind can use them without null checks.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

/**
 * The type parameter lets this binding accept the holder or any subclass of it.
 */
public class PlanReportHeartRateHolder_ViewBinding<T extends PlanReportHeartRateHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PlanReportHeartRateHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the layout
        // or the view is of another class. Renaming an id or changing a view type in the layout
        // therefore needs the same change here.
        target.averageHeartRateTv = Utils.findRequiredViewAsType(source,
            R.id.average_heart_rate_tv, "field 'averageHeartRateTv'", AlignBottomTextView.class);
        target.maxHeartRateTv = Utils.findRequiredViewAsType(source,
            R.id.max_heart_rate_tv, "field 'maxHeartRateTv'", AlignBottomTextView.class);
        target.fatBurnExerciseProgressView = Utils.findRequiredViewAsType(source,
            R.id.fat_burn_exercise_progress_view, "field 'fatBurnExerciseProgressView'", ProgressView.class);
        target.fatBurnExerciseMinuteTv = Utils.findRequiredViewAsType(source,
            R.id.fat_burn_exercise_minute_tv, "field 'fatBurnExerciseMinuteTv'", TextView.class);
        target.cardioExerciseProgressView = Utils.findRequiredViewAsType(source,
            R.id.cardio_exercise_progress_view, "field 'cardioExerciseProgressView'", ProgressView.class);
        target.cardioExerciseMinuteTv = Utils.findRequiredViewAsType(source,
            R.id.cardio_exercise_minute_tv, "field 'cardioExerciseMinuteTv'", TextView.class);
        target.peakExerciseProgressView = Utils.findRequiredViewAsType(source,
            R.id.peak_exercise_progress_view, "field 'peakExerciseProgressView'", ProgressView.class);
        target.peakExerciseMinuteTv = Utils.findRequiredViewAsType(source,
            R.id.peak_exercise_minute_tv, "field 'peakExerciseMinuteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and calling it again throws rather than silently
        // succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.averageHeartRateTv = null;
            target.maxHeartRateTv = null;
            target.fatBurnExerciseProgressView = null;
            target.fatBurnExerciseMinuteTv = null;
            target.cardioExerciseProgressView = null;
            target.cardioExerciseMinuteTv = null;
            target.peakExerciseProgressView = null;
            target.peakExerciseMinuteTv = null;
            // Clearing target last makes the next unbind call hit the exception above.
            this.target = null;
        }
    }
}
