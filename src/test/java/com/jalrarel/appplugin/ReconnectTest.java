/*
 * Checks that MtkManager reconnects to the assigned watch after it goes out of reach and comes
 * back. The first link comes from assignMac followed by a scan. While the watch is away, reConnect
 * is accepted but the attempt ends without a link. Once the watch is near again, a second
 * reConnect restores the link, which is seen on both the phone and the watch.
 */
package com.jalrarel.appplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    /** The bound watch goes out of reach and comes back: the app's reconnect finds it again. */
    @Test
    public void reconnectsToTheBoundWatch() throws Exception {
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        MtkManager mtk = MtkManager.getInstance();
        mtk.assignMac(watch.getAddress());
        mtk.startScan(true);
        waitFor("the first connection", mtk::hasConned);

        watch.setNear(false);
        waitFor("the link to go", () -> !mtk.hasConned());
        // reConnect returns true here even though the watch cannot be reached, so only the wait
        // below shows the attempt failed.
        assertTrue(mtk.reConnect());
        // The test waits for the attempt to finish, so hasConned is read after the outcome is
        // known rather than mid-attempt.
        waitFor("the failed attempt", () -> !mtk.isConnecting());
        assertFalse(mtk.hasConned());

        watch.setNear(true);
        assertTrue(mtk.reConnect());
        waitFor("the reconnection", mtk::hasConned);
        assertTrue(watch.isConnected());
    }
}
