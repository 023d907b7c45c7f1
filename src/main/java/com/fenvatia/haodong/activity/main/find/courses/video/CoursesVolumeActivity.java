/*
 * Two seek bars edit volume levels stored in MusicPrefs. The music bar pushes each new level to
 * ExercisePlayerManager while it moves. The voice bar, once released, plays the caller's audio
 * path through a fresh PlayerController at the new level. Callers open this screen with
 * startForResult, and the overridden finish sets the result code on every exit.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.main.find.courses.video.player.ExercisePlayerManager;
import com.fenvatia.haodong.activity.main.find.courses.video.player.PlayerController;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Volumes of the workout: background music (applied at once) and voice prompts (a sample of the
 * current action's voice plays at the new level). It always answers RESULT_VOLUME_CHANGED, on
 * which the workout restarts its timer.
 */
public class CoursesVolumeActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Intent key for the voice sample path, which is read each time a sample plays.
     */
    private static final String AUDIO_PATH_EXTRA = "audio_path";

    private PlayerController voicePlayer = null;

    public static void startForResult(Activity activity, String audioPath, int requestCode) {
        Intent intent = new Intent(activity, CoursesVolumeActivity.class);
        intent.putExtra(AUDIO_PATH_EXTRA, audioPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_courses_volume;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter; the screen works directly on MusicPrefs and the players.
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainTitleLayout titleLayout = findViewById(R.id.id_title_layout);
        // The title layout's listener is this activity, so the back icon reaches onClick.
        titleLayout.setLeftIcon(R.drawable.watch_common_back).setRightIconVisible(View.GONE)
                .setTitleRes(R.string.course_volume).setBottomLineVisible(View.GONE).setOnClickListener(this);

        SeekBar musicBar = findViewById(R.id.id_music_volume_sb);
        // Progress is set before the listener is attached, so restoring the stored level neither
        // writes it back nor changes playback.
        musicBar.setProgress(MusicPrefs.getBackVolume());
        musicBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved and applied on every change, including intermediate drag positions; for
                // example, progress 40 sets the player volume to 0.4.
                MusicPrefs.setBackVolume(progress);
                ExercisePlayerManager.setVolume(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SeekBar voiceBar = findViewById(R.id.id_voice_volume_sb);
        voiceBar.setProgress(MusicPrefs.getVoiceVolume());
        voiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only stored here; the sample waits until the finger lifts, so dragging does not
                // start a player at every step.
                MusicPrefs.setVoiceVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playVoiceSample();
            }
        });
    }

    private void playVoiceSample() {
        String audioPath = getIntent().getStringExtra(AUDIO_PATH_EXTRA);
        // A missing or empty path means there is no sample to play.
        if (audioPath == null || audioPath.equals("")) {
            return;
        }
        // The previous sample is released before a new one is built, so at most one voice player
        // exists at a time.
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = new PlayerController(this);
        // The volume comes from the value just saved, for example 75 gives 0.75. The chain sets
        // the single URL and prepares it, and resume starts playback.
        voicePlayer.setVolume(MusicPrefs.getVoiceVolume() / 100f).setUrls(audioPath).onPlayingChanged(false).prepare(true);
        voicePlayer.resume();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }

    @Override
    public void finish() {
        // every way out (back key or back icon) reports the change, so the workout goes on
        setResult(ExerciseVideoActivity.RESULT_VOLUME_CHANGED);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases any sample player still held when the screen is destroyed.
        if (voicePlayer != null) {
            voicePlayer.release();
        }
    }
}
