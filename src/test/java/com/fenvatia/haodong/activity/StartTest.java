/*
 * Checks where LauncherActivity sends the user. On a first start it starts the guide screen and
 * finishes itself. After a phone account has registered and logged in, a fresh launcher starts the
 * main screen directly, with fromType 1003 in its intent.
 */
package com.fenvatia.haodong.activity;

import android.content.Intent;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.account.LoginActivity;
import com.fenvatia.haodong.activity.main.WatchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void firstStartReachesTheGuide() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // nextStarted drives the main looper until the app starts a screen, for up to 20 s of real
        // time, and fails unless that screen is WatchGuideActivity.
        Ui.nextStarted(WatchGuideActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void nextStartGoesStraightToTheMainScreen() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13800138000", "secret12");
        LoginActivity login = Accounts.phoneLogin();
        Ui.type(login, R.id.id_phone_edit, "13800138000");
        Ui.type(login, R.id.id_pwd_edit, "secret12");
        Ui.click(login, R.id.id_submit_layout);
        // getNextStartedActivity hands out each started intent only once, so this call takes the
        // login's main-screen intent off the queue; the nextStarted below can then see only the
        // launcher's own start.
        Ui.nextStarted(WatchMainActivity.class);

        // The launcher itself is not kept: only the intent it starts is checked.
        Robolectric.buildActivity(LauncherActivity.class).setup();

        Intent main = Ui.nextStarted(WatchMainActivity.class);
        assertEquals(1003, main.getIntExtra("fromType", 0));
    }
}
