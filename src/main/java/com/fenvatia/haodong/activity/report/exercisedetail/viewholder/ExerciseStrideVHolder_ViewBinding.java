/*
 * Butter Knife binder for ExerciseStrideVHolder. The constructor finds the stride text view and
 * the stride chart layout inside the row view and assigns them to the holder's fields, and unbind
 * clears them again. The binder must run before the holder uses either field.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.StepFrequencyLayout;
import com.fenvatia.haodong.logic.view.chart.AlignBottomTextView;

public class ExerciseStrideVHolder_ViewBinding<T extends ExerciseStrideVHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExerciseStrideVHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so the layout must contain both ids.
        target.strideTv = Utils.findRequiredViewAsType(source, R.id.stride_tv, "field 'strideTv'", AlignBottomTextView.class);
        target.strideChartLayout = Utils.findRequiredViewAsType(source, R.id.stride_chart_layout, "field 'strideChartLayout'", StepFrequencyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.strideTv = null;
        target.strideChartLayout = null;

        this.target = null;
    }
}
