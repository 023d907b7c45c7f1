/*
 * One shared click handler for the player overlay: each click is first reported to VdsAgent and
 * then passed to ExercisePlayerView.onOverlayClick. The private constructor leaves INSTANCE as the
 * only instance.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OverlayClickListener implements View.OnClickListener {

    static final View.OnClickListener INSTANCE = new OverlayClickListener();

    private OverlayClickListener() {}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ExercisePlayerView.onOverlayClick(v);
    }
}
