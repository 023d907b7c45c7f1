/*
 * Checks the report screen opened with data type 5, whose header draws a HeartRateReportView.
 * saveSummary stores each day's resting and average rates through the app's DAO, while per-sample
 * detail is uploaded to the test server or stored locally. The day tests read the chart points,
 * both rates, the axis labels and the info dialog, and check that a pulled day is then stored on
 * the phone. One test shows that a day stored after it ended is drawn from the phone's copy. The
 * week tests switch with month_tv and check the averaged rates, where a day with zero rates is
 * left out and the average is rounded.
 */
package com.fenvatia.haodong.activity.report;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.heartrate.HeartRateReportView;
import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchHeartRateModelDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 1200dp tall keeps every row laid out, as getChildAt only sees laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HeartRateReportTest {
    private int today;

    @Before
    public void setUp() throws Exception {
        // UTC keeps each day number and the offsets added to it on the same day on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // signUp resets the shared server and logs in a fresh user for each test.
        ReportTestSupport.signUp("pulse");
        today = DateFormatUtils.getTodayDateNum();
    }

    /**
     * Saves a summary with only the resting and average rates; one week test passes zeros for
     * both.
     */
    private void saveSummary(int dateNum, int rhr, int average) throws Exception {
        WatchSummary summary = new WatchSummary();
        summary.setUserId(UserSession2.getInstance().getUserId());
        summary.setDataNum(dateNum);
        summary.setRhr(rhr);
        summary.setAvgHealthrate(average);
        dao(WatchSummaryDao.class).insertWatchData(summary).blockingFirst();
    }

    /**
     * Passes data type 5 in datatype_key; setup runs the activity through to resumed.
     */
    private ReportActivity open() {
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent(MainApplication.appContext, ReportActivity.class).putExtra("datatype_key", 5)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dayPulledFromTheServerShowsTheLineAndBothRates() throws Exception {
        saveSummary(today, 58, 72);
        JSONObject record = new JSONObject();
        record.put("dateNum", today);
        // Three samples, at one hour after midnight and then 10 and 20 minutes later: 60, 90 and
        // 75.
        record.put("detail", JSON.parseArray("[{\"t\":" + (today + 3600) + ",\"q\":60},{\"t\":" + (today + 4200) + ",\"q\":90},"
                + "{\"t\":" + (today + 4800) + ",\"q\":75}]"));
        ReportTestSupport.upload("heartrate", record);

        ReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        // Waits until the header row exists and its chart configuration passes isEmpty() before
        // reading it.
        await(() -> list.getChildCount() > 0
                && ((HeartRateReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());

        View header = list.getChildAt(0);
        ReportChartConfig chart = ((HeartRateReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure();
        // The three uploaded samples become three points, the middle one 90.
        assertEquals(3, chart.getDataList().size());
        assertEquals(90f, chart.getDataList().get(1).getValue(), 0f);
        assertEquals(activity.getString(R.string.resting_heart_rate), text(header, R.id.resting_heart_rate_name_tv));
        // 58 is the summary's rhr and 72 its avgHealthrate.
        assertEquals("58" + activity.getString(R.string.heart_rate_per_minute), text(header, R.id.resting_heart_rate_tv));
        assertEquals("72" + activity.getString(R.string.heart_rate_per_minute), text(header, R.id.average_heart_rate_tv));
        // The pulled detail is also written to the phone, as exactly one row for today.
        await(() -> dao(WatchHeartRateModelDao.class).queryByDateNum(UserSession2.getInstance().getUserId(), today).blockingFirst().size() == 1);
        // bound again, as a refresh binds it, the 60-90 axis is padded by a third once: up to 100
        list.getAdapter().notifyItemChanged(0);
        // Runs the rebind before the header is read again.
        shadowOf(getMainLooper()).idle();
        header = list.getChildAt(0);
        assertEquals(100f, ((HeartRateReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure().getMaxValue(), 0.01f);

        // The info icon opens a dialog.
        header.findViewById(R.id.heart_rate_desc_iv).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** Yesterday, synced today, is complete on the phone: its day shows the stored rates, with no pull from the server. */
    @Test
    public void aDaySyncedAfterItEndedShowsTheStoredRates() throws Exception {
        // One day of seconds before today.
        int yesterday = today - 86400;
        saveSummary(yesterday, 58, 72);
        WatchHealthRateModel stored = new WatchHealthRateModel();
        stored.setUserId(UserSession2.getInstance().getUserId());
        stored.setDataNum(yesterday);
        // The phone holds two samples while the server holds three, so the point count tells which
        // copy is drawn.
        stored.setDetail("[{\"t\":" + (yesterday + 3600) + ",\"q\":60},{\"t\":" + (yesterday + 4200) + ",\"q\":90}]");
        // An update time of now, after yesterday ended, stands for a sync made once the day was
        // over.
        stored.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        dao(WatchHeartRateModelDao.class).insertWatchData(stored).blockingFirst();
        JSONObject record = new JSONObject();
        record.put("dateNum", yesterday);
        record.put("detail", JSON.parseArray("[{\"t\":" + (yesterday + 3600) + ",\"q\":60},{\"t\":" + (yesterday + 4200) + ",\"q\":90},"
                + "{\"t\":" + (yesterday + 4800) + ",\"q\":75}]"));
        ReportTestSupport.upload("heartrate", record);

        // Opens on yesterday's date through the long form of ReportActivity.start, then builds the
        // activity from the intent it recorded.
        ReportActivity.start(MainApplication.appContext, 5, 104, yesterday, 0, true);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0
                && ((HeartRateReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());
        // One more second of looping gives any server pull time to land before the count is read.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        // Still two points: the stored copy, not the server's three.
        assertEquals(2, ((HeartRateReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().size());
    }

    @Test
    public void dayAxisReadsTheTimesOfTheDay() throws Exception {
        saveSummary(today, 58, 72);
        JSONObject record = new JSONObject();
        record.put("dateNum", today);
        record.put("detail", JSON.parseArray("[{\"t\":" + (today + 3600) + ",\"q\":60},{\"t\":" + (today + 4200) + ",\"q\":90}]"));
        ReportTestSupport.upload("heartrate", record);
        // as the main screen's heart-rate card opens it, on the Day tab
        ReportActivity activity = ReportTestSupport.openFromCard(5);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0
                && ((HeartRateReportView) list.getChildAt(0).findViewById(R.id.chart_view)).getReportViewConfigure().isEmpty());

        View chart = list.getChildAt(0).findViewById(R.id.chart_view);
        // Collects every string the chart draws on a canvas.
        List<String> labels = ReportTestSupport.drawnTexts(chart);
        // The axis is expected to span the day from 00:00 to 23:59, with 12:00 between.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("00:00", "12:00", "23:59")));
    }

    @Test
    public void weekAveragesTheRestingRatesOfTheDays() throws Exception {
        saveSummary(today, 58, 70);
        saveSummary(today - 86400, 62, 80);
        // A third day with both rates zero.
        saveSummary(today - 2 * 86400, 0, 0);
        ReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0);

        activity.findViewById(R.id.month_tv).performClick();
        // The header plus one row for each of the two days with rates; the zero day has no row.
        await(() -> list.getChildCount() == 3);
        View header = list.getChildAt(0);
        assertEquals(activity.getString(R.string.average_resting_heart_rate), text(header, R.id.resting_heart_rate_name_tv));
        // 60 is (58 + 62) / 2; counting the zero day would give 40.
        assertEquals("60" + activity.getString(R.string.heart_rate_per_minute), text(header, R.id.resting_heart_rate_tv));
        // 75 is (70 + 80) / 2.
        assertEquals("75" + activity.getString(R.string.heart_rate_per_minute), text(header, R.id.average_heart_rate_tv));
        // Two chart points, again without the zero day.
        assertEquals(2, ((HeartRateReportView) header.findViewById(R.id.chart_view)).getReportViewConfigure().getDataList().size());
        // The two day rows hold 58 and 62, in either order.
        assertTrue(text(list.getChildAt(1), R.id.text_view) + text(list.getChildAt(2), R.id.text_view),
                (text(list.getChildAt(1), R.id.text_view) + text(list.getChildAt(2), R.id.text_view)).matches("(58.*62|62.*58).*"));
    }

    /** On the 7-day tab opened from the card, resting rates of 60, 62 and 63 average to 62, not 61. */
    @Test
    public void weekRoundsTheAverageRestingRate() throws Exception {
        saveSummary(today, 60, 70);
        saveSummary(today - 86400, 62, 70);
        saveSummary(today - 2 * 86400, 63, 70);
        ReportActivity activity = ReportTestSupport.openFromCard(5);
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0);

        activity.findViewById(R.id.month_tv).performClick();
        // The header plus one row per day.
        await(() -> list.getChildCount() == 4);
        assertEquals("62" + activity.getString(R.string.heart_rate_per_minute),
                text(list.getChildAt(0), R.id.resting_heart_rate_tv));
    }
}
