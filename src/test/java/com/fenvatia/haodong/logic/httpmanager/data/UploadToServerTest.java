/*
 * Checks that the upload manager sends records saved with status 0 to the replacement server and
 * then stops listing them as unsent. Each test resets the server, logs in a fresh user and saves
 * records through the save model. It polls until queryNotUpload reports them, then runs
 * syncAllData with an empty callback and polls the server. The first test covers one daily record
 * and its sent flag. The second covers a sleep record and a daily record, waited for in that
 * order.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchDailyModelDao;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import server.ReplacementServer;
import watch.WatchTestSupport;

import static org.junit.Assert.assertEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class UploadToServerTest {

    /** A day synced from the watch but not yet sent goes to the server and counts as sent. */
    @Test
    public void unsentRecordsGoToTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "uploader");
        int today = DateFormatUtils.toDateNum((int) (System.currentTimeMillis() / 1000));
        WatchRecordDailyModel day = new WatchRecordDailyModel();
        day.setUserId(user.getUserId());
        day.setDataNum(today);
        day.setStep(4321);
        day.setDistance(3000);
        // Status 0 is what queryNotUpload returns, as the wait below confirms before any upload
        // starts.
        day.setStatus(0);
        // The save finishes later than this call returns, so the test polls the DAO instead of
        // reading right away.
        new WatchDataSaveModel().saveOrUpdateDailyData(MainApplication.appContext, Collections.singletonList(day));
        WatchDailyModelDao dao = new BaseModel() {
        }.getDatabase(MainApplication.appContext, WatchDailyModelDao.class);
        waitFor("the record saved", () -> dao.queryNotUpload(user.getUserId()).blockingFirst().size() == 1);

        // The callback is ignored; the outcome is judged only from the server and the DAO.
        WatchDataUploadManager.getInstance(MainApplication.appContext).syncAllData(result -> {
        });

        waitFor("the upload", () -> server.getRecords(user.getUserId(), "daily").size() == 1);
        List<JSONObject> days = server.getRecords(user.getUserId(), "daily");
        assertEquals(4321, days.get(0).getIntValue("step"));
        // The server keeps the dateNum as sent, so it must equal the day number set on the record.
        assertEquals(today, days.get(0).getIntValue("dateNum"));
        // Once the server holds the record, the row must drop out of queryNotUpload, which shows
        // the upload also updated the local flag.
        waitFor("the record marked sent", () -> dao.queryNotUpload(user.getUserId()).blockingFirst().isEmpty());
    }

    /** A night's sleep and a day both waiting to be sent both reach the server, the day after the sleep. */
    @Test
    public void sleepAndDayBothGoToTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.shared();
        server.reset();
        WatchUserBaseModel user = WatchTestSupport.logIn(System.getProperty(ReplacementServer.API_BASE_URL), "sleeper");
        int today = DateFormatUtils.toDateNum((int) (System.currentTimeMillis() / 1000));
        WatchSleepModel night = new WatchSleepModel();
        night.setUserId(user.getUserId());
        night.setDataNum(today);
        night.setSleepTotalInSecond(27000);
        // The sleep detail is an empty JSON array, so only the total of 27000 seconds is checked
        // on the server.
        night.setDetail("[]");
        night.setStatus(0);
        new WatchDataSaveModel().saveOrUpdateSleepData(MainApplication.appContext, Collections.singletonList(night));
        WatchRecordDailyModel day = new WatchRecordDailyModel();
        day.setUserId(user.getUserId());
        day.setDataNum(today);
        day.setStep(1234);
        day.setStatus(0);
        new WatchDataSaveModel().saveOrUpdateDailyData(MainApplication.appContext, Collections.singletonList(day));
        BaseModel db = new BaseModel() {
        };
        // Both tables are checked in one condition, so syncAllData starts only after both saves
        // have landed.
        waitFor("both saved", () -> db.getDatabase(MainApplication.appContext, WatchSleepModelDao.class)
                .queryNotUpload(user.getUserId()).blockingFirst().size() == 1
                && db.getDatabase(MainApplication.appContext, WatchDailyModelDao.class)
                .queryNotUpload(user.getUserId()).blockingFirst().size() == 1);

        WatchDataUploadManager.getInstance(MainApplication.appContext).syncAllData(result -> {
        });

        // The sleep record is waited for first and the daily record second, matching the order the
        // test expects them to arrive in.
        waitFor("the sleep upload", () -> server.getRecords(user.getUserId(), "sleep").size() == 1);
        assertEquals(27000, server.getRecords(user.getUserId(), "sleep").get(0).getIntValue("sleepTotalInSecond"));
        waitFor("the day upload after it", () -> server.getRecords(user.getUserId(), "daily").size() == 1);
        assertEquals(1234, server.getRecords(user.getUserId(), "daily").get(0).getIntValue("step"));
    }
}
