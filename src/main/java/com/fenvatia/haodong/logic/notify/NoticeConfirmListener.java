/*
 * Click handler for the prompt's confirm button, created for each dialog to hold the activity the
 * dialog was shown on. After passing the click to VdsAgent, it dismisses the dialog and opens
 * notification-access settings through CallNotifyManager.
 */
package com.fenvatia.haodong.logic.notify;

import android.app.Activity;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoticeConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    NoticeConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CallNotifyManager.openSettingsOnConfirm(this.activity, dialog, which);
    }
}
