/*
 * Covers the running-plan screen in two tests. The first connects a simulated watch and saves a
 * one-week plan starting today. It opens the screen as "my plans" would and checks the title, the
 * course total and today's course, and the plan frame sent to the watch. It then checks that the
 * calendar draws each day's number last, that a rest day hides the course list, and that today's
 * course opens with its ids. Finally it deletes the plan and checks the server, the cleared watch
 * frame and the EventBus unregistration after destroy. The second saves a four-week plan and runs
 * "download all" while it starts the downloader's service by hand. It checks each unzipped course
 * folder, then shows that a second "download all" leaves an emptied file untouched.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.plan.PlanTestSupport;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.view.CustomCircleView;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.jalrarel.appplugin.MtkManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen gives room for the calendar and course list to lay out their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RunningPlanTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void runningPlanShowsItsDaysGoesToTheWatchAndIsDeleted() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        PlanTestSupport.signUp("runner");
        MtkManager.getInstance().assignMac(watch.getAddress());
        MtkManager.getInstance().startScan(true);
        // The watch must be connected before the screen opens, because the plan frame it receives
        // is checked below.
        WatchTestSupport.waitFor("the watch", MtkManager.getInstance()::hasConned);
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
        int userTrainId = PlanTestSupport.savePlan(1, today);
        // The plan is read back the way the screen reads it. The first day's first course is taken
        // as today's, since the plan starts today.
        JSONObject plan = PlanTestSupport.plan(userTrainId);
        JSONArray days = plan.getJSONArray("courseEveryDay");
        JSONObject todays = days.getJSONObject(0).getJSONArray("courseVoList").getJSONObject(0);

        // as my plans opens it
        ActivityController<MyRealPlanActivity> screen = Robolectric.buildActivity(MyRealPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyRealPlanActivity.class).putExtra("planId", userTrainId).putExtra("create", false));
        // setup runs the whole start-up lifecycle, so the screen's load request is already under
        // way.
        MyRealPlanActivity activity = screen.setup().get();
        RecyclerView courses = activity.findViewById(R.id.id_merge_recycler_view);
        PlanTestSupport.await(() -> courses.getChildCount() == 1);
        assertEquals(plan.getString("trainName"), text(activity.getWindow().getDecorView(), R.id.id_plan_title_tv));
        // The total shows 7 for this one-week plan.
        assertEquals("7", text(activity.getWindow().getDecorView(), R.id.id_courses_total_val));
        assertEquals(todays.getString("name"), text(courses.getChildAt(0), R.id.id_title_tv));

        // the plan went to the watch: 0D 57 <length> 13, start, end, 7 days, then a record a day
        byte[] frame = watch.getLastFrame(0x57);
        assertEquals(7, frame[13]);
        // ISO-8859-1 maps each byte to one char, so the course name is found only where it was
        // written byte for byte.
        assertTrue(new String(frame, StandardCharsets.ISO_8859_1).contains(todays.getString("name")));

        // a rest day shows no course; today's course opens as a plan course
        RecyclerView calendar = activity.findViewById(R.id.id_calendar_recycler_view);
        int restDay = -1;
        // The loop stops at the first match, because restDay turns non-negative. For example,
        // cells [yesterday, today (training), tomorrow (rest)] give restDay = 2, while yesterday
        // is skipped by the time >= today check.
        for (int i = 0; i < calendar.getChildCount() && restDay < 0; i++) {
            long time = ((MyRealPlanCalendarModel) calendar.getChildAt(i).getTag()).getTime();
            boolean training = false;
            for (int j = 0; j < days.size(); j++) {
                // |= keeps training true once any plan day matches this cell's time.
                training |= days.getJSONObject(j).getLongValue("day") == time;
            }
            restDay = time >= today && !training ? i : -1;
        }
        // a day's number is drawn over its circle's fill
        int filled = 0;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            CustomCircleView circle = calendar.getChildAt(i).findViewById(R.id.id_circle_view);
            List<String> drawn = new ArrayList<>();
            // A Canvas subclass records each drawCircle as its paint style name and each drawText
            // as its text, in call order, instead of drawing.
            circle.draw(new Canvas(Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawCircle(float cx, float cy, float radius, Paint paint) {
                    drawn.add(paint.getStyle().name());
                }

                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawn.add(text);
                }
            });
            filled += drawn.contains("FILL") ? 1 : 0;
            // The last recorded call must be the day number, so it is drawn after any circle.
            assertTrue(drawn.toString(), drawn.get(drawn.size() - 1).matches("\\d+"));
        }
        // At least one calendar cell must draw a filled circle.
        assertTrue(filled > 0);
        calendar.getChildAt(restDay).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_rest_layout).getVisibility());
        // A rest day shows the rest layout in place of the course list.
        assertEquals(View.GONE, courses.getVisibility());
        // Selecting today's cell again brings back today's course row.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (((MyRealPlanCalendarModel) calendar.getChildAt(i).getTag()).getTime() == today) {
                calendar.getChildAt(i).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
        courses.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoursesExerciseActivity.class.getName(), course.getComponent().getClassName());
        // The course screen gets coursesId, userTrainCourseId and userTrainId, all matching the
        // plan's record for today.
        assertEquals(todays.getIntValue("courseId"), course.getIntExtra("coursesId", 0));
        assertEquals(todays.getIntValue("userTrainCourseId"), course.getIntExtra("userTrainCourseId", 0));
        assertEquals(userTrainId, course.getIntExtra("userTrainId", 0));

        // deleting it: gone from the server, cleared on the watch, the screen closed
        int uploads = watch.getFrameCount(0x57);
        activity.findViewById(R.id.id_right_iv).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("more");
        // The "more" dialog opened from the right icon; its exit item deletes the plan.
        more.getDialog().findViewById(R.id.id_exit_exercise_tv).performClick();
        PlanTestSupport.await(activity::isFinishing);
        assertEquals(0, PlanTestSupport.SERVER.getPlans(UserSession2.getInstance().getUserId()).size());
        WatchTestSupport.waitFor("the cleared plan", () -> watch.getFrameCount(0x57) == uploads + 1);
        // The cleared plan is sent as a 0x57 frame with 0 days at byte 13.
        assertEquals(0, watch.getLastFrame(0x57)[13]);
        // The presenter lives in a private field of BaseMvpActivity, so it is read by reflection
        // before the activity is destroyed.
        Field presenter = BaseMvpActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        Object plans = presenter.get(activity);
        screen.pause().stop().destroy();
        // After pause, stop and destroy, the presenter must no longer be registered on the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(plans));
    }

    /** Runs the app, starting the download service when the downloader asks for it, until the condition holds. */
    private static void download(java.util.concurrent.Callable<Boolean> done) throws Exception {
        WatchTestSupport.waitFor("the download", () -> {
            Intent started;
            // Robolectric does not run started services by itself. On each poll, every queued
            // service intent is therefore created and started as
            // FileDownloadService.SharedMainProcessService, then the condition is checked.
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, started).create().startCommand(0, 1);
            }
            return done.call();
        });
    }

    @Test
    public void downloadAllFetchesEachCourseOnce() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        PlanTestSupport.signUp("downloader");
        // a phone with free space
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Registering 100000 total, free and available blocks for both storage and cache makes any
        // free-space check pass.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 100000, 100000, 100000);
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400;
        // A four-week plan gives enough days for the same course to appear more than once.
        int userTrainId = PlanTestSupport.savePlan(4, today);
        JSONArray days = PlanTestSupport.plan(userTrainId).getJSONArray("courseEveryDay");
        // four weeks of two courses taken in turn (the first again on day three): on a slow line the copies would overlap
        JSONObject first = days.getJSONObject(0).getJSONArray("courseVoList").getJSONObject(0);
        // Day three (index 2) lists the same zip as day one, so "download all" meets the same file
        // twice.
        assertEquals(first.getString("downloadUrl"), days.getJSONObject(2).getJSONArray("courseVoList").getJSONObject(0).getString("downloadUrl"));
        // The server's file rate is set from twice the first course's size, tying the throttle to
        // that file.
        PlanTestSupport.SERVER.setFileRate(first.getIntValue("size") * 2);
        MyRealPlanActivity activity = Robolectric.buildActivity(MyRealPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyRealPlanActivity.class).putExtra("planId", userTrainId).putExtra("create", false)).setup().get();
        PlanTestSupport.await(() -> ((RecyclerView) activity.findViewById(R.id.id_merge_recycler_view)).getChildCount() == 1);

        activity.findViewById(R.id.id_right_iv).performClick();
        shadowOf(getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("more")).getDialog()
                .findViewById(R.id.id_download_all_file_tv).performClick();
        // The test treats the screen's popup window showing as the end of the download run.
        download(() -> activity.getPopupWindow().isShowing());
        // each course unzipped into courses/<zip name>, with the files the plan lists for it
        File folder = null;
        for (int i = 0; i < days.size(); i++) {
            JSONObject course = days.getJSONObject(i).getJSONArray("courseVoList").getJSONObject(0);
            String zip = course.getString("downloadUrl");
            // The folder is named after the zip without its extension: a URL ending in /abc.zip
            // gives abc.
            folder = StorageUtils.getCourseFile(zip.substring(zip.lastIndexOf("/") + 1, zip.lastIndexOf(".")));
            assertEquals(course.getJSONArray("fileList").size(), folder.list().length);
        }

        // a second "download all" finds them complete and fetches nothing
        File kept = folder.listFiles()[0];
        // Opening and closing a FileOutputStream truncates the file to 0 bytes, which marks it as
        // changed.
        new java.io.FileOutputStream(kept).close();
        // Dismissing the popup lets isShowing signal the end of the next run again.
        activity.getPopupWindow().dismiss();
        Thread.sleep(600);
        activity.findViewById(R.id.id_right_iv).performClick();
        shadowOf(getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("more")).getDialog()
                .findViewById(R.id.id_download_all_file_tv).performClick();
        download(() -> activity.getPopupWindow().isShowing());
        // The file is still empty, so the second run neither downloaded nor unzipped over it.
        assertEquals(0, kept.length());
    }
}
