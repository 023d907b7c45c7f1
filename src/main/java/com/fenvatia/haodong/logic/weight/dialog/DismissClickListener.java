/*
 * Click listener for the message dialog's close button: it reports the click to the analytics
 * agent, then asks the dialog to close through onCloseClick.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements View.OnClickListener {
    private final MessageDialog dialog;

    DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        dialog.onCloseClick(view);
    }
}
