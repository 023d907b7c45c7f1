/*
 * Checks that the pull manager copies a day that only the server holds into the phone's summary
 * table. The test uploads yesterday's daily record through the app's upload model, as another
 * phone would, and waits until the server has it. It then calls pullAllData and polls the summary
 * DAO until a row for that day appears carrying the uploaded step count.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PullFromServerTest {

    /** A day the server holds (sent from another phone) and this phone lacks is pulled into its database. */
    @Test
    public void daysThePhoneLacksComeFromTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "puller");
        // Taking 86400 seconds off now before normalising gives yesterday's day number, a day the
        // phone has no row for.
        int yesterday = DateFormatUtils.toDateNum((int) (System.currentTimeMillis() / 1000) - 86400);
        DailyUploadData day = new DailyUploadData();
        day.setDateNum("" + yesterday);
        day.setStep("8765");
        // The upload runs under the user that logIn put in the session. subscribe only starts it,
        // so the wait below is needed before the pull.
        new WatchDataUploadModel().uploadDaily(day).subscribe();
        waitFor("the other phone's upload", () -> server.getRecords(user.getUserId(), "daily").size() == 1);
        WatchSummaryDao dao = new BaseModel() {
        }.getDatabase(MainApplication.appContext, WatchSummaryDao.class);

        // pullAllData returns before the data arrives, so the polling below drives the main looper
        // until the row is written.
        WatchDataPullManager.getInstance(MainApplication.appContext).pullAllData();

        waitFor("the pulled day", () -> dao.queryByDateNum(user.getUserId(), yesterday).blockingFirst().size() == 1);
        List<WatchSummary> days = dao.queryByDateNum(user.getUserId(), yesterday).blockingFirst();
        assertEquals(8765, days.get(0).getStep());
    }
}
