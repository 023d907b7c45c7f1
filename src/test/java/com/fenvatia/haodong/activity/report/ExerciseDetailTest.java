/*
 * Checks the workout detail screen, started the way the app starts it:
 * ExerciseDetailActivity.start records an intent on the application, and the test builds the
 * activity from that intent. outdoorRun supplies a run with pace, cadence, stride, GPS and
 * heart-rate detail. row scrolls the RecyclerView to a position and returns that row's bound view,
 * reading the shared list field that each test sets after building the activity. Native graphics
 * mode lets the test draw the map preview into a bitmap and read its pixels. The second test drops
 * GPS and the detail arrays and checks which rows remain.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.report.exercisedetail.ExerciseDetailActivity;
import com.fenvatia.haodong.activity.report.exercisedetail.MapPreviewView;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.SportServerData;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.await;
import static com.fenvatia.haodong.activity.report.ReportTestSupport.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseDetailTest {
    private int today;
    /**
     * Set by each test once the activity exists; row reads it, so it must be assigned before the
     * first row call.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // UTC keeps the day number and the hour offsets added to it on the same day on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        ReportTestSupport.signUp("runner");
        today = DateFormatUtils.getTodayDateNum();
    }

    /**
     * One 18-minute outdoor run of 3000 m and 3000 counted steps against a 5000 target; the
     * expected figures in the test derive from these values.
     */
    private SportServerData outdoorRun() {
        SportServerData run = new SportServerData();
        run.setType(0);
        run.setGpsStatus(0);
        run.setDateNum(today);
        run.setStartTime(today + 7 * 3600);
        run.setDistance(3000);
        run.setExerciseTime(1080);
        run.setKcal(200);
        run.setCount(3000);
        // With target type 3 the 5000 target is expected to show as 5 km.
        run.setTarget(5000);
        run.setTargetType(3);
        // Per-segment seconds: the fastest, 350, shows as 05′50″, their average 360 as 06′00″, and
        // the three entries give three pace bars.
        run.setSpeedDetail("[350,370,360]");
        // The expected cadence 166 matches steps over time: 3000 steps in 18 minutes is 166.7 per
        // minute, shown as 166.
        run.setCadenceDetail("[160,170,0,180]");
        // The expected stride of 100 cm matches 3000 m over 3000 steps.
        run.setStrideDetail("[100,110,105]");
        // south-west to north-east in four points, the last leg the fastest
        run.setGpsDetail("[{\"lon\":116.30,\"lat\":39.90,\"t\":0},{\"lon\":116.31,\"lat\":39.90,\"t\":300},"
                + "{\"lon\":116.31,\"lat\":39.91,\"t\":600},{\"lon\":116.32,\"lat\":39.92,\"t\":800}]");
        // Samples at the start, at 9 minutes and at 18 minutes: 110, 150 and 130 give the expected
        // average 130 and maximum 150.
        run.setHeartrateDetail("[{\"t\":" + (today + 7 * 3600) + ",\"q\":110},{\"t\":" + (today + 7 * 3600 + 540) + ",\"q\":150},"
                + "{\"t\":" + (today + 7 * 3600 + 1080) + ",\"q\":130}]");
        // Zone times in seconds: 300 and 600 show as 5 and 10 minutes.
        run.setFatBurning("300");
        run.setCardiopulmonaryExercise("600");
        run.setPeakExercise("120");
        return run;
    }

    /**
     * RecyclerView binds only rows near the screen, so this waits for the adapter to hold the
     * position, scrolls to it, and waits for its view holder before returning the row view.
     */
    private View row(int position) throws InterruptedException {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The value line of one figure of the summary. */
    private static String figure(View root, int id) {
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(1)).getText().toString();
    }

    @Test
    public void workoutShowsSummaryTrackPaceCadenceStrideAndHeartRate() throws Exception {
        // The day's summary carries 9000 steps, which the impact row at position 7 is expected to
        // quote.
        WatchSummary day = new WatchSummary();
        day.setUserId(UserSession2.getInstance().getUserId());
        day.setDataNum(today);
        day.setStep(9000);
        day.setDistance(6000);
        dao(WatchSummaryDao.class).insertWatchData(day).blockingFirst();
        ExerciseDetailActivity.start(MainApplication.appContext, outdoorRun(), 0);
        // Under Robolectric, start only records the intent; building the activity from it carries
        // the extras as the app would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExerciseDetailActivity activity = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.exercise_detail_rv);

        View summary = row(0);
        // 3000 m shows as 3.0 km.
        assertEquals("3.0 " + activity.getString(R.string.kilometre), figure(summary, R.id.distance_layout));
        // 1080 s is 18 minutes.
        assertEquals("00:18:00", figure(summary, R.id.duration_layout));
        assertEquals(activity.getString(R.string.goal) + "5" + activity.getString(R.string.kilometre), text(summary, R.id.target_value_tv));
        // 3000 of the 5000 target is 60%.
        assertEquals(activity.getString(R.string.over) + " 60%", text(summary, R.id.target_progress_tv));

        View track = row(1);
        // With a GPS track present, the no-track placeholder stays hidden.
        assertEquals(View.GONE, track.findViewById(R.id.not_track_rl).getVisibility());
        // The toggle hides the map and shows the drawn preview instead.
        track.findViewById(R.id.map_visibility_btn).performClick();
        shadowOf(getMainLooper()).idle();
        MapPreviewView preview = track.findViewById(R.id.map_bg_view);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, track.findViewById(R.id.map).getVisibility());
        // the preview draws the start dot where the map projects the first point: bottom left, inside the padding
        Bitmap bitmap = Bitmap.createBitmap(track.getWidth(), track.findViewById(R.id.map).getHeight(), Bitmap.Config.ARGB_8888);
        // The preview is laid out at the bitmap's size before drawing, so its drawing fills the
        // bitmap.
        preview.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        preview.draw(new Canvas(bitmap));
        // 40 dp in pixels, the inset from the edges where the end points are expected.
        int padding = DeviceUtils.dpToPx(40f);
        // The first point, the most south-western, lands at the bottom-left inset in the start
        // colour.
        assertEquals(activity.getResources().getColor(R.color.track_start), bitmap.getPixel(padding, bitmap.getHeight() - padding));
        // The last point, the most north-eastern, lands at the top-right inset in the end colour.
        assertEquals(activity.getResources().getColor(R.color.track_end), bitmap.getPixel(bitmap.getWidth() - padding, padding));

        View pace = row(2);
        assertEquals("05\u203250\u2033", text(pace, R.id.fastest_pace_tv));
        assertEquals("06\u203200\u2033", text(pace, R.id.average_pace_tv));
        assertEquals(3, ((LinearLayout) pace.findViewById(R.id.pace_content_ll)).getChildCount());

        assertEquals("166" + activity.getString(R.string.step_pre_minute), text(row(3), R.id.step_frequency_tv));
        assertEquals("100" + activity.getString(R.string.cm_pre_step), text(row(4), R.id.stride_tv));

        View heart = row(5);
        assertEquals("130" + activity.getString(R.string.heart_rate_per_minute), text(heart, R.id.average_heart_rate_tv));
        assertEquals("150" + activity.getString(R.string.heart_rate_per_minute), text(heart, R.id.max_heart_rate_tv));
        View zones = row(6);
        assertEquals("5" + activity.getString(R.string.minute), text(zones, R.id.fat_burn_exercise_minute_tv));
        assertEquals("10" + activity.getString(R.string.minute), text(zones, R.id.cardio_exercise_minute_tv));

        View impact = row(7);
        assertTrue(text(impact, R.id.step_desc_tv).contains("9000"));

        // The back arrow finishes the screen.
        activity.findViewById(R.id.id_left_iv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void workoutWithoutGpsShowsNoPaceCadenceOrStrideRowsAndItsDurationOnOneLine() throws Exception {
        SportServerData run = outdoorRun();
        // gpsStatus 1 and the empty arrays leave no track and no per-segment data.
        run.setGpsStatus(1);
        run.setExerciseTime(1500);
        run.setSpeedDetail("[]");
        run.setCadenceDetail("[]");
        run.setStrideDetail("[]");
        run.setGpsDetail("[]");
        ExerciseDetailActivity.start(MainApplication.appContext, run, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ExerciseDetailActivity activity = Robolectric.buildActivity(ExerciseDetailActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.exercise_detail_rv);

        TextView duration = (TextView) ((ViewGroup) row(0).findViewById(R.id.duration_layout)).getChildAt(1);
        // 1500 s is 25 minutes.
        assertEquals("00:25:00", duration.getText().toString());
        // The value must fit on a single line without wrapping.
        assertEquals(1, duration.getLineCount());
        // after the summary comes the heart rate
        assertEquals("130" + activity.getString(R.string.heart_rate_per_minute), text(row(1), R.id.average_heart_rate_tv));
    }
}
