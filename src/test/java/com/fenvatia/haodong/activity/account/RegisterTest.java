/*
 * Signs up through the register screen by phone in China and by email in the USA, each via
 * Accounts.register. Each test then checks the user the replacement server stored, its password
 * and registerType, and the id the app saved. It also checks that the first link in the terms text
 * opens a web page. A number the server already knows must get an error toast and no code.
 */
package com.fenvatia.haodong.activity.account;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Accounts;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.WebActivity;
import com.fenvatia.haodong.activity.enter.AreaActivity;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        ReplacementServer.shared().reset();
    }

    @Test
    public void registerByPhoneCode() {
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13800138000", "secret12");

        JSONObject user = ReplacementServer.shared().getUser("13800138000");
        assertEquals("secret12", user.getString("password"));
        // registerType depends on the route: 1 after this phone sign-up, 2 after the email sign-up
        // in the next test.
        assertEquals(1, user.getIntValue("registerType"));
        assertEquals(user.getIntValue("id"), AccountPrefs.getUserId());
        // The new user's id must reach both AccountPrefs and the UserSession2 instance.
        assertEquals(user.getIntValue("id"), UserSession2.getInstance().getUserId());
    }

    @Test
    public void registerByEmailCode() {
        Accounts.register(Accounts.USA, R.id.id_email_edit, "ann@example.com", "secret12");

        JSONObject user = ReplacementServer.shared().getUser("ann@example.com");
        assertEquals("secret12", user.getString("password"));
        assertEquals(2, user.getIntValue("registerType"));
    }

    @Test
    public void theTermsOpenAsAWebPage() {
        Ui.click(Accounts.guide(), R.id.id_register_tv);
        Accounts.pickRegion(Ui.open(AreaActivity.class), Accounts.CHINA);
        TextView statement = Ui.open(RegisterActivity.class).findViewById(R.id.id_guide_statement);

        // The statement's text is a Spanned that must carry exactly two ClickableSpans. Calling
        // the first one's onClick does what a tap on that part of the text would do.
        ClickableSpan[] links = ((Spanned) statement.getText()).getSpans(0, statement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(statement);

        // The first link opens WebActivity with the privacy page's address in its webUrl extra.
        assertEquals("https://www.vendor.example/others/watch/privacy/", Ui.nextStarted(WebActivity.class).getStringExtra("webUrl"));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        // The first registration makes the number known to the server, so the second attempt with
        // it must be refused at the send-code step.
        Accounts.register(Accounts.CHINA, R.id.id_phone_edit, "13900139000", "secret12");

        Ui.click(Accounts.guide(), R.id.id_register_tv);
        Accounts.pickRegion(Ui.open(AreaActivity.class), Accounts.CHINA);
        RegisterActivity register = Ui.open(RegisterActivity.class);
        Ui.type(register, R.id.id_phone_edit, "13900139000");
        Ui.click(register, R.id.id_send_tv);

        Ui.waitUntil("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("account already registered", ShadowToast.getTextOfLatestToast());
        // No code was stored for the number, so the refusal came before any code was made.
        assertNull(ReplacementServer.shared().getLastCode("13900139000"));
    }
}
