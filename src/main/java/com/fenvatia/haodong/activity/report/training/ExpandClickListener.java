/*
 * Passes each click to the VdsAgent tracking call first, then to the owning
 * ActionCompletionLayout's onExpandClick with the tapped view. The layout is the only state it
 * holds.
 */
package com.fenvatia.haodong.activity.report.training;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The "expand" row of ActionCompletionLayout: shows every step.
 */
final class ExpandClickListener implements View.OnClickListener {
    private final ActionCompletionLayout layout;

    ExpandClickListener(ActionCompletionLayout layout) {
        this.layout = layout;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        layout.onExpandClick(view);
    }
}
