/*
 * Click handler for the album button of the take-photo dialog: it reports the click to VdsAgent,
 * then hands the captured activity to PhotoPickerHelper.openAlbum, which takes no result callback.
 */
package com.fenvatia.haodong.common;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AlbumClickListener implements View.OnClickListener{

    private final Activity activity;

    AlbumClickListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        PhotoPickerHelper.openAlbum(activity, view);
    }
}
