/*
 * Checks end to end that connecting the bound simulated watch makes the app copy the watch's
 * stored activity into the local database and send it to the replacement server. The test seeds
 * the watch with two days of steps, heart rate, a daily total, sleep and a workout, and sets the
 * last sync time to yesterday. It then lets the support helper bind, start the watch stack and
 * connect. It polls the main looper until the sync time passes today and a sport record reaches
 * the server, and only then checks the link, the wearer sent, the stored rows and the server's
 * records.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.app.Activity;

import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SyncOnConnectTest {

    /**
     * The main screen finds the bound watch and connects; on connect the app sends the wearer and
     * the time, reads device info, steps, heart rate, sleep, daily totals and workouts into the
     * database and uploads them.
     */
    @Test
    public void connectingSyncsTheWatchIntoTheDatabaseAndUploadsIt() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "sync");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // The quarter times asserted below are today + 900 and yesterday + 900, so toDateNum gives
        // the first second of the day. Going back 3600 seconds from that lands in the previous
        // day, which normalises to yesterday.
        int today = DateFormatUtils.toDateNum((int) (System.currentTimeMillis() / 1000));
        int yesterday = DateFormatUtils.toDateNum(today - 3600);
        // Each day gets one step sample a minute after midnight, so each day fills a single
        // quarter-hour bucket.
        watch.addSteps(yesterday + 60, 300, 200, 10);
        watch.addSteps(today + 60, 1200, 900, 40);
        // Two readings, 72 and 80, which the summary below must average to 76.
        watch.addHeartRate(today + 60, 72);
        watch.addHeartRate(today + 660, 80);
        watch.setDailyTotal(today, 1200, 50, 10, 900, 60, 420, 30);
        watch.addSleep(today - 3600, 8 * 3600, 600, new int[]{600, 4200}, new int[]{4200, 9000});
        watch.addWorkout(1, today + 120, 600, 800, 600, 40);
        watch.setBattery(64);

        // Setting the last sync an hour into yesterday means yesterday's samples are still due.
        // The later wait on getSyncTime() > today can only pass once a new sync has been recorded.
        AccountPrefs.setSyncTime(yesterday + 3600); // last synced yesterday
        Activity screen = WatchTestSupport.connectBoundWatch(server, user, watch);

        // The sport upload is waited for after the sync time moves on, so the database and server
        // checks below run only once both have happened.
        waitFor("the sync", () -> AccountPrefs.getSyncTime() > today);
        waitFor("the upload", () -> server.getRecords(user.getUserId(), "sport").size() == 1);

        assertTrue(MtkManager.getInstance().hasConned());
        assertEquals(user.getUserId(), watch.getBoundUserId());
        // 172 is the height that logIn puts in the session, so it appearing first in the watch
        // profile shows the wearer was sent.
        assertEquals(172, watch.getProfile()[0]);
        List<WatchSummary> summaries = new BaseModel() {
        }.getDatabase(screen, WatchSummaryDao.class).queryByDateNum(user.getUserId(), today).blockingFirst();
        assertEquals(1, summaries.size());
        assertEquals(1200, summaries.get(0).getStep());
        assertEquals(76, summaries.get(0).getAvgHealthrate());
        WatchNormalDetailModel quarter = new BaseModel() {
        }.getDatabase(screen, WatchNormalModelDao.class).queryByDateNum(user.getUserId(), today).blockingFirst().get(0);
        // The sample at today + 60 with 1200 steps, 900 distance and 40 kcal is stored as a
        // one-element JSON list stamped with the end of its quarter, today + 900.
        assertEquals("[{\"q\":1200,\"t\":" + (today + 900) + "}]", quarter.getStepDetail());
        assertEquals("[{\"q\":900,\"t\":" + (today + 900) + "}]", quarter.getDistanceDetail());
        assertEquals("[{\"q\":40,\"t\":" + (today + 900) + "}]", quarter.getKcalDetail());
        // Yesterday's 300 steps stay under yesterday's date, in that day's own first quarter.
        assertEquals("[{\"q\":300,\"t\":" + (yesterday + 900) + "}]", new BaseModel() {
        }.getDatabase(screen, WatchNormalModelDao.class).queryByDateNum(user.getUserId(), yesterday)
                .blockingFirst().get(0).getStepDetail());
        assertEquals(1, server.getRecords(user.getUserId(), "daily").size());
        assertEquals(1, server.getRecords(user.getUserId(), "heartrate").size());
    }
}
