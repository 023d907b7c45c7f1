/*
 * Registers a phone account, then opens the forgot-password screen from the phone login with the
 * number typed there. It gets a code from the replacement server and enters it. The reset screen
 * that follows must store the new password on the server's user, then finish with RESULT_OK.
 */
package com.fenvatia.haodong.activity.account;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void resetAForgottenPassword() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, PHONE, "secret12");
        LoginActivity login = Accounts.phoneLogin();
        // Nothing is typed into a number field on the forget screen, so sending the code there
        // depends on the number entered here before the link is tapped.
        Ui.type(login, R.id.id_phone_edit, PHONE);
        Ui.click(login, R.id.id_forget_pwd_tv);
        ForgetPwdActivity forget = Ui.open(ForgetPwdActivity.class);

        Ui.click(forget, R.id.id_send_tv);
        Ui.waitUntil("the code", () -> ReplacementServer.shared().getLastCode(PHONE) != null);
        Ui.type(forget, R.id.id_code_edit, ReplacementServer.shared().getLastCode(PHONE));
        Ui.click(forget, R.id.id_submit_layout);

        // Built from the intent ForgetPwdActivity started, so whatever extras the forget step
        // passed on reach the reset screen as they would on a device.
        ActivityController<ResetPwdActivity> reset = Robolectric.buildActivity(ResetPwdActivity.class,
                Ui.nextStarted(ResetPwdActivity.class)).setup();
        Ui.type(reset.get(), R.id.id_pwd_edit, "newpass34");
        Ui.type(reset.get(), R.id.id_once_pwd_edit, "newpass34");
        Ui.click(reset.get(), R.id.id_submit_layout);

        // The server's answer comes back on a background thread. So the stored password and the
        // screen closing are both waited for, not asserted straight away.
        Ui.waitUntil("the new password", () -> "newpass34".equals(ReplacementServer.shared().getUser(PHONE).getString("password")));
        Ui.waitUntil("the reset screen to close", () -> reset.get().isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(reset.get()).getResultCode());
    }
}
