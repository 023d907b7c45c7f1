/*
 * Robolectric tests for the sleep report screen: each test stores one or two nights, opens the
 * report, waits for the list's header row to fill, and then checks its texts and chart. A night is
 * written in three places: a summary row, a detail row holding the phase intervals as JSON, and an
 * upload of the same detail to the test server. The setup pins the default zone to UTC before it
 * reads today's day number, so the stored nights and the durations shown fall on the same day. The
 * weekly test also draws the chart into a bitmap and reads pixel colours.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.sleep.SleepReportView;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.chart.ReportChartConfig;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.dao;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepReportTest {
    /**
     * Today's day number, read under UTC in the setup. The code treats it as seconds: subtracting
     * 3600 gives 23:00 of the evening before.
     */
    private int today;

    @Before
    public void setUp() throws Exception {
        // This must run before getTodayDateNum. Otherwise today's number would follow the host's
        // zone and could land on a different day than the one the screen shows.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ReportTestSupport.signUp("sleeper");
        today = DateFormatUtils.getTodayDateNum();
    }

    /** A night from 23:00 the evening before: deep, light and awake seconds. */
    private void saveNight(int dateNum, int deep, int light, int awake) throws Exception {
        // A night starts one hour before the day number, on the evening before.
        int start = dateNum - 3600;
        // The phases sit end to end: deep (type 0), then light (type 1), then awake (type 2), and
        // each "et" equals the next "st". For example, (7200, 18000, 1800) gives deep for 0 to
        // 7200 seconds after start, light up to 25200, and awake up to 27000.
        String detail = "[{\"type\":0,\"st\":" + start + ",\"et\":" + (start + deep) + "},{\"type\":1,\"st\":" + (start + deep)
                + ",\"et\":" + (start + deep + light) + "},{\"type\":2,\"st\":" + (start + deep + light) + ",\"et\":"
                + (start + deep + light + awake) + "}]";
        WatchSummary summary = new WatchSummary();
        summary.setUserId(UserSession2.getInstance().getUserId());
        summary.setDataNum(dateNum);
        summary.setSleepStartTime(start);
        // The total is the sum of the three phases, so the screen's duration for (7200, 18000,
        // 1800) is 27000 s, or 7h30m.
        summary.setSleepTotalInSecond(deep + light + awake);
        summary.setDeepSleepInSecond(deep);
        summary.setLightSleepInSecond(light);
        summary.setWakeInSecond(awake);
        // blockingFirst waits for the insert to finish, so the row exists before the activity
        // queries it.
        dao(WatchSummaryDao.class).insertWatchData(summary).blockingFirst();
        WatchSleepModel model = new WatchSleepModel();
        model.setUserId(UserSession2.getInstance().getUserId());
        model.setDataNum(dateNum);
        model.setDetail(detail);
        dao(WatchSleepModelDao.class).insertWatchData(model).blockingFirst();
        // The same detail, parsed back into a JSON array, is uploaded as a "sleep" record keyed by
        // day number, so the server holds what the phone holds.
        JSONObject record = new JSONObject();
        record.put("dateNum", dateNum);
        record.put("detail", JSON.parseArray(detail));
        ReportTestSupport.upload("sleep", record);
    }

    /**
     * datatype_key 8 is the value these tests pass to reach the sleep views. setup() drives the
     * activity through create, start and resume.
     */
    private ReportActivity open() {
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent(MainApplication.appContext, ReportActivity.class).putExtra("datatype_key", 8)).setup().get();
    }

    /**
     * The view found under id must be a TextView, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nightShowsItsPhasesAndDurations() throws Exception {
        saveNight(today, 7200, 18000, 1800);
        ReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        String h = activity.getString(R.string.hour);
        String min = activity.getString(R.string.minute);
        // The test waits for the final duration text rather than only for a child row, because the
        // header can appear before the data is bound.
        await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.sleep_duration_tv).equals("7" + h + "30" + min));

        View header = list.getChildAt(0);
        assertEquals(activity.getString(R.string.sleep_duration), text(header, R.id.sleep_duration_name_tv));
        // 7200 s is 2h, 18000 s is 5h and 1800 s is 30min. Whole hours show no minutes part, and
        // under an hour shows only minutes.
        assertEquals("2" + h, text(header, R.id.deep_sleep_tv));
        assertEquals("5" + h, text(header, R.id.shallow_sleep_tv));
        assertEquals("30" + min, text(header, R.id.sober_duration_tv));
        // A single night uses the day chart, and the multi-day bar chart stays hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.day_chart_view).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.chart_view).getVisibility());
    }

    @Test
    public void weekAveragesTheNightsInStackedBars() throws Exception {
        // The two nights total 27000 s (7h30m) and 3600 + 21600 = 25200 s (7h) with no awake time.
        saveNight(today, 7200, 18000, 1800);
        saveNight(today - 86400, 3600, 21600, 0);
        ReportActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.exercise_detail_rv);
        await(() -> list.getChildCount() > 0);

        // The month_tv tab switches to the multi-day view. Three children means the header plus
        // one row per night.
        activity.findViewById(R.id.month_tv).performClick();
        await(() -> list.getChildCount() == 3);
        View header = list.getChildAt(0);
        String h = activity.getString(R.string.hour);
        String min = activity.getString(R.string.minute);
        assertEquals(activity.getString(R.string.average_sleep_duration), text(header, R.id.sleep_duration_name_tv));
        // The average is (27000 + 25200) / 2 = 26100 s, which is 7h15m. Deep sleep averages (7200
        // + 3600) / 2 = 5400 s, which is 1h30m.
        assertEquals("7" + h + "15" + min, text(header, R.id.sleep_duration_tv));
        assertEquals("1" + h + "30" + min, text(header, R.id.deep_sleep_tv));
        SleepReportView chart = header.findViewById(R.id.chart_view);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, chart.getReportViewConfigure().getDataList().size());
        // The first bar is tonight's, stacked: deep is 7200 and deep plus light is 7200 + 18000 =
        // 25200. Awake time is not stacked on.
        assertArrayEquals(new float[]{7200, 25200}, chart.getReportViewConfigure().getDataList().get(0).getValues(), 0f);

        // each night is a light bar standing on a deep one
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are available only because the class runs in native graphics mode.
        chart.draw(new Canvas(bitmap));
        // The bottom of the plot area, just above the strip of date labels.
        int contentY = (int) (chart.getHeight() - ReportChartConfig.DATE_BAR_HEIGHT);
        // Slot 6 of the seven-day axis, where this test expects today's bar.
        int x = (int) chart.indexToX(6);
        // Halfway up the plot falls inside the light segment, which spans from 7200 up to 25200 of
        // the stacked value.
        assertEquals(activity.getResources().getColor(R.color.wristband_report_sleep_light),
                bitmap.getPixel(x, (int) (contentY - ReportChartConfig.CONTENT_HEIGHT / 2)));
        // A tenth of the way up still lies below the 7200 mark, so it falls inside the deep
        // segment.
        assertEquals(activity.getResources().getColor(R.color.wristband_report_sleep_deep),
                bitmap.getPixel(x, (int) (contentY - ReportChartConfig.CONTENT_HEIGHT / 10)));
    }
}
