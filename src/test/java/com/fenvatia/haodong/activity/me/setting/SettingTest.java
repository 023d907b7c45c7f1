/*
 * Registers an account through the main screen, opens settings from the Me tab and logs out. The
 * test checks that the guide screen starts, that both screens finish and that the stored and
 * session user ids are 0. It then checks that a new launcher start goes to the guide again.
 */
package com.fenvatia.haodong.activity.me.setting;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.LauncherActivity;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.WatchGuideActivity;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void loggingOutReturnsToTheGuideAndTheNextStartStaysThere() {
        ReplacementServer.shared().reset();
        WatchTestSupport.phoneWithWatch();
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13800138000", "secret12")).setup().get();
        Ui.click(main, R.id.id_me_layout);
        Ui.click(main, R.id.use_setting_ll);
        SettingActivity setting = Ui.open(SettingActivity.class);

        Ui.click(setting, R.id.id_logout_tv);

        Ui.nextStarted(WatchGuideActivity.class);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // A user id of 0 in both the preferences and the session is what logout must leave behind.
        assertEquals(0, AccountPrefs.getUserId());
        assertEquals(0, UserSession2.getInstance().getUserId());

        // A fresh launcher start must also go to the guide, so the logout holds across a restart.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Ui.nextStarted(WatchGuideActivity.class);
    }
}
