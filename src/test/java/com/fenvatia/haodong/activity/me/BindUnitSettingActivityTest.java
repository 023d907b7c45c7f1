/*
 * Checks the length-unit screen against the shared fake server and a connected simulated watch. It
 * waits for the server's km setting to be ticked, then taps miles. After that it checks the value
 * saved on the server and in AccountPrefs, the swapped ticks, and the exact unit frame sent to the
 * watch.
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.unit.BindUnitSettingActivity;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.SimulatedWatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindUnitSettingActivityTest {

    /**
     * The same server instance SettingsFixture signs in against, so lookups by userId see this
     * test's user.
     */
    private final ReplacementServer server = SettingsFixture.SERVER;
    private int userId;

    @Before
    public void signIn() throws Exception {
        // The returned id keys the server lookups made after the tap.
        userId = SettingsFixture.signIn();
    }

    @Test
    public void choosingMilesSavesThemOnTheServerAndTheWatch() throws Exception {
        // Connected before the screen opens so the unit frame has a watch to go to.
        SimulatedWatch watch = SettingsFixture.connectWatch();
        final Activity activity = Robolectric.buildActivity(BindUnitSettingActivity.class).setup().get();
        // The server's unit (km by default) is ticked once it is loaded.
        waitFor("the server's unit", () -> activity.findViewById(R.id.bind_watch_unit_km_img).getVisibility() == View.VISIBLE);
        // Only one tick is shown at a time.
        assertEquals(View.GONE, activity.findViewById(R.id.bind_watch_unit_mile_img).getVisibility());

        activity.findViewById(R.id.bind_watch_unit_mile).performClick();
        shadowOf(getMainLooper()).idle();
        // The frame is the last thing sent, so once it arrives the server and preference checks
        // below can run.
        waitFor("the unit frame", () -> watch.getLastFrame(0x32) != null);

        assertEquals("feet_mile", server.getLengthUnit(userId));
        assertEquals("feet_mile", AccountPrefs.getLengthUnit());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bind_watch_unit_mile_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bind_watch_unit_km_img).getVisibility());
        // 0D 32, length 6, mile (2) twice, XOR of the bytes after 0D.
        assertArrayEquals(new byte[]{0x0D, 0x32, 0x00, 0x06, 0x02, 0x02, 0x32 ^ 0x06}, watch.getLastFrame(0x32));
    }
}
