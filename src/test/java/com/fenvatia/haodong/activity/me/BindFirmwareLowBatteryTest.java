/*
 * Checks that with the watch battery at 20%, tapping update only shows a tip dialog. The
 * new-firmware layout stays visible, no frame of type 0x10 reaches the watch, and its version
 * stays V1.0.0. Setup and teardown come from FirmwareScreenTestBase.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fenvatia.haodong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindFirmwareLowBatteryTest extends FirmwareScreenTestBase {

    @Test
    public void aLowBatteryKeepsTheFirmware() throws Exception {
        // Set before open() so the screen sees the low level when update is tapped.
        watch.setBattery(20);
        Activity activity = open();
        activity.findViewById(R.id.firmware_update_text).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog appears asynchronously after the click, so the test waits before inspecting
        // it.
        waitFor("the battery tip", () -> ShadowDialog.getLatestDialog() != null);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firmware_update_has_new_layout).getVisibility());
        // Zero frames of this type shows that the upgrade never started.
        assertEquals(0, watch.getFrameCount(0x10));
        assertEquals("V1.0.0", watch.getVersion());
    }
}
