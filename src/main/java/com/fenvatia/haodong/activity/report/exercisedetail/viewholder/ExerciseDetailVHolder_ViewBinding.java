/*
 * Butter Knife view binding for ExerciseDetailVHolder. The constructor finds each view the holder
 * declares by id in the row's root view, casts it and writes it into the holder's fields. It also
 * wires clicks on the three metric rows to onViewClicked. unbind reverses this by clearing the
 * holder's fields and the click listeners, and it may be called only once per binding.
 */
package com.fenvatia.haodong.activity.report.exercisedetail.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailItemLayout;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public class ExerciseDetailVHolder_ViewBinding<T extends ExerciseDetailVHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * The three clickable rows are kept so unbind can remove the listeners set on them.
     */
    private View distanceLayoutView;
    private View durationLayoutView;
    private View quantityOfHeatLayoutView;

    /**
     * Must run on the UI thread. Each required lookup throws if the id is missing from source or
     * the view has another type, and names the field in the message. A layout change that drops or
     * retypes a view therefore fails here rather than at first use.
     */
    @UiThread
    public ExerciseDetailVHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.distance_layout, "field 'distanceLayout' and method 'onViewClicked'");
        target.distanceLayout = Utils.castView(view, R.id.distance_layout, "field 'distanceLayout'", ExerciseDetailItemLayout.class);
        distanceLayoutView = view;
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to the holder. The
        // target parameter is final so the anonymous listener can call it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.duration_layout, "field 'durationLayout' and method 'onViewClicked'");
        target.durationLayout = Utils.castView(view, R.id.duration_layout, "field 'durationLayout'", ExerciseDetailItemLayout.class);
        durationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.quantity_of_heat_layout, "field 'quantityOfHeatLayout' and method 'onViewClicked'");
        target.quantityOfHeatLayout = Utils.castView(view, R.id.quantity_of_heat_layout, "field 'quantityOfHeatLayout'", ExerciseDetailItemLayout.class);
        quantityOfHeatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // These views take no clicks, so one typed lookup is enough for each.
        target.runningTargetProgressView = Utils.findRequiredViewAsType(source, R.id.running_target_progress_view, "field 'runningTargetProgressView'", ProgressView.class);
        target.runningTargetLl = Utils.findRequiredViewAsType(source, R.id.running_target_ll, "field 'runningTargetLl'", LinearLayout.class);
        target.targetValueTv = Utils.findRequiredViewAsType(source, R.id.target_value_tv, "field 'targetValueTv'", TextView.class);
        target.targetProgressTv = Utils.findRequiredViewAsType(source, R.id.target_progress_tv, "field 'targetProgressTv'", TextView.class);
        target.goalSuccessIv = Utils.findRequiredViewAsType(source, R.id.goal_success_iv, "field 'goalSuccessIv'", ImageDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.distanceLayout = null;
        target.durationLayout = null;
        target.quantityOfHeatLayout = null;
        target.runningTargetProgressView = null;
        target.runningTargetLl = null;
        target.targetValueTv = null;
        target.targetProgressTv = null;
        target.goalSuccessIv = null;

        // Removing the listeners drops the anonymous listeners' references to the holder, so the
        // views no longer keep it reachable.
        distanceLayoutView.setOnClickListener(null);
        distanceLayoutView = null;
        durationLayoutView.setOnClickListener(null);
        durationLayoutView = null;
        quantityOfHeatLayoutView.setOnClickListener(null);
        quantityOfHeatLayoutView = null;

        this.target = null;
    }
}
