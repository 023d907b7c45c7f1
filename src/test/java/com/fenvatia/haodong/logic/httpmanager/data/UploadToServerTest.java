package com.fenvatia.haodong.logic.httpmanager.data;

import com.alibaba.fastjson.JSONObject;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchDailyModelDao;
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
        day.setStatus(0);
        new WatchDataSaveModel().saveOrUpdateDailyData(MainApplication.appContext, Collections.singletonList(day));
        WatchDailyModelDao dao = new BaseModel() {
        }.getDatabase(MainApplication.appContext, WatchDailyModelDao.class);
        waitFor("the record saved", () -> dao.queryNotUpload(user.getUserId()).blockingFirst().size() == 1);

        WatchDataUploadManager.getInstance(MainApplication.appContext).syncAllData(result -> {
        });

        waitFor("the upload", () -> server.getRecords(user.getUserId(), "daily").size() == 1);
        List<JSONObject> days = server.getRecords(user.getUserId(), "daily");
        assertEquals(4321, days.get(0).getIntValue("step"));
        assertEquals(today, days.get(0).getIntValue("dateNum"));
        waitFor("the record marked sent", () -> dao.queryNotUpload(user.getUserId()).blockingFirst().isEmpty());
    }
}
