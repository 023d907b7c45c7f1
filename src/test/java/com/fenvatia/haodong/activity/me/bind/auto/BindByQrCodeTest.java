package com.fenvatia.haodong.activity.me.bind.auto;

import android.content.Intent;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.scale.ui.base.BaseModel;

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
public class BindByQrCodeTest {

    /** The code on the watch is scanned and the pairing confirmed: the watch is bound, on the success screen. */
    @Test
    public void bindsTheWatchOfTheScannedCode() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "scanner");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        BindWatchActivity screen = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        WatchTestSupport.runStartedServices();

        // what the camera's scanner hands over for the code on the watch
        screen.onScanQRCodeSuccess("name=" + watch.getName() + "&mac=" + watch.getAddress());
        ((YesNoDialog) ShadowDialog.getLatestDialog()).getNoButton().performClick();

        WatchTestSupport.waitForStart(BindSuccessActivity.class);
        assertEquals(watch.getAddress(), server.getWatches(user.getUserId()).get(0).getString("macNo"));
        assertEquals(watch.getAddress(), new BaseModel() {
        }.getDatabase(screen, MyWatchModelDao.class).queryWatch(user.getUserId()).blockingFirst().get(0).getMacNo());
        assertEquals(user.getUserId(), watch.getBoundUserId());
    }
}
