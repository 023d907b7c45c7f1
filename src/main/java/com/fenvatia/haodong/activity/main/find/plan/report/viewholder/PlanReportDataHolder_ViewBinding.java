/*
 * Connects PlanReportDataHolder to its item layout with ButterKnife. The constructor looks up each
 * annotated view in the source view, assigns it to the holder, and attaches a click listener that
 * forwards to the holder's onClick. unbind undoes this by nulling the view fields and detaching
 * the listener. It may run only once per instance, and a second call throws.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;

public class PlanReportDataHolder_ViewBinding<T extends PlanReportDataHolder> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View clickView;

    @UiThread
    public PlanReportDataHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view is of another type, so the layout and the holder must agree.
        target.kcalValueTv = Utils.findRequiredViewAsType(source, R.id.kcal_value_tv, "field 'kcalValueTv'", TextView.class);
        target.exerciseTimeValueTv = Utils.findRequiredViewAsType(source,
            R.id.exetcise_time_value_tv, "field 'exerciseTimeValueTv'", TextView.class);
        target.planCompleteDataCompleteCourseValueTv = Utils.findRequiredViewAsType(source,
            R.id.plan_complete_data_complete_course_value_tv, "field 'planCompleteDataCompleteCourseValueTv'",
            TextView.class);
        target.planCompleteDataNotCompleteCourseTv = Utils.findRequiredViewAsType(source,
            R.id.plan_complete_data_not_complete_course_tv, "field 'planCompleteDataNotCompleteCourseTv'",
            TextView.class);
        // The row is looked up once as a plain View, so one instance serves both the field cast
        // and the click listener.
        view = Utils.findRequiredView(source,
            R.id.plan_complete_data_not_complete_course_ll, "field 'planCompleteDataNotCompleteCourseLl' and method 'onClick'");
        target.planCompleteDataNotCompleteCourseLl = Utils.castView(view,
            R.id.plan_complete_data_not_complete_course_ll, "field 'planCompleteDataNotCompleteCourseLl'",
            LinearLayout.class);
        this.clickView = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first one, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.kcalValueTv = null;
            target.exerciseTimeValueTv = null;
            target.planCompleteDataCompleteCourseValueTv = null;
            target.planCompleteDataNotCompleteCourseTv = null;
            target.planCompleteDataNotCompleteCourseLl = null;
            // The listener is cleared before the reference is dropped; otherwise the view would
            // keep the holder reachable through it.
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.target = null;
        }
    }
}
