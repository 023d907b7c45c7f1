/*
 * A Robolectric test for watch sync. A night that ended yesterday must be stored even when the
 * watch has no sleep for today. The simulated watch holds that night and today's daily totals, and
 * the last sync time is set to one hour into yesterday. After the bound watch connects, the test
 * waits for the sync time to move past today, then reads yesterday's sleep rows from the local
 * database.
 */
package com.fenvatia.haodong.logic.bluetooh;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SleepSyncTest {

    /** The last night ended yesterday and the watch has no sleep for today: that night is still stored. */
    @Test
    public void aNightThatEndedYesterdayIsStoredWhenTodayHasNone() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(server.getBaseUrl(), "sleeper");
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        // Today's day number, taken from the current time in seconds.
        int today = DateFormatUtils.toDateNum((int) (System.currentTimeMillis() / 1000));
        // An hour before today's start falls inside yesterday, so this gives yesterday's day
        // number.
        int yesterday = DateFormatUtils.toDateNum(today - 3600);
        // The night starts two hours before yesterday's day number and lasts 8 hours, so it ends
        // inside yesterday.
        watch.addSleep(yesterday - 2 * 3600, 8 * 3600, 600, new int[]{600, 4200}, new int[]{4200, 9000});
        watch.setDailyTotal(today, 100, 5, 0, 70, 60, 0, 0);
        // The last sync is placed inside yesterday, so this sync covers the night.
        AccountPrefs.setSyncTime(yesterday + 3600);

        WatchTestSupport.connectBoundWatch(server, user, watch);

        // The sync is over once the stored sync time passes today's day number.
        waitFor("the sync", () -> AccountPrefs.getSyncTime() > today);
        // An empty subclass of BaseModel, used only to reach getDatabase for the sleep DAO.
        List<WatchSleepModel> nights = new BaseModel() {
        }.getDatabase(MainApplication.appContext, WatchSleepModelDao.class)
                .queryByDateNum(user.getUserId(), yesterday).blockingFirst();
        assertEquals(1, nights.size());
        // The stored total matches the night's 8 hours.
        assertEquals(8 * 3600, nights.get(0).getSleepTotalInSecond());
    }
}
