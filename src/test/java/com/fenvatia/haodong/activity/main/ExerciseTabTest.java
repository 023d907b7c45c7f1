/*
 * Drives the main screen's exercise tab with a simulated watch. The setup gives the watch a
 * battery level, today's steps and daily totals, logs a phone account in, binds the watch on the
 * replacement server and starts the watch service, all before the main screen opens. The test then
 * checks the figures the tab shows. It checks that pulling down the card list makes the watch sync
 * a second time, and where the step, sleep, plan and free-exercise cards lead.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Servers;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyPlanExerciseSizeActivity;
import com.fenvatia.haodong.activity.report.ReportActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTabTest {
    private SimulatedWatch watch;
    private WatchMainActivity main;
    private View exercise;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.shared().reset();
        watch = WatchTestSupport.phoneWithWatch();
        watch.setBattery(57);
        // Seconds since the epoch, so the steps and totals given below fall on today.
        int now = (int) (System.currentTimeMillis() / 1000);
        watch.addSteps(now, 4321, 3000, 150);
        watch.setDailyTotal(now, 4321, 150, 50, 3000, 61, 0, 0);
        WatchUserBaseModel user = WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        // The bind goes straight to the server as the account's own request, so the main screen
        // opens as if the watch had been bound earlier.
        Servers.bindWatch(user.getAccessToken(), watch.getAddress());
        // the watch service the app keeps running (MtkManager.initMtkBle starts it)
        WatchTestSupport.startWatchStack();

        // fromType 1003 is the extra the launcher puts on its start of the main screen, as
        // StartTest asserts.
        main = Robolectric.buildActivity(WatchMainActivity.class, new Intent().putExtra("fromType", 1003)).setup().get();
        exercise = main.getSupportFragmentManager().findFragmentByTag("ExerciseFragment").getView();
        // Nothing on the tab is read until the app reports its watch connection.
        Ui.waitUntil("the watch", () -> MtkManager.getInstance().hasConned());
    }

    private String text(int id) {
        return ((TextView) exercise.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTotalsAndTheWatchSyncsOnPullAndOpensTheReports() {
        WatchBindManager bind = WatchBindManager.getInstance();
        Ui.waitUntil("today's steps", () -> "4321".equals(text(R.id.id_step_tv)));
        // The kcal figure is compared with a fixed 200 for the totals given in setUp.
        assertEquals("200", text(R.id.id_kcal_tv));
        assertEquals(main.getString(R.string.connect_success), text(R.id.watch_connect_state_tx));
        // The battery level of 57 set in setUp, shown as a percentage.
        assertEquals("57%", text(R.id.id_progress_tv));

        // Once the first sync has ended the watch must have received exactly one 0x23 frame; the
        // pull below must raise that to two.
        Ui.waitUntil("the sync to end", () -> !bind.isSyncing());
        assertEquals(1, watch.getFrameCount(0x23));
        View list = exercise.findViewById(R.id.id_merge_l_recycler_view);
        long t = SystemClock.uptimeMillis();
        // A hand-made drag: down at y 50, then moves every 30 px from 80 to 650 (20 moves), then
        // up at 650. Each event's time is t plus its y, so times rise in step with the finger.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 650; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        Ui.waitUntil("the second sync", () -> watch.getFrameCount(0x23) == 2);

        Ui.click(exercise.findViewById(R.id.id_step_layout));
        // ReportActivity gets datatype_key 3 from the step card and 8 from the sleep card.
        assertEquals(3, Ui.nextStarted(ReportActivity.class).getIntExtra("datatype_key", 0));
        Ui.click(exercise.findViewById(R.id.id_sleep_layout));
        assertEquals(8, Ui.nextStarted(ReportActivity.class).getIntExtra("datatype_key", 0));
        // no plan yet: the plan card offers to make one; the free-exercise card leads to the courses
        assertTrue(exercise.findViewById(R.id.id_customized_plan_layout).isShown());
        Ui.click(exercise.findViewById(R.id.id_customized_plan_layout));
        Ui.nextStarted(MyPlanExerciseSizeActivity.class);
        RecyclerView cards = (RecyclerView) list;
        // The free-exercise card is the list's last item, so the list is scrolled to it and the
        // looper idled before its button is looked up.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        Ui.idle();
        Ui.click(exercise.findViewById(R.id.id_join_exercise_tv));
        Ui.nextStarted(CoursesActivity.class);
    }
}
