/*
 * Goes from the bind screen's manual button to the list of nearby watches, picks the simulated
 * watch there and confirms. The test then checks the server's record of the watch's address,
 * battery and version, the phone database and the watch's bound user.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.activity.me.bind.auto.BindWatchActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.scale.ui.base.BaseModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindFromListTest {

    /** From the bind screen to the list of watches nearby; picking one binds it and ends on the success screen. */
    @Test
    public void bindsTheWatchPickedFromTheList() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "lister");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // A battery of 70 is set so that the server's battery field can be checked against the
        // string "70".
        watch.setBattery(70);
        BindWatchActivity qr = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        WatchTestSupport.runStartedServices();

        qr.findViewById(R.id.bind_watch_manual).performClick();
        // The list screen is built from the intent the manual button started, so it receives what
        // the bind screen passed.
        BindManualPairActivity list = Robolectric.buildActivity(BindManualPairActivity.class,
                WatchTestSupport.waitForStart(BindManualPairActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.manual_pair_list);
        // The adapter counts two items, and the watch is picked at position 1.
        waitFor("the watch in the list", () -> rows.getAdapter().getItemCount() == 2);
        // The list is measured and laid out on a 1080 by 1920 area so that a view holder exists
        // for position 1 to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((YesNoDialog) ShadowDialog.getLatestDialog()).getNoButton().performClick();

        // The dialog's no button goes on with the bind, and the success screen starting marks its
        // end.
        WatchTestSupport.waitForStart(BindSuccessActivity.class);
        List<JSONObject> watches = server.getWatches(user.getUserId());
        assertEquals(watch.getAddress(), watches.get(0).getString("macNo"));
        assertEquals("70", watches.get(0).getString("battery"));
        assertEquals("V1.0.0", watches.get(0).getString("ver"));
        assertEquals(watch.getAddress(), new BaseModel() {
        }.getDatabase(list, MyWatchModelDao.class).queryWatch(user.getUserId()).blockingFirst().get(0).getMacNo());
        assertEquals(user.getUserId(), watch.getBoundUserId());
    }
}
