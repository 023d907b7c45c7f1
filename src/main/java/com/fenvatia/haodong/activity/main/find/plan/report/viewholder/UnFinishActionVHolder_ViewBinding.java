/*
 * Wires an UnFinishActionVHolder to its row view. The constructor looks up each required child of
 * source by id, casts it and stores it in the holder's fields, then attaches a debounced click
 * listener to the unfinish_course_rl container that calls onViewClicked. unbind undoes this by
 * nulling the fields, detaching the listener and dropping the target, so it may run only once per
 * binding.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.training.ActionCompletionLayout;

public class UnFinishActionVHolder_ViewBinding<T extends UnFinishActionVHolder> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so that unbind can still remove the click listener after
     * the target's fields are cleared.
     */
    private View unfinishCourseRlView;

    @UiThread
    public UnFinishActionVHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.actionCompletionLayout = Utils.findRequiredViewAsType(source, R.id.action_completion_layout, "field 'actionCompletionLayout'", ActionCompletionLayout.class);
        target.unFinishCourseTv = Utils.findRequiredViewAsType(source, R.id.un_finish_course_tv, "field 'unFinishCourseTv'", TextView.class);
        target.rateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'rateTv'", TextView.class);
        target.rightArrowIv = Utils.findRequiredViewAsType(source, R.id.right_arrow_iv, "field 'rightArrowIv'", ImageView.class);
        // Looked up without a type first because the same view serves both the unfinishCourseRl
        // field and the click method; the description names both, so an error for a missing id
        // reports both uses.
        unfinishCourseRlView = Utils.findRequiredView(source, R.id.unfinish_course_rl, "field 'unfinishCourseRl' and method 'onViewClicked'");
        target.unfinishCourseRl = Utils.castView(unfinishCourseRlView, R.id.unfinish_course_rl, "field 'unfinishCourseRl'", RelativeLayout.class);
        unfinishCourseRlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line_view, "field 'bottomLineView'");
        target.topPaddingView = Utils.findRequiredView(source, R.id.top_padding_view, "field 'topPaddingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so any later call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.actionCompletionLayout = null;
        target.unFinishCourseTv = null;
        target.rateTv = null;
        target.rightArrowIv = null;
        target.unfinishCourseRl = null;
        target.bottomLineView = null;
        target.topPaddingView = null;

        unfinishCourseRlView.setOnClickListener(null);
        unfinishCourseRlView = null;

        this.target = null;
    }
}
