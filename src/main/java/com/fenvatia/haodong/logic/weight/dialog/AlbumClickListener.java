/*
 * Click listener for the album option of the photo dialog: it reports the click to the analytics
 * agent, then passes the dialog and the clicked view to the builder's onAlbumClick.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AlbumClickListener implements View.OnClickListener {
    private final TakePhotoDialog.TakePhotoDialogBuilder builder;
    private final TakePhotoDialog dialog;

    AlbumClickListener(TakePhotoDialog.TakePhotoDialogBuilder builder, TakePhotoDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        builder.onAlbumClick(dialog, view);
    }
}
