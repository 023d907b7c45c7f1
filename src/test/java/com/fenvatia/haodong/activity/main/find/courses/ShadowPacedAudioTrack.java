package com.fenvatia.haodong.activity.main.find.courses;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * An audio output that plays in time, as a phone's does: Robolectric's takes every written frame
 * as played at once, which makes each voice and count end as soon as it is decoded. Here a frame
 * counts as played only once the (test-driven) clock has run past it while the track plays.
 */
@Implements(AudioTrack.class)
public class ShadowPacedAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack realTrack;
    private long playedFrames;
    private long playingSince = -1;

    private long framesNow() {
        long frames = playedFrames;
        if (playingSince >= 0) {
            frames += (SystemClock.uptimeMillis() - playingSince) * realTrack.getSampleRate() / 1000;
        }
        return frames;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) Math.min(super.getPlaybackHeadPosition(), framesNow());
    }

    @Override
    @Implementation
    protected void play() {
        super.play();
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void native_pause() {
        playedFrames = Math.min(super.getPlaybackHeadPosition(), framesNow());
        playingSince = -1;
    }

    @Implementation
    protected void native_stop() {
        native_pause();
    }

    @Override
    @Implementation
    protected void flush() {
        super.flush();
        playedFrames = 0;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }
}
