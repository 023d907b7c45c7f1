/*
 * Starts from the firmware that FirmwareScreenTestBase has already downloaded. Tapping update must
 * upgrade the simulated watch to V1.0.2 and end on the "already newest" layout. Afterwards the
 * progress view must be at 100 and the new version saved on the phone and on the server. The
 * cached upgrade must also be marked installed.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindFirmwareUpdateActivityTest extends FirmwareScreenTestBase {

    @Test
    public void upgradesTheWatchWithProgress() throws Exception {
        final Activity activity = open();
        // The downloaded V1.0.2 is newer than the watch's version, so the screen offers it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firmware_update_has_new_layout).getVisibility());
        // The release notes, one row each with a divider after it.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.firmware_update_text_addlayout)).getChildCount());

        activity.findViewById(R.id.firmware_update_text).performClick();
        shadowOf(getMainLooper()).idle();
        // The upgrade runs off the main thread; the "already newest" layout is its last visible
        // step.
        waitFor("the upgrade", () -> activity.findViewById(R.id.firmware_update_already_newest_layout).getVisibility() == View.VISIBLE);

        assertEquals("V1.0.2", watch.getVersion());
        // progress is a private field read by reflection; casting it to long makes assertEquals
        // compare two longs.
        assertEquals(100L, (long) ReflectionHelpers.getField(activity.findViewById(R.id.firmware_update_progress_view), "progress"));
        // The local watch record is written after the screen changes, so it gets its own wait.
        waitFor("the stored version", () -> "V1.0.2".equals(SettingsFixture.storedWatches().get(0).getVersionName()));
        JSONObject onServer = server.getWatches(userId).get(0);
        assertEquals("V1.0.2", onServer.getString("ver"));
        // False in the base class setup, so true here shows the install was recorded.
        assertTrue(new WatchUpgradeHelper().getCachedUpgradeBean(MainApplication.appContext).isUpdate());
    }
}
