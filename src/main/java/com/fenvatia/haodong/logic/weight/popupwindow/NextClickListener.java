/*
 * Forwards a click on the right arrow to VideoPreviewDialog.onNextClicked, reporting it to
 * VdsAgent first, so the pager moves one page forward.
 */
package com.fenvatia.haodong.logic.weight.popupwindow;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NextClickListener implements View.OnClickListener {

    private final VideoPreviewDialog owner;

    NextClickListener(VideoPreviewDialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        owner.onNextClicked(view);
    }

}
