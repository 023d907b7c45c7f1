/*
 * Wires PlanReportFeedbackHolder to its layout with ButterKnife. The four text and slider views
 * are looked up and assigned. The submit view becomes both the idSubmitTv field and the trigger
 * for onClick. unbind nulls those fields, removes the listener and clears target, so it can run
 * only once per instance.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.SegmentChoiceView;

public class PlanReportFeedbackHolder_ViewBinding<T extends PlanReportFeedbackHolder> implements Unbinder {
    protected T target;
    /**
     * Held only so that unbind can detach the listener it installed.
     */
    private View clickView;

    @UiThread
    public PlanReportFeedbackHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.statusTv = Utils.findRequiredViewAsType(source,
            R.id.status_tv, "field 'statusTv'", TextView.class);
        target.leftTv = Utils.findRequiredViewAsType(source,
            R.id.left_tv, "field 'leftTv'", TextView.class);
        target.segmentView = Utils.findRequiredViewAsType(source,
            R.id.segment_view, "field 'segmentView'", SegmentChoiceView.class);
        target.rightTv = Utils.findRequiredViewAsType(source,
            R.id.right_tv, "field 'rightTv'", TextView.class);
        // A missing id or a wrong view type throws here with the quoted field description, so the
        // layout must provide all five ids.
        view = Utils.findRequiredView(source, R.id.id_submit_tv,
            "field 'idSubmitTv' and method 'onClick'");
        target.idSubmitTv = Utils.castView(view,
            R.id.id_submit_tv, "field 'idSubmitTv'", AppCompatTextView.class);
        this.clickView = view;
        // The debouncing listener ignores a second tap until the first is processed, which keeps a
        // double tap from sending the feedback twice.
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
            target.statusTv = null;
            target.leftTv = null;
            target.segmentView = null;
            target.rightTv = null;
            target.idSubmitTv = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.target = null;
        }
    }
}
