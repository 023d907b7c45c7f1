/*
 * Prepares each workout test. It resets the shared replacement server and connects a simulated
 * watch through the watch stack with a logged-in user. It then sends RxJava's computation timers
 * to a TestScheduler. Course 101's package is downloaded from the server and unzipped into the
 * courses folder. The exercise model is fetched through the app's own Retrofit service, and
 * ExerciseVideoActivity is built from the intent its start method queues. Tests move time only
 * through runUntil and run, which step the TestScheduler and the main looper together in 20 ms
 * slices. Idling the looper also advances SystemClock, the clock ShadowPacedAudioTrack reads.
 */
package com.fenvatia.haodong.activity.main.find.courses;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.video.ExerciseVideoActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesExerciseModel;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.lib.util.ZipUtils;
import com.fenvatia.scale.ui.base.BaseModel;
import com.jalrarel.appplugin.MtkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video workout of course 101 (16 jumping jacks, a 20 s rest, 45 s of high knees) with the
 * simulated watch connected, as the detail screen starts it once the package is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPacedAudioTrack.class)
public abstract class WorkoutTestBase {

    /**
     * Once setUp installs the handler, every computation scheduler the workout asks for is this
     * one, so its timers fire only when the test advances it.
     */
    final TestScheduler timers = new TestScheduler();
    Application app;
    ReplacementServer server;
    SimulatedWatch watch;
    WatchUserBaseModel user;
    ExerciseVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.shared();
        // ReplacementServer.shared() returns one instance for all tests, so state left by earlier
        // tests is cleared first.
        server.reset();
        watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        user = WatchTestSupport.logIn(server.getBaseUrl(), "runner");
        MtkManager.getInstance().assignMac(watch.getAddress());
        MtkManager.getInstance().startScan(true);
        // The workout must start with the watch connected, because the tests check the frames the
        // watch receives.
        WatchTestSupport.waitFor("the watch", MtkManager.getInstance()::hasConned);
        // from here the workout's RxJava timers run on the test's clock
        RxJavaPlugins.setComputationSchedulerHandler(s -> timers);
        CourseTestSupport.installAudioDecoders();

        // the downloaded course package, unzipped where the detail screen leaves it
        File zip = new File(app.getCacheDir(), "course_101.zip");
        try (InputStream in = new URL(server.getBaseUrl() + "media/course/course_101.zip").openStream();
             FileOutputStream out = new FileOutputStream(zip)) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        ZipUtils.unzip(zip.getPath(), StorageUtils.getCoursesPath());
        // An empty anonymous BaseModel subclass gives access to getRetrofitService. blockingFirst
        // waits for the first response, and getData unwraps the model.
        CoursesExerciseModel model = new BaseModel() {
        }.getRetrofitService(CourseHttpService.class).getCoursesExerciseInfo("101").blockingFirst().getData();

        ExerciseVideoActivity.start(app, StorageUtils.getCoursesPath() + "/course_101", model);
        // setup runs create, start and resume and makes the activity visible, so views can be
        // found and clicked right away.
        activity = Robolectric.buildActivity(ExerciseVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the TestScheduler does not leak into later
        // tests.
        RxJavaPlugins.reset();
    }

    /** Runs the app's clocks (looper, RxJava timers, the players) until the condition holds. */
    void runUntil(String what, long maxMillis, Callable<Boolean> condition) throws Exception {
        // Each 20 ms slice moves both clocks by the same amount, then checks the condition. The 1
        // ms real sleep gives background threads time to work. With maxMillis = 2000 there are at
        // most 100 slices; on timeout the error reports the action, count, time and rest-layout
        // visibility.
        for (long t = 0; t < maxMillis; t += 20) {
            timers.advanceTimeBy(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(1);
        }
        throw new AssertionError("no " + what + " within " + maxMillis + " ms; action " + text(R.id.id_action_name_tv)
                + " " + text(R.id.id_vertical_bout_tv) + " time " + text(R.id.id_time_tv) + " rest " + visibility(R.id.id_rest_layout));
    }

    /**
     * Same slicing with no condition, used to show that a value stays unchanged over a span.
     */
    void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 20) {
            timers.advanceTimeBy(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(1);
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The command byte of the last action packet (0x51) the watch got: 1 start, 2 pause, 3 done, 4 resume. */
    int lastActionCommand() {
        return watch.getLastFrame(0x51)[5];
    }
}
