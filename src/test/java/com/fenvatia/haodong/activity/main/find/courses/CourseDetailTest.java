/*
 * Robolectric tests of the detail screen for course 101, with a logged-in user and a simulated
 * watch. The bottom button changes role as the test goes on: join, then download, then pause and
 * resume, then start workout. tapButton spaces the taps out because the screen drops quick
 * repeats. The downloader's service is built by the test from each recorded service start, since
 * Robolectric only records them. setUp also registers storage stats for external storage and the
 * cache folder.
 */
package com.fenvatia.haodong.activity.main.find.courses;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseBackgroundMusicActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.CourseExplainActivity;
import com.fenvatia.haodong.activity.main.find.courses.video.ExerciseVideoActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.jalrarel.appplugin.MtkManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

/** The course detail screen of course 101: what it shows, joining and leaving, the download, the start. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    private Application app;
    private ReplacementServer server;
    private SimulatedWatch watch;
    private WatchUserBaseModel user;
    /**
     * Replaced each time open() runs.
     */
    private CoursesExerciseActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.shared();
        server.reset();
        watch = WatchTestSupport.phoneWithWatch();
        user = WatchTestSupport.logIn(server.getBaseUrl(), "walker");
        // a phone with free space
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        ShadowStatFs.registerStats(app.getCacheDir(), 10000, 10000, 10000);
    }

    private void open() throws Exception {
        // start only records an intent; building the activity from that intent gives it the extras
        // the app put there.
        CoursesExerciseActivity.start(app, 101);
        activity = Robolectric.buildActivity(CoursesExerciseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the name the server gives course 101, so later reads see loaded data.
        waitFor("the course", () -> text(R.id.id_courses_name_tv).equals("Morning cardio"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap on the bottom button, a little after the last one (it ignores taps within 500 ms of the wall clock). */
    private void tapButton() throws InterruptedException {
        // A real sleep, since the 500 ms guard reads the wall clock. The looper is then moved on
        // 600 ms so that delayed main-thread work also runs.
        Thread.sleep(550);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(R.id.id_start_exercise_layout).performClick();
        // Runs the click's posted work before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The downloader's service, created as the system would when the app asks for it. */
    private void runDownloadService() {
        Intent intent;
        // Drains every recorded service start. Only the downloader's service is built, created and
        // sent startCommand with flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(FileDownloadService.SharedMainProcessService.class.getName())) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void showsTheCourseJoinsAndLeaves() throws Exception {
        open();
        assertEquals("Beginner", text(R.id.id_courses_difficulty_tv));
        assertEquals("1", text(R.id.id_courses_count_tv));
        assertEquals("A short full-body warm-up to start the day.", text(R.id.id_courses_explain_tv));
        assertEquals("Breeze", text(R.id.id_courses_music_tv));
        RecyclerView actions = activity.findViewById(R.id.id_courses_list_rv);
        // Course 101 has four action rows.
        assertEquals(4, actions.getAdapter().getItemCount());
        assertEquals("Join course", text(R.id.id_start_exercise_tv));

        // an action row opens its video preview
        actions.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click on row index 3, the fourth action, should show a preview dialog named "High
        // knees"; back then closes it.
        assertTrue(activity.getConfirmDialog().isShowing());
        assertEquals("High knees", ((TextView) activity.getConfirmDialog().findViewById(R.id.id_video_preview_name_tv)).getText().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // the notes and the music open their screens
        activity.findViewById(R.id.id_courses_explain_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started screen is checked and taken straight away, so the next check reads the music
        // screen's intent.
        assertEquals(CourseExplainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.id_courses_music_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CourseBackgroundMusicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first tap joins; the server then holds one joined course, and the button turns into
        // the download offer.
        tapButton();
        waitFor("the join", () -> server.getJoinedCourses(user.getUserId()).size() == 1);
        waitFor("the download offer", () -> text(R.id.id_start_exercise_tv).equals("Download course"));
        assertEquals("Course joined", ShadowToast.getTextOfLatestToast());
        assertEquals(101, server.getJoinedCourses(user.getUserId()).get(0).getIntValue("courseId"));

        // opened again, a joined course offers to leave it
        activity.finish();
        // open() builds a new screen, so the leave icon only appears because the join was stored
        // on the server.
        open();
        // The right icon offers leaving; the dialog's right button confirms it, which closes the
        // screen and empties the server's join list.
        activity.findViewById(R.id.id_right_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_right_tv).performClick();
        waitFor("the screen to close", activity::isFinishing);
        assertEquals(0, server.getJoinedCourses(user.getUserId()).size());
    }

    @Test
    public void downloadsWithPauseAndResumeThenStartsTheWorkout() throws Exception {
        open();
        tapButton();
        waitFor("the download offer", () -> text(R.id.id_start_exercise_tv).equals("Download course"));

        // on mobile data the size is confirmed first; the package comes over a slow line
        server.setFileRate(400);
        // setFileRate(400) slows the package down so the download is still running when the pause
        // tap comes. This tap brings up the size prompt.
        tapButton();
        Dialog sizeDialog = ShadowDialog.getLatestDialog();
        // The title of the size prompt names a size in MB; its left button accepts the download.
        assertTrue(((TextView) sizeDialog.findViewById(R.id.id_title_tv)).getText().toString().contains("MB"));
        sizeDialog.findViewById(R.id.id_left_tv).performClick();
        // The download is asked for as a service start, which runService must then carry out.
        waitFor("the downloader to be asked for", () -> shadowOf(app).peekNextStartedService() != null);
        runDownloadService();
        waitFor("the download to run", () -> activity.findViewById(R.id.id_progress_view).getVisibility() == View.VISIBLE);

        // a tap while it runs pauses it; the next one goes on
        tapButton();
        waitFor("the pause", () -> text(R.id.id_start_exercise_tv).startsWith("Paused"));
        tapButton();
        waitFor("the download again", () -> text(R.id.id_start_exercise_tv).startsWith("Downloading"));
        // Resuming asks for the service again, so it is run a second time.
        runDownloadService();
        waitFor("the finished download", () -> text(R.id.id_start_exercise_tv).equals("Start workout"));
        File folder = new File(app.getCacheDir(), "courses/course_101");
        // The finished package leaves 6 entries in courses/course_101 under the cache folder. That
        // folder's path is later handed to the workout.
        assertEquals(6, folder.list().length);

        // no watch: it asks for one
        tapButton();
        // The prompt must be a new dialog and not the size dialog, which is why the test checks
        // identity and not only isShowing.
        waitFor("the watch prompt", () -> ShadowDialog.getLatestDialog() != sizeDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Connect your watch before you start the workout",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_left_tv).performClick();

        // The watch stack is started and pointed at the simulated watch's address, and the test
        // waits until it reports a connection before the next tap.
        WatchTestSupport.startWatchStack();
        MtkManager.getInstance().assignMac(watch.getAddress());
        MtkManager.getInstance().startScan(true);
        waitFor("the watch", MtkManager.getInstance()::hasConned);
        tapButton();
        // peek, not get, so the intent is still there for the path check below.
        waitFor("the workout", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ExerciseVideoActivity.class.getName());
        });
        // The workout receives the course folder as the "path" extra.
        assertEquals(folder.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("path"));
    }
}
