/*
 * Runs the course 101 workout set up by WorkoutTestBase to its end, then checks the feedback
 * screen and the report the replacement server received. Each test waits until the rest overlay is
 * shown and fully opaque, skips the rest, and runs until the workout activity finishes. It then
 * builds the feedback screen from the intent that was started. The first test taps the far end of
 * the scale, the second taps a point computed between the first two levels. The saved feedback
 * value comes out as the level's one-based position: levels.length for the last level, 2 for the
 * second.
 */
package com.fenvatia.haodong.activity.main.find.courses;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.activity.report.training.TrainingFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The workout run to its end: the feedback screen, then the report saved on the server. */
public class WorkoutFeedbackTest extends WorkoutTestBase {

    @Test
    public void finishedWorkoutAsksForFeedbackAndSavesTheReport() throws Exception {
        // Visibility alone is not enough: the overlay's alpha must also reach 1 before the skip is
        // clicked.
        runUntil("the rest", 30000, () -> visibility(R.id.id_rest_tv) == View.VISIBLE
                && activity.findViewById(R.id.id_rest_layout).getAlpha() == 1f);
        // Skipping the rest starts the 45 s high-knees action at once, so the 90 s limit below
        // covers it and the end of the course.
        click(R.id.id_rest_view);
        runUntil("the end of the course", 90000, activity::isFinishing);
        // Byte 5 of the last 0x55 frame carries the course state. A normal end gives 3; leaving
        // early gives 4 instead.
        runUntil("the end sent to the watch", 2000, () -> watch.getLastFrame(0x55)[5] == 3);

        // The started intent is consumed from the queue and run as a real activity, so the
        // feedback screen gets the same extras the workout passed.
        Intent feedbackIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(TrainingFeedbackActivity.class.getName(), feedbackIntent.getComponent().getClassName());
        TrainingFeedbackActivity feedback = Robolectric.buildActivity(TrainingFeedbackActivity.class, feedbackIntent).setup().get();
        assertEquals("Morning cardio", ((TextView) feedback.findViewById(R.id.id_course_name_tv)).getText().toString());
        // the wearer taps the hard end of the scale
        String[] levels = feedback.getResources().getStringArray(R.array.training_feedback_array);
        View scale = feedback.findViewById(R.id.segment_view);
        // Fixing the scale's bounds at 600 × 100 px makes the touch point predictable: x = 590
        // lies 10 px from the right edge, past the last level.
        scale.layout(0, 0, 600, 100);
        scale.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 590, 50, 0));
        // The label changes on ACTION_DOWN alone; no ACTION_UP is sent in this test.
        assertEquals(levels[levels.length - 1], ((TextView) feedback.findViewById(R.id.status_tv)).getText().toString());
        feedback.findViewById(R.id.id_submit_tv).performClick();
        runUntil("the report screen", 5000, () -> {
            // peekNextStartedActivity leaves the intent queued, so a repeated poll still sees it.
            Intent next = shadowOf(feedback).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(TrainingDetailActivity.class.getName());
        });

        List<JSONObject> reports = server.getCourseReports(user.getUserId());
        assertEquals(1, reports.size());
        assertEquals(101, reports.get(0).getIntValue("courseId"));
        assertEquals("Morning cardio", reports.get(0).getString("courseName"));
        // The feedback field is the one-based level: with L levels, the last one saves L.
        assertEquals(levels.length, reports.get(0).getIntValue("feedback"));
        assertFalse(reports.get(0).getJSONArray("courseStepsList").isEmpty());
    }

    /** A tap on the feedback scale nearer "Easy" than "Just right" shows Easy and saves it with the report. */
    @Test
    public void aTapOnTheScalePicksTheNearestLevel() throws Exception {
        runUntil("the rest", 30000, () -> visibility(R.id.id_rest_tv) == View.VISIBLE
                && activity.findViewById(R.id.id_rest_layout).getAlpha() == 1f);
        click(R.id.id_rest_view);
        runUntil("the end of the course", 90000, activity::isFinishing);
        TrainingFeedbackActivity feedback = Robolectric.buildActivity(TrainingFeedbackActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the levels stand evenly from 15 dp in at each end; the finger lands a third of the way from Easy to Just right
        String[] levels = feedback.getResources().getStringArray(R.array.training_feedback_array);
        View scale = feedback.findViewById(R.id.segment_view);
        float inset = DeviceUtils.dpToPx(15f);
        // With L levels, spacing s = (width − 2·inset) / (L − 1), and x = inset + s·4/3. For
        // example, width 600 px, inset 15 px and 4 levels give s = 190 and x ≈ 268.3. That is past
        // level 1 at 205 but nearer it than level 2 at 395.
        float x = inset + (scale.getWidth() - 2 * inset) / (levels.length - 1) * (1 + 1 / 3f);
        long t = SystemClock.uptimeMillis();
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, scale.getHeight() / 2f, 0));
        // A DOWN and an UP at the same point, 50 ms apart, make a full tap, unlike the DOWN-only
        // touch in the first test.
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, scale.getHeight() / 2f, 0));
        assertEquals(levels[1], ((TextView) feedback.findViewById(R.id.status_tv)).getText().toString());
        feedback.findViewById(R.id.id_submit_tv).performClick();
        // This test waits on the server itself rather than on the next screen being started.
        runUntil("the saved report", 5000, () -> server.getCourseReports(user.getUserId()).size() == 1);
        // Index 1 plus one gives the saved value 2.
        assertEquals(2, server.getCourseReports(user.getUserId()).get(0).getIntValue("feedback"));
    }
}
