/*
 * Checks that binding by code to a watch out of reach fails only after about 30 seconds of
 * main-looper time. The failure shows as the pair-fail popup window.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.haodong.logic.weight.popupwindow.WatchPairFailWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindTimeoutTest {

    /** The watch of the code is out of reach: after 30 s the pairing gives up and says so. */
    @Test
    public void pairingGivesUpAfterThirtySeconds() throws Exception {
        ReplacementServer.shared().reset();
        WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "waiter");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // The watch is put out of reach before the screen starts, so the pairing cannot link to
        // it.
        watch.setNear(false);
        BindWatchActivity screen = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        WatchTestSupport.runStartedServices();

        screen.onScanQRCodeSuccess("name=" + watch.getName() + "&mac=" + watch.getAddress());
        ((YesNoDialog) ShadowDialog.getLatestDialog()).getNoButton().performClick();
        // At 29 seconds the latest popup must not yet be the fail window, which bounds the timeout
        // from below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(shadowOf((Application) MainApplication.appContext).getLatestPopupWindow() instanceof WatchPairFailWindow);
        // Two more seconds make 31 in total, past the 30-second mark, so the fail window must now
        // be the latest popup and be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Popups are read from the application's shadow, so the window is found there rather than
        // on the screen.
        PopupWindow popup = shadowOf((Application) MainApplication.appContext).getLatestPopupWindow();
        assertTrue(popup instanceof WatchPairFailWindow);
        assertTrue(popup.isShowing());
        assertFalse(watch.isConnected());
    }
}
