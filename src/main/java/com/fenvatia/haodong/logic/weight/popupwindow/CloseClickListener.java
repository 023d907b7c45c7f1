/*
 * Forwards a click on the preview dialog's close button to VideoPreviewDialog.onCloseClicked after
 * reporting the click to the VdsAgent tracker.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CloseClickListener implements View.OnClickListener {

    private final VideoPreviewDialog owner;

    CloseClickListener(VideoPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        owner.onCloseClicked(view);
    }

}
