/*
 * Binds a simulated watch to one account through the requester, then tries to bind it from a
 * second account by scanned code. The test checks that the server's refusal leaves the watch
 * unbound, shows the server's reason and keeps the first account's bind.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.content.Intent;
import android.widget.TextView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindRefusedTest {

    /** The server refuses a watch bound to another account: the watch is unbound again and the reason shown. */
    @Test
    public void refusedBindUnbindsTheWatch() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        String baseUrl = System.getProperty(ReplacementServer.API_BASE_URL);
        WatchUserBaseModel owner = WatchTestSupport.logIn(baseUrl, "owner");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // The owner binds directly through the requester, with the other fields empty, so the
        // server holds the watch before the second account tries.
        new BindWatchContract.BindWatchRequester().bindWatch(watch.getAddress(), watch.getName(),
                "", "", "", "", "", "").subscribe();
        waitFor("the owner's bind", () -> server.getWatches(owner.getUserId()).size() == 1);
        // Signing in as the second account makes it the session's user for the bind screen.
        WatchTestSupport.logIn(baseUrl, "other");
        BindWatchActivity screen = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        WatchTestSupport.runStartedServices();

        screen.onScanQRCodeSuccess("name=" + watch.getName() + "&mac=" + watch.getAddress());
        YesNoDialog confirm = (YesNoDialog) ShadowDialog.getLatestDialog();
        confirm.getNoButton().performClick();
        // Exactly one frame of type 0x24 is awaited, then a new dialog distinct from the confirm
        // one, before any checks.
        waitFor("the unbind", () -> watch.getFrameCount(0x24) == 1);
        waitFor("the error", () -> ShadowDialog.getLatestDialog() != confirm);

        // A bound user id of 0 shows the watch holds no account after the refusal.
        assertEquals(0, watch.getBoundUserId());
        TextView message = (TextView) ((YesNoDialog) ShadowDialog.getLatestDialog()).getMessageView();
        assertTrue(message.getText().toString().contains("bound to another account"));
        assertEquals(1, server.getWatches(owner.getUserId()).size());
    }
}
