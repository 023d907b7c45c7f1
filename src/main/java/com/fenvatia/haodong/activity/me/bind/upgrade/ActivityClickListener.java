/*
 * Click listener that reports each click to VdsAgent and then forwards the clicked view to the
 * BindFirmwareUpdateActivity it was built with, through onTitleClick.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*package*/ final class ActivityClickListener implements View.OnClickListener {
    private final BindFirmwareUpdateActivity activity;

    /*package*/ ActivityClickListener(BindFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(android.view.View view) {
        VdsAgent.onClick(this, view);
        activity.onTitleClick(view);
    }
}
