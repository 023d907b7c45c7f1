/*
 * Links a bound watch for one account and logs out from the settings screen. The test checks that
 * the phone forgets that watch and drops its link, then links a second account's watch that has
 * another address.
 */
package com.fenvatia.haodong.activity.me.setting;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Ui;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertFalse;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LogOutWatchTest {

    /** Logging out drops the account's watch from the phone and the link, so the next account links its own. */
    @Test
    public void loggingOutLetsTheNextAccountLinkItsOwnWatch() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        SimulatedWatch annsWatch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.connectBoundWatch(server, WatchTestSupport.logIn(server.getBaseUrl(), "ann"), annsWatch);
        waitFor("ann's watch", annsWatch::isConnected);

        Ui.click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.id_logout_tv);
        // Forgetting is checked on the link manager's bound device, which must become null before
        // the next login.
        waitFor("the phone to forget the watch", () -> MtkManager.getInstance().getBoundDevice() == null);
        assertFalse(annsWatch.isConnected());

        SimulatedWatch bobsWatch = WatchTestSupport.phoneWithWatch();
        // The second watch gets a different address, so the link that comes up is to a device
        // other than the first.
        bobsWatch.setAddress("C0:11:18:01:00:02");
        WatchTestSupport.connectBoundWatch(server, WatchTestSupport.logIn(server.getBaseUrl(), "bob"), bobsWatch);
        waitFor("bob's watch", bobsWatch::isConnected);
    }
}
