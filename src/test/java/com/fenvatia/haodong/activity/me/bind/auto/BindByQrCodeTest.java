/*
 * Follows a whole bind by scanned code against the replacement server and a simulated watch. The
 * scan result is handed straight to the bind screen and the pairing confirmed, and the test checks
 * the server, the phone database and the watch's bound user. It then saves a daily record, runs
 * the upload and checks that the record carries the watch's address. Finally it logs out to see
 * the watch link drop.
 */
package com.fenvatia.haodong.activity.me.bind.auto;

import android.content.Intent;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.Ui;
import com.fenvatia.haodong.activity.me.bind.BindSuccessActivity;
import com.fenvatia.haodong.activity.me.setting.SettingActivity;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.db.dao.WatchDailyModelDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataSaveModel;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataUploadManager;
import com.fenvatia.haodong.logic.weight.dialog.YesNoDialog;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class BindByQrCodeTest {

    /**
     * The code on the watch is scanned and the pairing confirmed: the watch is bound, on the success screen; the
     * phone keeps it, the records synced next are uploaded with its address, and log out drops its link.
     */
    @Test
    public void bindsTheWatchOfTheScannedCode() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "scanner");
        UserSession2.getInstance().setWatchModel(null); // a new account: no watch in the session
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // The extra asks the screen to go on to the success screen after binding, which the wait
        // for BindSuccessActivity relies on.
        BindWatchActivity screen = Robolectric.buildActivity(BindWatchActivity.class, new Intent(MainApplication.appContext,
                BindWatchActivity.class).putExtra("needShowSuccessActivity", true)).setup().get();
        // Runs the services the screen started, so they are up before the scan.
        WatchTestSupport.runStartedServices();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the code held up to the camera

        // what the camera's scanner hands over for the code on the watch
        screen.onScanQRCodeSuccess("name=" + watch.getName() + "&mac=" + watch.getAddress());
        ((YesNoDialog) ShadowDialog.getLatestDialog()).getNoButton().performClick();

        // Clicking the dialog's no button goes on with the pairing; the success screen starting
        // marks the end of the bind.
        WatchTestSupport.waitForStart(BindSuccessActivity.class);
        assertEquals(watch.getAddress(), server.getWatches(user.getUserId()).get(0).getString("macNo"));
        assertEquals(watch.getAddress(), new BaseModel() {
        }.getDatabase(screen, MyWatchModelDao.class).queryWatch(user.getUserId()).blockingFirst().get(0).getMacNo());
        assertEquals(user.getUserId(), watch.getBoundUserId());
        // The link is checked after another second of main-looper time, so work posted after the
        // bind has time to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(watch.isConnected());

        WatchRecordDailyModel day = new WatchRecordDailyModel();
        day.setUserId(user.getUserId());
        day.setDataNum(DateFormatUtils.getTodayDateNum());
        day.setStep(4321);
        day.setStatus(0); // not sent yet
        new WatchDataSaveModel().saveOrUpdateDailyData(MainApplication.appContext, Collections.singletonList(day));
        WatchDailyModelDao days = new BaseModel() {
        }.getDatabase(screen, WatchDailyModelDao.class);
        // The save completes after the call returns, so the test waits for the not-uploaded query
        // before syncing.
        waitFor("the record saved", () -> days.queryNotUpload(user.getUserId()).blockingFirst().size() == 1);
        // The result callback is left empty; the upload is checked on the server instead.
        WatchDataUploadManager.getInstance(MainApplication.appContext).syncAllData(result -> {
        });
        waitFor("the upload", () -> server.getRecords(user.getUserId(), "daily").size() == 1);
        // The record was saved without an address, so the macNo here is added from the bound watch
        // during upload.
        assertEquals(watch.getAddress(), server.getRecords(user.getUserId(), "daily").get(0).getString("macNo"));

        // Log out is clicked on a fresh settings screen, after which the watch must lose its link.
        Ui.click(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.id_logout_tv);
        waitFor("the link dropped", () -> !watch.isConnected());
    }
}
