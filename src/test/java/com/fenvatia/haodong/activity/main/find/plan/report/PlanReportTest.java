/*
 * Runs the plan report screen end to end under Robolectric, against the fake server that
 * PlanTestSupport drives. The test signs up and saves a plan that starts two UTC days-boundaries
 * back of two weeks. It posts two course reports built by report(): one fully done, one done at
 * 60%. It then checks the report's totals and average heart rate, follows the unfinished-courses
 * row into PlanUnFinishActionActivity, and submits the preselected feedback, which must reach the
 * server. The helper text() reads any TextView row field for these checks.
 */
package com.fenvatia.haodong.activity.main.find.plan.report;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.PlanTestSupport;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PlanReportTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Every report carries 100 calories and two heart-rate samples, so the two saved reports add
     * up to 200 calories and average 120 bpm. The step's percent copies the course's total
     * percent.
     */
    private static JSONObject report(JSONObject course, int percent, long startTime) {
        JSONObject report = new JSONObject();
        report.put("courseId", course.getIntValue("courseId"));
        report.put("userTrainCourseId", course.getIntValue("userTrainCourseId"));
        report.put("courseName", course.getString("name"));
        report.put("totalFinishPercent", percent);
        report.put("calory", 100);
        report.put("duration", 600);
        report.put("startTime", startTime);
        report.put("fatBurning", 300);
        // Stored as a JSON string, not an array: samples of 110 at startTime and 130 one minute
        // later.
        report.put("heartRate", "[{\"t\":" + startTime + ",\"q\":110},{\"t\":" + (startTime + 60) + ",\"q\":130}]");
        report.put("courseStepsList", JSON.parseArray("[{\"id\":1,\"name\":\"Warm-up\",\"percent\":" + percent
                + ",\"courseStepsActionsList\":[{\"id\":1,\"name\":\"Squat\",\"finishNum\":12,\"quantity\":20,\"unit\":1}]}]"));
        return report;
    }

    @Test
    public void finishedPlanReportShowsTotalsUnfinishedCoursesAndTakesFeedback() throws Exception {
        // UTC makes the day arithmetic below land on the same midnights the app computes.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PlanTestSupport.signUp("planner");
        // Integer division truncates to midnight UTC, then 14 days are taken off; for example,
        // 2,000,000 s gives 23 days, so 1,987,200 minus 1,209,600 is 777,600.
        long start = System.currentTimeMillis() / 1000 / 86400 * 86400 - 14 * 86400;
        int userTrainId = PlanTestSupport.savePlan(1, start);
        JSONArray days = PlanTestSupport.plan(userTrainId).getJSONArray("courseEveryDay");
        JSONObject first = days.getJSONObject(0).getJSONArray("courseVoList").getJSONObject(0);
        JSONObject second = days.getJSONObject(1).getJSONArray("courseVoList").getJSONObject(0);
        // The first day's course is done at 100% an hour after the start. The second day's is done
        // at 60% an hour into day two.
        PlanTestSupport.saveCourseReport(report(first, 100, start + 3600));
        PlanTestSupport.saveCourseReport(report(second, 60, start + 86400 + 3600));

        // as the plan list opens a finished plan
        PlanReportActivity activity = Robolectric.buildActivity(PlanReportActivity.class,
                new Intent(MainApplication.appContext, PlanReportActivity.class).putExtra("userTrainId", userTrainId)).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_merge_recycler_view);
        // Rows bind asynchronously, so the test waits for all four before reading any.
        PlanTestSupport.await(() -> list.getChildCount() == 4);
        // 200 is 2 × 100 calories, one per saved report.
        assertEquals("200", text(list.getChildAt(1), R.id.kcal_value_tv));
        // Only the course reported at 100% counts as complete; the 60% one does not.
        assertEquals("1", text(list.getChildAt(1), R.id.plan_complete_data_complete_course_value_tv));
        // Every course in the plan is counted, since unreported courses also count as not
        // complete.
        int courses = 0;
        for (int i = 0; i < days.size(); i++) {
            courses += days.getJSONObject(i).getJSONArray("courseVoList").size();
        }
        // Total courses minus the one finished at 100%.
        assertEquals(String.valueOf(courses - 1), text(list.getChildAt(1), R.id.plan_complete_data_not_complete_course_tv));
        // 120 is the mean of the samples 110 and 130.
        assertEquals("120" + activity.getString(R.string.heart_rate_per_minute), text(list.getChildAt(2), R.id.average_heart_rate_tv));

        // the unfinished courses: the one done at 60 %, which opens to its actions
        list.getChildAt(1).findViewById(R.id.plan_complete_data_not_complete_course_ll).performClick();
        // Idling runs the click's queued work so the started intent is recorded.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanUnFinishActionActivity.class.getName(), next.getComponent().getClassName());
        PlanUnFinishActionActivity unfinished = Robolectric.buildActivity(PlanUnFinishActionActivity.class, next).setup().get();
        RecyclerView rows = unfinished.findViewById(R.id.id_merge_recycler_view);
        // Two rows: the title and the single course reported at 60%.
        PlanTestSupport.await(() -> rows.getChildCount() == 2);
        assertEquals(unfinished.getString(R.string.plan_report_unfinish_title, "1", "1"), text(rows.getChildAt(0), R.id.unfinish_action_title));
        // endsWith, because the row puts text before the course name.
        assertTrue(text(rows.getChildAt(1), R.id.un_finish_course_tv).endsWith(second.getString("name")));
        assertEquals(unfinished.getString(R.string.my_plan_complete_progress) + " 60%", text(rows.getChildAt(1), R.id.rate_tv));
        // Tapping the course row expands it to show its actions.
        rows.getChildAt(1).findViewById(R.id.unfinish_course_rl).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(rows.getChildAt(1).findViewById(R.id.action_completion_layout).isShown());

        // the feedback: the preselected "hard" is kept on the server
        View feedback = list.getChildAt(3);
        // Index 3 of the feedback array is shown as preselected before anything is tapped.
        assertEquals(activity.getResources().getStringArray(R.array.training_feedback_array)[3], text(feedback, R.id.status_tv));
        feedback.findViewById(R.id.id_submit_tv).performClick();
        shadowOf(getMainLooper()).idle();
        // The submit button hides once the feedback has gone through.
        PlanTestSupport.await(() -> feedback.findViewById(R.id.id_submit_tv).getVisibility() == View.GONE);
        // The stored feedback is 3, the same index as the preselected entry.
        assertEquals(3, PlanTestSupport.SERVER.getPlans(UserSession2.getInstance().getUserId()).get(0).getIntValue("feedback"));
    }
}
