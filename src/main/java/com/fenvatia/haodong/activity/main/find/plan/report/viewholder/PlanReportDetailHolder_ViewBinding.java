/*
 * Assigns the completion progress view of PlanReportDetailHolder from its layout and clears it on
 * unbind. A second unbind throws because target is already null.
 */
package com.fenvatia.haodong.activity.main.find.plan.report.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.ProgressView;

public class PlanReportDetailHolder_ViewBinding<T extends PlanReportDetailHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PlanReportDetailHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup throws if complete_rate_pv is missing or is not a ProgressView.
        target.completeRatePv = Utils.findRequiredViewAsType(source,
            R.id.complete_rate_pv, "field 'completeRatePv'", ProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.completeRatePv = null;
            // Nulling target is what makes a repeated unbind fail fast.
            this.target = null;
        }
    }
}
