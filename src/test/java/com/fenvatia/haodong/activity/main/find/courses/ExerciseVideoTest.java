package com.fenvatia.haodong.activity.main.find.courses;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.CoursesVolumeActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.ExerciseVideoActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.player.ExercisePlayerView;
import com.fenvatia.haodong.logic.preferences.MusicPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Counting, pausing and going on from the screen and the watch, the volume screen, the rest, leaving early. */
public class ExerciseVideoTest extends WorkoutTestBase {

    @Test
    public void workoutCountsPausesRestsAndEnds() throws Exception {
        // prompts, then the 3-2-1 countdown, then the repetitions are counted
        runUntil("the countdown", 10000, () -> visibility(R.id.id_number_view) == View.VISIBLE);
        runUntil("the third repetition", 10000, () -> text(R.id.id_vertical_bout_tv).equals("3/16"));
        assertEquals("Jumping jacks", text(R.id.id_action_name_tv));
        assertEquals(1, watch.getLastFrame(0x55)[5]);
        assertEquals(1, lastActionCommand());

        // a tap on the video hides the top controls, the next shows them
        View video = ((ExercisePlayerView) ((ViewGroup) activity.findViewById(R.id.id_video_layout)).getChildAt(0)).getOverlayFrameLayout();
        video.performClick();
        assertEquals(View.GONE, visibility(R.id.id_sound_tv));
        video.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.id_sound_tv));

        // pause on the screen: the overlay shows and the count stands still
        click(R.id.id_video_pause_iv);
        assertEquals(View.VISIBLE, visibility(R.id.id_rest_layout));
        assertEquals(View.VISIBLE, visibility(R.id.id_reset_pause_layout));
        runUntil("the pause sent to the watch", 2000, () -> lastActionCommand() == 2);
        String paused = text(R.id.id_vertical_bout_tv);
        run(3000);
        assertEquals(paused, text(R.id.id_vertical_bout_tv));

        // go on from the screen
        click(R.id.id_continue_iv);
        runUntil("the resume sent to the watch", 2000, () -> lastActionCommand() == 4);
        runUntil("counting again", 3000, () -> !text(R.id.id_vertical_bout_tv).equals(paused)
                && visibility(R.id.id_continue_iv) == View.GONE);

        // pause and go on from the watch's button (0x52: 02 pause, 01 go on)
        watch.sendFrame(0x52, new byte[]{2});
        runUntil("the pause from the watch", 3000, () -> visibility(R.id.id_continue_iv) == View.VISIBLE);
        String pausedByWatch = text(R.id.id_vertical_bout_tv);
        run(2000);
        assertEquals(pausedByWatch, text(R.id.id_vertical_bout_tv));
        watch.sendFrame(0x52, new byte[]{1});
        runUntil("counting after the watch", 3000, () -> !text(R.id.id_vertical_bout_tv).equals(pausedByWatch));

        // the volume screen: the workout waits, and goes on when it closes
        click(R.id.id_sound_tv);
        Intent volumeIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursesVolumeActivity.class.getName(), volumeIntent.getComponent().getClassName());
        Activity volume = Robolectric.buildActivity(CoursesVolumeActivity.class, volumeIntent).setup().get();
        ((SeekBar) volume.findViewById(R.id.id_music_volume_sb)).setProgress(30);
        volume.findViewById(R.id.id_left_iv).performClick();
        assertEquals(ExerciseVideoActivity.RESULT_VOLUME_CHANGED, shadowOf(volume).getResultCode());
        shadowOf(activity).receiveResult(volumeIntent, shadowOf(volume).getResultCode(), null);
        assertEquals(30, MusicPrefs.getBackVolume());
        String beforeVolume = text(R.id.id_vertical_bout_tv);
        runUntil("counting after the volume screen", 3000, () -> !text(R.id.id_vertical_bout_tv).equals(beforeVolume));

        // after the 16th repetition: the rest, with its countdown and the next action
        runUntil("the rest", 15000, () -> visibility(R.id.id_rest_tv) == View.VISIBLE);
        assertEquals("High knees", text(R.id.id_courses_next_action_name_tv));
        run(1000);
        assertTrue(activity.findViewById(R.id.id_rest_progress_view).getVisibility() == View.VISIBLE);
        click(R.id.id_rest_view);
        runUntil("the next action", 10000, () -> text(R.id.id_action_name_tv).equals("High knees"));

        // leaving early: the watch is told the course ended by force, and no report is offered
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_left_tv).performClick();
        runUntil("the workout to close", 5000, activity::isFinishing);
        runUntil("the forced end sent to the watch", 2000, () -> watch.getLastFrame(0x55)[5] == 4);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

}
