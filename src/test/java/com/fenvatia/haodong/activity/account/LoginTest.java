/*
 * Exercises the login screens against the replacement server by password, by code and by email,
 * and with a wrong password. Each test first registers its account through Accounts.register. A
 * login counts as done when WatchMainActivity starts and the id the server gave the account is
 * saved in AccountPrefs or UserSession2.
 */
package com.fenvatia.haodong.activity.account;

import android.content.Intent;
import android.widget.EditText;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    /**
     * The id the replacement server assigned when the account registered, which the app must save
     * after logging in.
     */
    private int userId(String account) {
        return ReplacementServer.shared().getUser(account).getIntValue("id");
    }

    @Test
    public void logInByPassword() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();

        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.type(login, R.id.id_pwd_edit, "secret12");
        Ui.click(login, R.id.id_submit_layout);

        Intent main = Ui.nextStarted(WatchMainActivity.class);
        // The password login starts the main screen with fromType 1001, where the launcher's start
        // in StartTest carries 1003.
        assertEquals(1001, main.getIntExtra("fromType", 0));
        // The login screen must already be finishing by the time its main-screen intent is seen.
        assertTrue(login.isFinishing());
        assertEquals(userId(PHONE), AccountPrefs.getUserId());
        assertEquals(PHONE, AccountPrefs.getPhone());
    }

    @Test
    public void logInByCode() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();

        // Tapped before the code fields are used: the code login then goes through id_send_tv and
        // id_code_edit instead of the password field.
        Ui.click(login, R.id.id_right_tv);
        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.click(login, R.id.id_send_tv);
        // The code is read back from the replacement server, which keeps the last code made for
        // each account, and is typed in as a user would type it.
        Ui.waitUntil("the code", () -> ReplacementServer.shared().getLastCode(PHONE) != null);
        Ui.type(login, R.id.id_code_edit, ReplacementServer.shared().getLastCode(PHONE));
        Ui.click(login, R.id.id_submit_layout);

        Ui.nextStarted(WatchMainActivity.class);
        assertEquals(userId(PHONE), UserSession2.getInstance().getUserId());
    }

    @Test
    public void logInByEmail() {
        // USA is position 3 in the region list, and it leads to EmailLoginActivity. So this test
        // walks the guide by hand instead of calling Accounts.phoneLogin, which always picks
        // China.
        Accounts.register(Accounts.USA, R.id.id_email_edit, "ann@example.com", "secret12");
        Ui.click(Accounts.guide(), R.id.id_login_tv);
        Accounts.pickRegion(Ui.open(AreaActivity.class), Accounts.USA);
        EmailLoginActivity login = Ui.open(EmailLoginActivity.class);

        Ui.type(login, R.id.id_email_edit, "ann@example.com");
        Ui.type(login, R.id.id_pwd_edit, "secret12");
        Ui.click(login, R.id.id_submit_layout);

        Ui.nextStarted(WatchMainActivity.class);
        assertEquals(userId("ann@example.com"), AccountPrefs.getUserId());
        assertEquals("ann@example.com", AccountPrefs.getEmail());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSelectsThePassword() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();

        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.type(login, R.id.id_pwd_edit, "wrong123");
        Ui.click(login, R.id.id_submit_layout);

        // Any toast ends the wait, because the answer arrives asynchronously; the exact text is
        // checked only after one exists.
        Ui.waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        EditText pwd = login.findViewById(R.id.id_pwd_edit);
        // 8 is the length of "wrong123", so the selection covers the whole wrong password.
        assertEquals(8, pwd.getSelectionEnd() - pwd.getSelectionStart());
        assertFalse(login.isFinishing());

        // the right one, and a tap on the button's label logs in
        Ui.type(login, R.id.id_pwd_edit, "secret12");
        // touch sends a down/up pair to the label's parent at the label's centre. This checks that
        // a finger on the label reaches the submit action, which performClick on the layout would
        // not show.
        Ui.touch(login.findViewById(R.id.id_submit_tv));
        Ui.nextStarted(WatchMainActivity.class);
        assertEquals(userId(PHONE), AccountPrefs.getUserId());
    }
}
