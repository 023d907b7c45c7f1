/*
 * Taps the WeChat button on the phone login screen twice, each time from a new guide screen. The
 * first tap must create exactly one user on the replacement server, with registerType 5. The
 * second must reuse that user, the app saving the same id both times.
 */
package com.fenvatia.haodong.activity.account;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void weChatSignsUpTheFirstTimeAndLogsInTheNext() {
        LoginActivity login = Accounts.phoneLogin();
        Ui.click(login, R.id.id_weixin_login_iv);
        Ui.nextStarted(WatchMainActivity.class);

        // getUsers lists the accounts the server holds; right after reset, a size of one means the
        // WeChat tap created exactly one.
        assertEquals(1, ReplacementServer.shared().getUsers().size());
        JSONObject user = ReplacementServer.shared().getUsers().get(0);
        assertEquals(5, user.getIntValue("registerType"));
        assertEquals(user.getIntValue("id"), AccountPrefs.getUserId());

        // A second pass from a fresh guide screen: the count staying at one shows that no new
        // account was made.
        login = Accounts.phoneLogin();
        Ui.click(login, R.id.id_weixin_login_iv);
        Ui.nextStarted(WatchMainActivity.class);

        assertEquals(1, ReplacementServer.shared().getUsers().size());
        assertEquals(user.getIntValue("id"), AccountPrefs.getUserId());
    }
}
