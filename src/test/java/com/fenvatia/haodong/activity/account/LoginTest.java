package com.fenvatia.haodong.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
        assertEquals(1001, main.getIntExtra("fromType", 0));
        assertTrue(login.isFinishing());
        assertEquals(userId(PHONE), AccountPrefs.getUserId());
        assertEquals(PHONE, AccountPrefs.getPhone());
    }

    @Test
    public void logInByCode() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();

        Ui.click(login, R.id.id_right_tv);
        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.click(login, R.id.id_send_tv);
        Ui.waitUntil("the code", () -> ReplacementServer.shared().getLastCode(PHONE) != null);
        Ui.type(login, R.id.id_code_edit, ReplacementServer.shared().getLastCode(PHONE));
        Ui.click(login, R.id.id_submit_layout);

        Ui.nextStarted(WatchMainActivity.class);
        assertEquals(userId(PHONE), UserSession2.getInstance().getUserId());
    }

    @Test
    public void logInByEmail() {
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

    /** A finger's tap (down, up) on the middle of the view, given to the screen as Android gives it. */
    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSelectsThePassword() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();

        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.type(login, R.id.id_pwd_edit, "wrong123");
        Ui.click(login, R.id.id_submit_layout);

        Ui.waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        EditText pwd = login.findViewById(R.id.id_pwd_edit);
        assertEquals(8, pwd.getSelectionEnd() - pwd.getSelectionStart());
        assertFalse(login.isFinishing());

        // the right one, and a tap on the button's label logs in
        Ui.type(login, R.id.id_pwd_edit, "secret12");
        touch(login, R.id.id_submit_tv);
        Ui.nextStarted(WatchMainActivity.class);
        assertEquals(userId(PHONE), AccountPrefs.getUserId());
    }
}
