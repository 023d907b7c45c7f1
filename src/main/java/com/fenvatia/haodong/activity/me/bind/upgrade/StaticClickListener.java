/*
 * Click listener that reports each click to VdsAgent. It then passes the click, together with the
 * YesNoDialog it was built with, to the static BindFirmwareUpdateActivity.onDialogCancelClick
 * handler.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

/*package*/ final class StaticClickListener implements View.OnClickListener {
    private final YesNoDialog listener;

    /*package*/ StaticClickListener(YesNoDialog listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        BindFirmwareUpdateActivity.onDialogCancelClick(listener, view);
    }
}
