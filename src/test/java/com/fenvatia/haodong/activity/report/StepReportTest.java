/*
 * Robolectric tests for the step report: they store days of steps, open the report in its day,
 * 7-day and longer views, and check the header totals, the chart bars and the date rows. saveDay
 * writes a summary row, can also write a per-quarter step detail, and always uploads that detail
 * to the test server. With the detail left off the phone, the screen has to fetch it from the
 * server. Two tests switch the default zone to Shanghai or New York to check that titles, rows,
 * bars and axis labels follow the local clock, and they restore the zone afterwards.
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
import com.fenvatia.haodong.activity.report.step.StepReportView;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.haodong.logic.view.chart.ReportChartDrawBean;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StepReportTest {
    /**
     * Today's day number in seconds. The zone tests read it again after they change zones.
     */
    private int today;

    @Before
    public void setUp() throws Exception {
        // UTC by default, so a day number's midnight is also the local midnight unless a test
        // changes the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ReportTestSupport.signUp("walker");
        today = DateFormatUtils.getTodayDateNum();
    }

    /**
     * withDetail decides only whether the phone keeps the quarter-hour detail. The server always
     * receives it.
     */
    private void saveDay(int dateNum, int steps, int distance, boolean withDetail) throws Exception {
        WatchSummary summary = new WatchSummary();
        summary.setUserId(UserSession2.getInstance().getUserId());
        summary.setDataNum(dateNum);
        summary.setStep(steps);
        summary.setDistance(distance);
        summary.setTimeOffset(StringUtils.getTimeOffset()); // as the watch sync stores it
        dao(WatchSummaryDao.class).insertWatchData(summary).blockingFirst();
        // quarters ending at 08:00 and 09:00 local time
        int midnight = dateNum - DateFormatUtils.getTimeZoneOffset();
        // The day's steps are split into steps − 1000 at 08:00 and 1000 at 09:00. For 8000 steps
        // that gives bars of 7000 and 1000.
        String detail = "[{\"t\":" + (midnight + 8 * 3600) + ",\"q\":" + (steps - 1000) + "},{\"t\":" + (midnight + 9 * 3600) + ",\"q\":1000}]";
        if (withDetail) {
            WatchNormalDetailModel model = new WatchNormalDetailModel();
            model.setUserId(UserSession2.getInstance().getUserId());
            model.setDataNum(dateNum);
            model.setStepDetail(detail);
            // The calorie and distance details are empty arrays, so only the steps carry points.
            model.setKcalDetail("[]");
            model.setDistanceDetail("[]");
            dao(WatchNormalModelDao.class).insertWatchData(model).blockingFirst();
        }
        // the watch sync uploads what it saves
        JSONObject record = new JSONObject();
        record.put("dateNum", dateNum);
        record.put("stepDetail", JSON.parseArray(detail));
        record.put("kcalDetail", JSON.parseArray("[]"));
        record.put("distanceDetail", JSON.parseArray("[]"));
        ReportTestSupport.upload("normal", record);
    }

    /**
     * Builds the activity from whatever intent is passed, so one test can use the intent that the
     * static start() produced.
     */
    private ReportActivity open(Intent intent) {
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dayShowsTheTotalsAndTheQuarterHourBars() throws Exception {
        saveDay(today, 8000, 5200, true);
        // Under Robolectric, start() only records the intent, so the next line takes it back and
        // builds the activity by hand. The test then covers the extras that start() sets.
        ReportActivity.start(MainApplication.appContext, 3, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReportActivity activity = open(started);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // The test waits until the header row exists and its chart configuration reports
        // isEmpty(), which is the condition these tests wait on before they read the chart.
        await(() -> list.getChildCount() > 0
                && ((StepReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());

        View header = list.getChildAt(0);
        assertEquals("8000" + activity.getString(R.string.step), text(header, R.id.step_count_tv));
        // A distance of 5200 is shown as 5.2km.
        assertEquals("5.2km", text(header, R.id.distance_tv));
        ReportChartConfig chart = ((StepReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure();
        // Day numbers are seconds, so the chart's start date in milliseconds is today × 1000.
        assertEquals(today * 1000L, chart.getStartDate().getTime());
        List<ReportChartDrawBean> bars = chart.getDataList();
        assertEquals(2, bars.size());
        // The first bar is the 08:00 quarter: 8000 − 1000 = 7000 steps at today + 8 × 3600 s.
        assertEquals(7000f, bars.get(0).getValue(), 0f);
        assertEquals((today + 8 * 3600) * 1000L, bars.get(0).getDate().getTime());
    }

    @Test
    public void inShanghaiTheDayTitleRowAndBarsFollowTheLocalClock() throws Exception {
        // The previous default zone is kept so that the finally block can restore it for later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // This is read again because the setup computed today under UTC, and Shanghai's day
            // can differ.
            today = DateFormatUtils.getTodayDateNum();
            saveDay(today, 8000, 5200, true);
            // as the main screen's step card opens it
            ReportActivity activity = ReportTestSupport.openFromCard(3);
            RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
            await(() -> list.getChildCount() > 0
                    && ((StepReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());

            // SimpleDateFormat uses the default zone, now Shanghai, so this is the local date that
            // the title should show.
            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            assertEquals(date, text(activity.getWindow().getDecorView(), R.id.id_title_tv));
            Calendar bar = Calendar.getInstance();
            bar.setTime(((StepReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().get(0).getDate());
            // Calendar.getInstance also uses Shanghai, so the first bar must read 08:00 on the
            // local clock.
            assertEquals(8, bar.get(Calendar.HOUR_OF_DAY));

            activity.findViewById(R.id.month_tv).performClick();
            // The header plus today's single row.
            await(() -> list.getChildCount() == 2);
            assertEquals(date + " 00:00", text(list.getChildAt(1), R.id.date_tv));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void inNewYorkTheWeekChartLabelsItsDaysAsTheRowsDo() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            today = DateFormatUtils.getTodayDateNum();
            // Neither day keeps its detail on the phone. Only the summaries matter for the week
            // view.
            saveDay(today, 8000, 5200, false);
            saveDay(today - 3 * 86400, 3000, 2000, false);
            // as the main screen's step card opens it; then the 7-day tab
            ReportActivity activity = ReportTestSupport.openFromCard(3);
            RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
            await(() -> list.getChildCount() > 0);
            activity.findViewById(R.id.month_tv).performClick();
            await(() -> list.getChildCount() == 3);

            StepReportView chart = list.getChildAt(0).findViewById(R.id.chart_view);
            // The texts the chart drew, which include the axis labels.
            List<String> labels = ReportTestSupport.drawnTexts(chart);
            // rows read "yyyy/MM/dd HH:mm", today first
            String todayRow = text(list.getChildAt(1), R.id.date_tv).substring(5, 10);
            Set<String> rows = new HashSet<>(Arrays.asList(todayRow, text(list.getChildAt(2), R.id.date_tv).substring(5, 10)));
            Set<String> bars = new HashSet<>();
            for (ReportChartDrawBean bar : chart.getReportViewConfigure().getDataList()) {
                bars.add(new SimpleDateFormat("MM/dd").format(bar.getDate()));
            }
            // Comparing sets checks that each bar's local date matches a row, in any order.
            assertEquals(rows, bars);
            // the axis ends on today
            assertTrue(labels + " " + todayRow, labels.contains(todayRow));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dayThePhoneLacksIsPulledFromTheServerAndSaved() throws Exception {
        // One day, 86400 seconds, before today.
        int yesterday = today - 86400;
        // The detail is left off the phone, so the screen must pull it from the server.
        saveDay(yesterday, 6000, 4000, false);
        // datatype_key 4 is also what a row click sends when it opens a single day.
        // need_radio_group false asks for the screen without the period tabs.
        ReportActivity activity = open(new Intent(MainApplication.appContext, ReportActivity.class)
                .putExtra("datatype_key", 4).putExtra("datetype_key", 104).putExtra("datenum", yesterday)
                .putExtra("need_radio_group", false));
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0
                && ((StepReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());

        List<ReportChartDrawBean> bars = ((StepReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().getDataList();
        assertEquals(2, bars.size());
        // 6000 − 1000 = 5000 steps in the 08:00 quarter, which came from the server's copy.
        assertEquals(5000f, bars.get(0).getValue(), 0f);
        // The fetched detail must also be saved, leaving exactly one local row for yesterday.
        await(() -> dao(WatchNormalModelDao.class).queryByDateNum(UserSession2.getInstance().getUserId(), yesterday).blockingFirst().size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.date_radio_group).getVisibility());
    }

    @Test
    public void weekAndMonthListTheDaysWithStepsAndOpenADay() throws Exception {
        // Days at 0, 2 and 20 days back. The 7-day view sums the first two (11000), and the longer
        // view sums all three (15000).
        saveDay(today, 8000, 5200, true);
        saveDay(today - 2 * 86400, 3000, 2000, true);
        saveDay(today - 20 * 86400, 4000, 2500, true);
        ReportActivity activity = open(new Intent(MainApplication.appContext, ReportActivity.class).putExtra("datatype_key", 3));
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0);

        activity.findViewById(R.id.month_tv).performClick();
        await(() -> list.getChildCount() == 3);
        View header = list.getChildAt(0);
        assertEquals(activity.getString(R.string.total_step), text(header, R.id.step_count_name_tv));
        assertEquals("11000" + activity.getString(R.string.step), text(header, R.id.step_count_tv));
        assertEquals(2, ((StepReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().size());
        // Rows list the newest day first, so the second row is the 3000-step day two days back.
        assertTrue(text(list.getChildAt(2), R.id.text_view).startsWith("3000"));

        activity.findViewById(R.id.year_tv).performClick();
        // The header plus one row for each of the three days.
        await(() -> list.getChildCount() == 4);
        assertEquals("15000" + activity.getString(R.string.step), text(list.getChildAt(0), R.id.step_count_tv));

        // In the longer view the second row is still the day two days back. Clicking it opens that
        // day with datatype_key 4.
        list.getChildAt(2).performClick();
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(today - 2 * 86400, day.getIntExtra("datenum", 0));
        assertEquals(4, day.getIntExtra("datatype_key", 0));
    }
}
