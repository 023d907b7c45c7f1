package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.upgrade.BindFirmwareUpdateActivity;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ReplacementServer;
import watch.SimulatedWatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindFirmwareUpdateActivityTest {

    private final ReplacementServer server = SettingsFixture.SERVER;
    private int userId;
    private SimulatedWatch watch;
    private MyWatchModel model;

    @Before
    public void downloadNewFirmware() throws Exception {
        userId = SettingsFixture.signIn();
        watch = SettingsFixture.connectWatch();
        model = SettingsFixture.bindWatch(watch);
        // What the sync does once the watch is connected: ask the upgrade host and download.
        new WatchUpgradeHelper().checkFirmwareUpdate(model);
        waitFor("the download", () -> !server.getUpgradeReports().isEmpty());
        WatchUpgradeBean cached = new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext);
        assertEquals("V1.0.2", cached.getTv());
        assertTrue(!cached.isUpdate());
        assertEquals(4, server.getUpgradeReports().get(0).getJSONArray("up-date").getJSONObject(0).getIntValue("state"));
    }

    private ActivityController<BindFirmwareUpdateActivity> screen;

    private Activity open() {
        Intent intent = new Intent(MainApplication.appContext, BindFirmwareUpdateActivity.class);
        intent.putExtra("watchModel", model);
        screen = Robolectric.buildActivity(BindFirmwareUpdateActivity.class, intent).setup();
        return screen.get();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    @Test
    public void upgradesTheWatchWithProgress() throws Exception {
        final Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firmware_update_has_new_layout).getVisibility());
        // The release notes, one row each with a divider after it.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.firmware_update_text_addlayout)).getChildCount());

        activity.findViewById(R.id.firmware_update_text).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor("the upgrade", () -> activity.findViewById(R.id.firmware_update_already_newest_layout).getVisibility() == View.VISIBLE);

        assertEquals("V1.0.2", watch.getVersion());
        assertEquals(100L, (long) ReflectionHelpers.getField(activity.findViewById(R.id.firmware_update_progress_view), "progress"));
        waitFor("the stored version", () -> "V1.0.2".equals(SettingsFixture.storedWatches().get(0).getVersionName()));
        JSONObject onServer = server.getWatches(userId).get(0);
        assertEquals("V1.0.2", onServer.getString("ver"));
        assertTrue(new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext).isUpdate());
    }
}
