/*
 * Checks the report screen's calorie view. saveDay stores a day's summary and calorie curve
 * through the app's DAOs and also uploads the curve to the test server. Workouts and course
 * reports go to the server only. Each test then opens ReportActivity and waits for its
 * RecyclerView to fill. The day test reads the header totals, one row each for the walk, the
 * workout and the course, and the detail screens their clicks start. The week test reads the
 * summed header after the month_tv tab, and the last test reads the row of a workout with no
 * distance.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.calorie.CalorieReportView;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailActivity;
import com.fenvatia.haodong.activity.report.training.TrainingDetailActivity;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.dao;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1400dp-high screen keeps every row laid out, which the getChildAt reads below need, since
 * RecyclerView only has children for rows it has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CalorieReportTest {
    private int today;

    @Before
    public void setUp() throws Exception {
        // Day numbers are second counts, and hour offsets are added to them; fixing the default
        // zone to UTC keeps those hours inside the same day whatever zone the test host uses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // signUp resets the shared server and logs in a fresh user, so no record from an earlier
        // test is seen.
        ReportTestSupport.signUp("burner");
        today = DateFormatUtils.getTodayDateNum();
    }

    /**
     * Writes one day as the watch sync would: a summary with 8000 steps and the given calories and
     * exercise seconds, plus a two-point calorie curve.
     */
    private void saveDay(int dateNum, float normalKcal, float sportKcal, int exerciseTime) throws Exception {
        WatchSummary summary = new WatchSummary();
        summary.setUserId(UserSession2.getInstance().getUserId());
        summary.setDataNum(dateNum);
        summary.setStep(8000);
        summary.setNormalKcal(normalKcal);
        summary.setSportKcal(sportKcal);
        summary.setExerciseTime(exerciseTime);
        // blockingFirst waits for the insert to finish, so the row exists before any activity
        // queries it.
        dao(WatchSummaryDao.class).insertWatchData(summary).blockingFirst();
        // Two samples, 40 at 08:00 and 90 at 12:00 of the day; the day header's chart is expected
        // to hold exactly these two points.
        String kcal = "[{\"t\":" + (dateNum + 8 * 3600) + ",\"q\":40},{\"t\":" + (dateNum + 12 * 3600) + ",\"q\":90}]";
        WatchNormalDetailModel model = new WatchNormalDetailModel();
        model.setUserId(UserSession2.getInstance().getUserId());
        model.setDataNum(dateNum);
        model.setKcalDetail(kcal);
        model.setStepDetail("[]");
        model.setDistanceDetail("[]");
        dao(WatchNormalModelDao.class).insertWatchData(model).blockingFirst();
        JSONObject record = new JSONObject();
        record.put("dateNum", dateNum);
        record.put("kcalDetail", JSON.parseArray(kcal));
        // The same curve is uploaded as a normal record, so the server's copy of the day matches
        // the local one.
        ReportTestSupport.upload("normal", record);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Passes the data type in the datatype_key extra; setup runs the activity through create,
     * start and resume before it is returned.
     */
    private ReportActivity open(int dataType) {
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent(MainApplication.appContext, ReportActivity.class).putExtra("datatype_key", dataType)).setup().get();
    }

    @Test
    public void dayListsWalkingWorkoutsAndCoursesThatOpenTheirDetail() throws Exception {
        saveDay(today, 300, 120, 1800);
        JSONObject run = new JSONObject();
        run.put("type", 0);
        run.put("gpsStatus", 0);
        run.put("dateNum", today);
        run.put("startTime", today + 7 * 3600);
        run.put("kcal", 120);
        run.put("distance", 5000);
        run.put("exerciseTime", 1800);
        ReportTestSupport.upload("sport", run);
        JSONObject course = new JSONObject();
        course.put("courseName", "Core basics");
        course.put("courseType", 2);
        course.put("duration", 1200);
        course.put("totalFinishPercent", 80);
        course.put("calory", 150);
        course.put("dateNum", today);
        course.put("startTime", today + 18 * 3600);
        int reportId = ReportTestSupport.saveCourseReport(course);

        ReportActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // Four rows: the header, the walk, the run and the course.
        await(() -> list.getChildCount() == 4);

        View header = list.getChildAt(0);
        // 420 is normalKcal 300 plus sportKcal 120.
        assertEquals("420" + activity.getString(R.string.calorie), text(header, R.id.calorie_value_tv));
        // 30 minutes is the summary's 1800 exercise seconds.
        assertEquals("30" + activity.getString(R.string.minute), text(header, R.id.sport_duration_tv));
        assertEquals("1" + activity.getString(R.string.a), text(header, R.id.complete_course_tv));
        // Two chart points, one per sample of the calorie curve.
        assertEquals(2, ((CalorieReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().size());

        assertEquals(activity.getString(R.string.walk), text(list.getChildAt(1), R.id.name_tv));
        assertEquals(activity.getString(R.string.total_step_count, 8000), text(list.getChildAt(1), R.id.desc_tv));
        assertEquals(activity.getString(R.string.outdoors_run), text(list.getChildAt(2), R.id.name_tv));
        // The workout row shows the run's 120 kcal.
        assertEquals("120" + activity.getString(R.string.basic_kcal), text(list.getChildAt(2), R.id.kcal_tv));
        assertEquals("Core basics", text(list.getChildAt(3), R.id.name_tv));
        // 20 is the 1200-second course duration in minutes and 80 its totalFinishPercent; the
        // percent sign is appended outside the string resource.
        assertEquals(activity.getString(R.string.calorie_report_list_course_desc, "20", "80") + "%", text(list.getChildAt(3), R.id.desc_tv));

        list.getChildAt(2).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent workout = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), workout.getComponent().getClassName());
        // The run reaches the detail screen as the parcelable sport_data, still carrying its 5000
        // distance.
        assertEquals(5000, ((SportServerData) workout.getParcelableExtra("sport_data")).getDistance());
        list.getChildAt(3).performClick();
        Intent training = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingDetailActivity.class.getName(), training.getComponent().getClassName());
        // reportId is the id the server gave the saved course report.
        assertEquals(reportId, training.getIntExtra("reportId", 0));
    }

    @Test
    public void weekSumsTheDaysAndListsThem() throws Exception {
        saveDay(today, 300, 120, 1800);
        // Yesterday, with no sport calories and 600 exercise seconds.
        saveDay(today - 86400, 250, 0, 600);
        ReportActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // Waits for the first load of data type 2 before switching tabs.
        await(() -> list.getChildCount() > 0);

        activity.findViewById(R.id.month_tv).performClick();
        // Three rows: the header and one per saved day.
        await(() -> list.getChildCount() == 3);
        View header = list.getChildAt(0);
        assertEquals(activity.getString(R.string.today_total_calorie_consume), text(header, R.id.name_tv));
        // 670 sums both days: 300 + 120 + 250 + 0.
        assertEquals("670" + activity.getString(R.string.calorie), text(header, R.id.calorie_value_tv));
        // 40 minutes is (1800 + 600) / 60.
        assertEquals("40" + activity.getString(R.string.minute), text(header, R.id.sport_duration_tv));
        // One chart point per day.
        assertEquals(2, ((CalorieReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().size());
    }

    /** A workout with no distance lists its minutes and no pace. */
    @Test
    public void dayRowOfAWorkoutWithNoDistanceShowsNoPace() throws Exception {
        saveDay(today, 300, 120, 1800);
        JSONObject run = new JSONObject();
        run.put("type", 0);
        // With gpsStatus 1 and zero distance the row is expected under the indoors_run name.
        run.put("gpsStatus", 1);
        run.put("dateNum", today);
        run.put("startTime", today + 7 * 3600);
        run.put("kcal", 120);
        run.put("distance", 0);
        run.put("exerciseTime", 1800);
        run.put("speedDetail", "[0,0,0]");
        ReportTestSupport.upload("sport", run);

        // Opened as the main screen's card opens it, through ReportActivity.start with the current
        // time offset.
        ReportActivity activity = ReportTestSupport.openFromCard(1);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // Three rows: header, walk and the run; no course was saved.
        await(() -> list.getChildCount() == 3);

        assertEquals(activity.getString(R.string.indoors_run), text(list.getChildAt(2), R.id.name_tv));
        // The description holds only the 30 minutes of the 1800-second run, with no pace.
        assertEquals("30" + activity.getString(R.string.minute), text(list.getChildAt(2), R.id.desc_tv));
    }
}
