/*
 * A PlayerView that all three constructors set up the same way: no controller and no auto-show, no
 * artwork, resize mode 4, children not clipped, and a clickable overlay frame. Any tap on the
 * overlay goes through the shared OverlayClickListener to onOverlayClick. That method posts a
 * PauseEvent on the default EventBus, so the pause request reaches subscribers without a reference
 * to this view.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.fenvatia.haodong.common.event.AppEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器view
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class ExercisePlayerView extends PlayerView {

    private Context context = null;

    public ExercisePlayerView(Context context) {
        super(context);
        this.context = context;
        initPlayerView();
    }

    public ExercisePlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPlayerView();
    }

    public ExercisePlayerView(Context context, AttributeSet attributeSet, int defStyleAttrs) {
        super(context, attributeSet, defStyleAttrs);
        this.context = context;
        initPlayerView();
    }

    // Passes touches straight to PlayerView.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    public void initPlayerView() {
        setControllerAutoShow(false);
        setResizeMode(4);
        setUseArtwork(false);
        setUseController(false);
        setClipChildren(false);
        // A clickable overlay takes taps over the video, so they reach the listener set below.
        getOverlayFrameLayout().setClickable(true);
        getOverlayFrameLayout().setOnClickListener(OverlayClickListener.INSTANCE);
    }

    // Static, so the single shared listener can call it without holding a view. Every overlay
    // click posts one PauseEvent on the default EventBus.
    static final void onOverlayClick(View v) {
        EventBus.getDefault().post(new AppEvents.PauseEvent());
    }
}
