/*
 * Shared stateless handler for the prompt's cancel button. It forwards the click to VdsAgent, then
 * calls CallNotifyManager.dismissDialog. The private constructor leaves INSTANCE as the only
 * object.
 */
package com.fenvatia.haodong.logic.notify;

import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoticeCancelListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new NoticeCancelListener();

    private NoticeCancelListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CallNotifyManager.dismissDialog(dialog, which);
    }
}
