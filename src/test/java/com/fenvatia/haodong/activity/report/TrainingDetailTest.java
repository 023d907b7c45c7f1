/*
 * A Robolectric test for the training-course detail screen. The setup saves a finished course
 * report through ReportTestSupport and keeps its id. The test opens the detail for that id, checks
 * the five list rows built from the report's fields, then shares the screen as a picture and
 * checks that the share intent carries a readable image file. The expected texts are computed from
 * the report's numbers, so a change to any field below changes the assertions.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TrainingDetailTest {
    /**
     * The id returned by saving the report. It is passed to the activity as reportId.
     */
    private int reportId;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ReportTestSupport.signUp("lifter");
        // Today's day number, read under UTC, which the start time and the heart-rate samples
        // build on.
        int today = DateFormatUtils.getTodayDateNum();
        JSONObject report = new JSONObject();
        report.put("courseId", 12);
        report.put("courseName", "Core basics");
        report.put("courseType", 2);
        report.put("difficulty", "L2");
        // 1200 seconds, shown as 00:20:00.
        report.put("duration", 1200);
        // Shown in the header as " 80%" after the course-degree label.
        report.put("totalFinishPercent", 80);
        report.put("calory", 150);
        report.put("dateNum", today);
        report.put("startTime", today + 18 * 3600);
        // 600 seconds of fat burning, shown as 10 minutes.
        report.put("fatBurning", 600);
        report.put("cardiopulmonaryExercise", 300);
        report.put("peakExercise", 60);
        // Feedback value 3 is shown as entry 2 of training_feedback_array.
        report.put("feedback", 3);
        // Two samples, 100 and 140, ten minutes apart. Their average of 120 is what the heart-rate
        // row shows.
        report.put("heartRate", "[{\"t\":" + (today + 18 * 3600) + ",\"q\":100},{\"t\":" + (today + 18 * 3600 + 600) + ",\"q\":140}]");
        // Two steps with one action each. The second is only partly done (30 of 50), which gives
        // the step its 60 percent.
        report.put("courseStepsList", JSON.parseArray("[{\"id\":1,\"name\":\"Warm-up\",\"percent\":100,\"courseStepsActionsList\":"
                + "[{\"id\":1,\"name\":\"Jumping jack\",\"finishNum\":20,\"quantity\":20,\"unit\":1}]},"
                + "{\"id\":2,\"name\":\"Plank\",\"percent\":60,\"courseStepsActionsList\":"
                + "[{\"id\":2,\"name\":\"Plank hold\",\"finishNum\":30,\"quantity\":50,\"unit\":2}]}]"));
        reportId = ReportTestSupport.saveCourseReport(report);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedCourseReportIsFetchedAndItsPictureShared() throws Exception {
        // as the calorie report's course row opens it
        TrainingDetailActivity activity = Robolectric.buildActivity(TrainingDetailActivity.class,
                new Intent(MainApplication.appContext, TrainingDetailActivity.class).putExtra("detailId", 0)
                        .putExtra("fromType", 0).putExtra("reportId", reportId)).setup().get();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // Five rows: the header, the action completion, heart rate, exercise zones and feedback.
        await(() -> list.getChildCount() == 5);

        View header = list.getChildAt(0);
        assertEquals("Core basics", text(header, R.id.title_tv));
        assertEquals("00:20:00", text(header, R.id.duration_value_tv));
        assertEquals(activity.getString(R.string.course_degree) + " 80%", text(header, R.id.exercise_target_progress_tv));
        assertTrue(list.getChildAt(1).findViewById(R.id.action_completion_layout).isShown());
        assertEquals("120" + activity.getString(R.string.heart_rate_per_minute), text(list.getChildAt(2), R.id.average_heart_rate_tv));
        assertEquals("10" + activity.getString(R.string.minute), text(list.getChildAt(3), R.id.fat_burn_exercise_minute_tv));
        assertEquals(activity.getResources().getStringArray(R.array.training_feedback_array)[2], text(list.getChildAt(4), R.id.status_tv));

        // QQ is on the phone: its share receives the rendered picture
        PackageInfo qq = new PackageInfo();
        // Installing this package makes the share dialog offer its target. The intent checked
        // below must be addressed to it.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // The right-hand title icon opens the share dialog.
        activity.findViewById(R.id.id_right_iv).performClick();
        // The dialog shows a loading layout while the picture is rendered. The test waits until
        // that layout is gone before it taps a target.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_qq).performClick();
        // The share starts asynchronously, so the test polls until an activity has been started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        Uri picture = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is a file path, and decoding it must give a non-empty bitmap.
        Bitmap image = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull(image);
        assertTrue(image.getWidth() > 0);
    }
}
