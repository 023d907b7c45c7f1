package com.fenvatia.haodong.activity.me.bind.manual;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Back-button click handler. The analytics agent sees the click first, then it calls the
 * activity's onTitleBarClick.
 */
final class ManualPairClickListener implements View.OnClickListener {
    private final BindManualPairActivity activity;

    ManualPairClickListener(BindManualPairActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.activity.onTitleBarClick(view);
    }
}
