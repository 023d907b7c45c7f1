/*
 * Declares the callbacks a player reports to its host: preparation, video size, buffering and
 * progress with a percentage, play records and errors, model loading, messages, play and pause
 * changes, completion, resolution switches and stopping.
 */
package com.fenvatia.haodong.activity.main.find.courses.video.player;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface PlayerCallback {
    void onPrepared();
    void onVideoSizeChanged(int width, int height);

    void onBufferChanged(int state, int percent, boolean playWhenReady);

    void onProgressUpdate(long current, long duration, int percent);

    void onPlayRecord(long startTime, FenvatiaPlayerModel model);

    void onPlayError(ExoPlaybackException e);

    void onModelLoaded(FenvatiaPlayerModel model);

    void onMessage(String text);

    void onPlayingChanged(boolean playWhenReady);

    void onPlayResult(boolean playWhenReady, String message);

    void onCompleted();

    void onResolutionChanged(int windowIndex, int resolutionIndex);

    void onStopped();
}
