/*
 * Shared setup for the firmware screen tests. Before each test it signs in, connects and binds a
 * simulated watch, and runs the upgrade check directly. It waits until the server has an upgrade
 * report, then checks that V1.0.2 is cached but not yet installed. open() builds
 * BindFirmwareUpdateActivity with the bound model and keeps its controller. close() uses that
 * controller to tear the screen down after each test.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.upgrade.BindFirmwareUpdateActivity;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ReplacementServer;
import watch.SimulatedWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static watch.WatchTestSupport.waitFor;

/**
 * The firmware screen with a newer firmware already downloaded (each test class runs alone in its JVM,
 * which the watch stack needs).
 */
public abstract class FirmwareScreenTestBase {

    /**
     * Protected so subclasses can assert on the server, the user and the watch this setup
     * prepared.
     */
    protected final ReplacementServer server = SettingsFixture.SERVER;
    protected int userId;
    protected SimulatedWatch watch;
    /**
     * The bound watch as the app sees it; open() hands it to the screen.
     */
    protected MyWatchModel model;

    @Before
    public void downloadNewFirmware() throws Exception {
        userId = SettingsFixture.signIn();
        watch = SettingsFixture.connectWatch();
        model = SettingsFixture.bindWatch(watch);
        // What the sync does once the watch is connected: ask the upgrade host and download.
        new WatchUpgradeHelper().checkFirmwareUpdate(model);
        // The server's list of upgrade reports is filled only after the download, so an empty list
        // means the download is still running.
        waitFor("the download", () -> !server.getUpgradeReports().isEmpty());
        WatchUpgradeBean cached = new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext);
        assertEquals("V1.0.2", cached.getTv());
        assertTrue(!cached.isUpdate());
        // Checked here so a failed download shows up in setup rather than in a subclass's own
        // assertions.
        assertEquals(4, server.getUpgradeReports().get(0).getJSONArray("up-date").getJSONObject(0).getIntValue("state"));
    }

    /**
     * Kept so close() can drive the same activity through its lifecycle.
     */
    private ActivityController<BindFirmwareUpdateActivity> screen;

    protected Activity open() {
        Intent intent = new Intent(MainApplication.appContext, BindFirmwareUpdateActivity.class);
        // Passed under "watchModel", the key the watch info screen also uses when it opens this
        // screen.
        intent.putExtra("watchModel", model);
        screen = Robolectric.buildActivity(BindFirmwareUpdateActivity.class, intent).setup();
        return screen.get();
    }

    @After
    public void close() {
        // The lifecycle runs in Android's order: pause, then stop, then destroy.
        screen.pause().stop().destroy();
    }
}
