/*
 * Shared exit-button handler for the take-photo dialog: it reports the click to VdsAgent, then
 * calls PhotoPickerHelper.onCancelClick, whose body is empty.
 */
package com.fenvatia.haodong.common;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoOpClickListener implements android.view.View.OnClickListener {

    static final android.view.View.OnClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {}

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        PhotoPickerHelper.onCancelClick(view);
    }
}
