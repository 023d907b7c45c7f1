/*
 * Tests the bound-watch info screen. The first test checks that the name and version match the
 * simulated watch. It also checks that the unit and firmware rows start the right screens, the
 * firmware row with the same watch. The second test confirms an unbind and then checks that the
 * watch is gone from the server, the local store and the session's model, and that the phone's
 * link has dropped it. bindAWatch binds without connecting, and open() passes the bound model
 * under "watchModel".
 */
package com.fenvatia.haodong.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.MyWatchInfoActivity;
import com.fenvatia.haodong.activity.me.bind.unit.BindUnitSettingActivity;
import com.fenvatia.haodong.activity.me.bind.upgrade.BindFirmwareUpdateActivity;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import watch.SimulatedWatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MyWatchInfoActivityTest {

    /**
     * The server the fixture signs in to, so server.getWatches(userId) sees this test's binding.
     */
    private final ReplacementServer server = SettingsFixture.SERVER;
    private int userId;
    private SimulatedWatch simulatedWatch;
    /**
     * The app-side model of the bound watch, distinct from the simulated device above.
     */
    private MyWatchModel watch;

    @Before
    public void bindAWatch() throws Exception {
        userId = SettingsFixture.signIn();
        // Only bound here, not connected; the unbind test connects on its own.
        simulatedWatch = SimulatedWatch.get();
        watch = SettingsFixture.bindWatch(simulatedWatch);
    }

    private Activity open() {
        Intent intent = new Intent(MainApplication.appContext, MyWatchInfoActivity.class);
        intent.putExtra("watchModel", watch);
        // Built fresh by each test that needs the screen.
        return Robolectric.buildActivity(MyWatchInfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBoundWatchAndOpensItsSettings() {
        Activity activity = open();
        assertEquals(simulatedWatch.getName(), ((TextView) activity.findViewById(R.id.my_watch_info_name)).getText().toString());
        assertEquals(simulatedWatch.getVersion(), ((TextView) activity.findViewById(R.id.my_watch_info_version)).getText().toString());

        // No looper idle is needed; the started intent is recorded straight away.
        activity.findViewById(R.id.my_watch_info_unit).performClick();
        assertEquals(BindUnitSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.my_watch_info_firmware).performClick();
        Intent firmware = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindFirmwareUpdateActivity.class.getName(), firmware.getComponent().getClassName());
        // Compared by id, since the extra comes back through serialization.
        assertEquals(watch.getId(), ((MyWatchModel) firmware.getSerializableExtra("watchModel")).getId());
    }

    @Test
    public void unbindForgetsTheWatchOnTheServerAndThePhone() throws Exception {
        // Replaces the unconnected watch from setup so the unbind can be seen to disconnect it.
        simulatedWatch = SettingsFixture.connectWatch();
        UserSession2.getInstance().setWatchModel(watch); // as the main screen keeps it
        final Activity activity = open();
        activity.findViewById(R.id.my_watch_info_unbind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog's right button carries out the unbind.
        confirm.findViewById(R.id.id_right_tv).performClick();
        shadowOf(getMainLooper()).idle();

        // The screen finishes only after the unbind completes, so finishing marks the point to
        // check the results.
        waitFor("the unbind", activity::isFinishing);
        assertTrue(server.getWatches(userId).isEmpty());
        assertTrue(SettingsFixture.storedWatches().isEmpty());
        // The session keeps a model object but clears its MAC.
        assertNull(UserSession2.getInstance().getWatchModel().getMacNo());
        // The phone's watch link forgets the watch.
        waitFor("the link to forget the watch", () -> MtkManager.getInstance().getBoundDevice() == null);
        assertFalse(simulatedWatch.isConnected());
    }
}
