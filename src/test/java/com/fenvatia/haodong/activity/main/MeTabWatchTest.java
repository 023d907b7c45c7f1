/*
 * Checks that, with a watch bound on the server before the main screen starts, the me tab's
 * devices row opens MyWatchInfoActivity for that watch. It waits until the session's watch model
 * carries the simulated watch's address before any click.
 */
package com.fenvatia.haodong.activity.main;

import android.content.Intent;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Servers;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.me.bind.MyWatchInfoActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeTabWatchTest {

    @Test
    public void theMeTabOpensTheBoundWatch() throws Exception {
        ReplacementServer.shared().reset();
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchUserBaseModel user = WatchTestSupport.logIn(ReplacementServer.shared().getBaseUrl(), "13800138000");
        Servers.bindWatch(user.getAccessToken(), watch.getAddress());
        WatchMainActivity main = Robolectric.buildActivity(WatchMainActivity.class,
                new Intent().putExtra("fromType", 1003)).setup().get();
        // Without this wait the clicks could run before the session holds the watch, so MAC
        // addresses are compared until they match.
        Ui.waitUntil("the watch from the server", () -> watch.getAddress().equals(UserSession2.getInstance().getWatchModel().getMacNo()));

        Ui.click(main, R.id.id_me_layout);
        Ui.click(main, R.id.my_devices_ll);

        // The watch reaches the info screen as the serializable "watchModel" extra, and its MAC
        // must equal the simulated watch's address.
        MyWatchModel shown = (MyWatchModel) Ui.nextStarted(MyWatchInfoActivity.class).getSerializableExtra("watchModel");
        assertEquals(watch.getAddress(), shown.getMacNo());
    }
}
