/*
 * Checks the region picker reached from the guide's login and register buttons. China leads to the
 * phone login, sets config status 1 and leaves USE_ONLINE_SERVER true. The USA leads to the email
 * login, sets status 2 and turns the flag false; on the register path it shows only the email
 * fields.
 */
package com.fenvatia.haodong.activity.enter;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.account.EmailLoginActivity;
import com.fenvatia.haodong.activity.account.LoginActivity;
import com.fenvatia.haodong.activity.account.RegisterActivity;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.scale.common.lib.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void chinaLeadsToThePhoneLoginAndIsTheRegionTheAccountRequestsSend() {
        Ui.click(Accounts.guide(), R.id.id_login_tv);
        AreaActivity area = Ui.open(AreaActivity.class);

        // CHINA is position 1, the first row after the list's header.
        Accounts.pickRegion(area, Accounts.CHINA);

        Ui.nextStarted(LoginActivity.class);
        assertEquals(1, ConfigPrefs.getUserConfigStatus());
        // A plain static field that the region choice changes, so each test asserts it straight
        // after its own pick.
        assertTrue(AppConstants.USE_ONLINE_SERVER);
    }

    @Test
    public void usaLeadsToTheEmailLoginOrTheEmailSignUp() {
        Ui.click(Accounts.guide(), R.id.id_login_tv);
        Accounts.pickRegion(Ui.open(AreaActivity.class), Accounts.USA);
        Ui.nextStarted(EmailLoginActivity.class);
        assertEquals(2, ConfigPrefs.getUserConfigStatus());
        assertFalse(AppConstants.USE_ONLINE_SERVER);

        // The register path starts again from a new guide screen; the screens of the login pass
        // are neither closed nor reused.
        Ui.click(Accounts.guide(), R.id.id_register_tv);
        Accounts.pickRegion(Ui.open(AreaActivity.class), Accounts.USA);
        RegisterActivity register = Ui.open(RegisterActivity.class);
        // isShown is true only when the view and all its parents are visible, so the email layout
        // is really on screen and the phone layout is not.
        assertTrue(register.findViewById(R.id.id_email_layout).isShown());
        assertFalse(register.findViewById(R.id.id_phone_layout).isShown());
    }
}
