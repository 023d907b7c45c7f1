/*
 * Local read side of the watch data. Each method gets the matching DAO through
 * BaseModel.getDatabase and returns that DAO's query Observable unchanged. No schedulers are
 * applied, unlike in WatchDataPullModel, so the threads used are whatever the DAO's Observable
 * uses. The queries cover the summary table (the latest rows up to a count, a date-number range, a
 * single date) and the three detail tables, looked up by user and date number.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.content.Context;

import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchHeartRateModelDao;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * 手表数据查询model
 */
public class WatchDataQueryModel extends BaseModel {

    private static final String TAG = "WatchDataQueryModel";

    /**
     * 获取 日常数据
     */
    public Observable<List<WatchSummary>> getSummaryDatabase(Context context, int userId, int count) {
        WatchSummaryDao watchSummaryDao = getDatabase(context, WatchSummaryDao.class);
        // count caps how many summaries come back; which rows count as the latest is decided by
        // the DAO query.
        return watchSummaryDao.queryLastByCount(userId, count);
    }

    /**
     * 获取某个日期内  日常数据
     */
    public Observable<List<WatchSummary>> getSummarByTime(Context context, int userId, int min, int max) {
        WatchSummaryDao watchSummaryDao = getDatabase(context, WatchSummaryDao.class);
        // min and max bound the date-number range. Removing duplicates is left to the DAO's
        // distinct query.
        return watchSummaryDao.queryDistinct(userId, min, max);
    }

    /**
     * 获取 日常数据
     */
    public Observable<List<WatchSummary>> querySummaryByDateNum(Context context, int userId, int dataNum) {
        WatchSummaryDao watchSummaryDao = getDatabase(context, WatchSummaryDao.class);
        // The same lookup the pull manager runs before it chooses between insert and update.
        return watchSummaryDao.queryByDateNum(userId, dataNum);
    }

    /**
     * 获取 卡路里和 步数数据
     */
    public Observable<List<WatchNormalDetailModel>> queryNormalDetailByDateNum(Context context, int userId, int dateNum) {
        WatchNormalModelDao normalDetailDao = getDatabase(context, WatchNormalModelDao.class);
        return normalDetailDao.queryByDateNum(userId, dateNum);
    }

    /**
     * 获取 心率
     */
    public Observable<List<WatchHealthRateModel>> queryHeartRateDetailByDateNum(Context context, int userId, int dateNum) {
        WatchHeartRateModelDao heartRateDao = getDatabase(context, WatchHeartRateModelDao.class);
        return heartRateDao.queryByDateNum(userId, dateNum);
    }

    /**
     * 获取 睡眠数据
     */
    public Observable<List<WatchSleepModel>> querySleepDetailByDateNum(Context context, int userId, int dateNum) {
        WatchSleepModelDao sleepDao = getDatabase(context, WatchSleepModelDao.class);
        return sleepDao.queryByDateNum(userId, dateNum);
    }

}
