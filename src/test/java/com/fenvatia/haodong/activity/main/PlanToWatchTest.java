/*
 * Checks that binding a watch through the manual pairing list, while the user has a plan, sends
 * exactly one frame counted under 0x57 to the simulated watch. The main screen must show today's
 * plan before binding starts. After that the bind screen, its started services and the pairing
 * list screen are each driven by hand from the intents the app records.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Servers;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.me.bind.auto.BindWatchActivity;
import com.fenvatia.haodong.activity.me.bind.manual.BindManualPairActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlanToWatchTest {

    /** Binding a watch while a plan runs sends the plan's days to the watch. */
    @Test
    public void aBindSendsTheRunningPlanToTheWatch() throws Exception {
        ReplacementServer.shared().reset();
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchUserBaseModel user = WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        // The plan is made on the server before the main screen is built, and the wait that
        // follows the build checks that the screen shows it.
        Servers.makePlan(user.getAccessToken());
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", 1003)).setup().get();
        Ui.waitUntil("today's plan", () -> main.findViewById(R.id.id_plan_list_layout).isShown());

        BindWatchActivity bind = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        // Services the bind screen asked for are run here, since Robolectric only records the
        // requests.
        WatchTestSupport.runStartedServices();
        bind.findViewById(R.id.bind_watch_manual).performClick();
        // The pairing list screen is built from the intent the manual bind button started.
        BindManualPairActivity list = Robolectric.buildActivity(BindManualPairActivity.class,
                WatchTestSupport.waitForStart(BindManualPairActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.manual_pair_list);
        // The wait is for two rows; the row clicked below is the one at adapter position 1.
        Ui.waitUntil("the watch in the list", () -> rows.getAdapter().getItemCount() == 2);
        // The list is measured and laid out so that it has view holders; without this,
        // findViewHolderForAdapterPosition finds none to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((YesNoDialog) ShadowDialog.getLatestDialog()).getNoButton().performClick();

        // The count must be exactly one, so a second plan frame would keep this wait from ever
        // passing.
        Ui.waitUntil("the plan on the watch", () -> watch.getFrameCount(0x57) == 1);
        byte[] plan = watch.getLastFrame(0x57);
        // The byte at index 13 (5 + 8) of the last 0x57 frame must be 7.
        assertEquals(7, plan[5 + 8]);
    }
}
