/*
 * Click handler set as the camera listener of the take-photo dialog: after reporting the click to
 * VdsAgent it calls PhotoPickerHelper.openCamera with the held activity and callback, so that
 * callback later receives a photo path or null.
 */
package com.fenvatia.haodong.common;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.common.ResultCallback;

final class CameraClickListener implements View.OnClickListener {

    private final Activity activity;
    private final ResultCallback callback;

    CameraClickListener(Activity activity,ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        PhotoPickerHelper.openCamera(activity,callback, view);
    }
}
