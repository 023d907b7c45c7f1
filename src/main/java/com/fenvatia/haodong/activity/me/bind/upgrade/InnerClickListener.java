package com.fenvatia.haodong.activity.me.bind.upgrade;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

/*package*/ final class InnerClickListener implements View.OnClickListener {
    private final YesNoDialog listener;

    /*package*/ InnerClickListener(YesNoDialog listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The click is reported to GrowingIO first, then handed to the static handler on
        // BindFirmwareUpdateActivity with the dialog.
        BindFirmwareUpdateActivity.onDialogCancelClick(listener, view);
    }
}
