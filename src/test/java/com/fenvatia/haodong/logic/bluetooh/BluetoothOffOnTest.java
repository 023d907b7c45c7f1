/*
 * A Robolectric test that turns Bluetooth off and on around a connected, bound watch. The scan
 * timeouts run on a test scheduler that moves only when the test advances it, so their effect can
 * be checked at a chosen moment. Each change of adapter state is followed by a hand-sent state
 * broadcast. While the adapter is off, the test checks that the link drops and that no request to
 * enable Bluetooth is started. Once it is back on, the test waits for a new link and a second
 * sync.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BluetoothOffOnTest {

    /**
     * Bluetooth turned off drops the link to the bound watch, and no left-over scan timeout asks to
     * turn it on; turned on again, the app links and syncs the watch without a tap.
     */
    @Test
    public void theWatchLinksAndSyncsAgainWhenBluetoothComesBack() throws Exception {
        TestScheduler clock = new TestScheduler(); // the scan timeouts' clock
        // The hook must be installed before the watch stack starts, so that its timeouts are
        // scheduled on this clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(server.getBaseUrl(), "bluetooth");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.connectBoundWatch(server, user, watch);
        // The first sync has run: frame 0x21 has been seen and the manager is no longer syncing.
        waitFor("the first sync", () -> watch.getFrameCount(0x21) > 0 && !WatchBindManager.getInstance().isSyncing());

        BluetoothAdapter.getDefaultAdapter().disable();
        // The app learns of the change from this broadcast, as it would from the system.
        adapterState(BluetoothAdapter.STATE_OFF);
        waitFor("the link to drop", () -> !MtkManager.getInstance().hasConned());
        assertFalse(watch.isConnected());
        // Twenty seconds on the test clock, enough for any pending scan timeout to fire.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        // An always-true condition, used to let the main looper run the work queued by the
        // timeouts.
        waitFor("the main looper", () -> true);
        // Every activity started so far is drained, and none of them may be the enable-Bluetooth
        // request.
        for (Intent started; (started = shadowOf((Application) MainApplication.appContext).getNextStartedActivity()) != null; ) {
            assertNotEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
        }

        BluetoothAdapter.getDefaultAdapter().enable();
        adapterState(BluetoothAdapter.STATE_ON);
        waitFor("the link", watch::isConnected);
        // A second 0x06 frame marks the sync that follows the reconnect.
        waitFor("the second sync", () -> watch.getFrameCount(0x06) == 2);
    }

    /** What the system broadcasts when the adapter's state changes. */
    private static void adapterState(int state) {
        // The extra holds the new state, one of the BluetoothAdapter STATE_ constants.
        MainApplication.appContext.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }
}
