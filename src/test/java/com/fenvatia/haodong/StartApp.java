package com.fenvatia.haodong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvatia.haodong.activity.LauncherActivity;
import com.fenvatia.haodong.activity.Servers;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchUserBaseModelDao;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app started from its launcher screen under Robolectric, with the
 * replacement server and the simulated watch running. It follows the screens the app opens, prints
 * the one it stops at and saves a picture of it to target/start-screen.png. Run by name only:
 *
 *   mvn -B test -Dtest=StartApp                  a first start (the guide)
 *   mvn -B test -Dtest=StartApp -Dstart.account  with an account logged in and the watch bound
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        if (System.getProperty("start.account") != null) {
            int now = (int) (System.currentTimeMillis() / 1000);
            watch.addSteps(now, 6180, 4500, 210);
            watch.setDailyTotal(now, 6180, 210, 90, 4500, 62, 430, 25);
            WatchUserBaseModel user = WatchTestSupport.logIn(server.getBaseUrl(), "13800138000");
            user.setRealName("Demo");
            user.setBirthday(19900101);
            // kept on the phone as a login keeps it
            new BaseModel() {
            }.getDatabase(RuntimeEnvironment.getApplication(), WatchUserBaseModelDao.class).insertWatchUserBase(user).blockingFirst();
            Servers.bindWatch(user.getAccessToken(), watch.getAddress());
        }

        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next;
        while ((next = nextScreen()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        if (System.getProperty("start.account") != null) {
            Ui.waitUntil("the watch to connect and sync",
                    () -> MtkManager.getInstance().hasConned() && !WatchBindManager.getInstance().isSyncing());
        }
        Ui.waitUntil("the screen to settle", () -> true);

        File picture = new File("target/start-screen.png");
        save(screen.getWindow().getDecorView(), picture);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Screenshot: " + picture.getAbsolutePath());
    }

    /** The next screen the app started, after letting the main looper run a while. */
    private static Intent nextScreen() {
        for (int i = 0; i < 300; i++) {
            Ui.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
