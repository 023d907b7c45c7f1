/*
 * Stores lists of watch records in the local database, updating the matching stored row for each
 * record or inserting a new row when none matches. Each of the five public methods gets a DAO for
 * its record type from BaseModel.getDatabase and runs a separate chain for each record. The chain
 * queries for rows with the record's user id and key, then uses concatMap to chain the update or
 * insert onto that query. The observers only log, so callers learn nothing of the outcome, and the
 * methods share no state besides the log tag.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.content.Context;

import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSportModel;
import com.fenvatia.haodong.db.dao.WatchDailyModelDao;
import com.fenvatia.haodong.db.dao.WatchHeartRateModelDao;
import com.fenvatia.haodong.db.dao.WatchNormalModelDao;
import com.fenvatia.haodong.db.dao.WatchSleepModelDao;
import com.fenvatia.haodong.db.dao.WatchSportModelDao;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class WatchDataSaveModel extends BaseModel {
    /**
     * Log tag shared by every message the five save methods write.
     */
    private final static String TAG = "WatchDataSaveModel";

    // 保存或者更新
    public void saveOrUpdateNormalData(Context mContext, List<WatchNormalDetailModel> dataModelList) {
        // One DAO serves every record in the loop, since getDatabase is called once per method
        // call rather than once per record.
        WatchNormalModelDao database = getDatabase(mContext, WatchNormalModelDao.class);
        // A null list throws NullPointerException here, and an empty list starts no query at all.
        int listSize = dataModelList.size();
        for (int i = 0; i < listSize; i++) {
            WatchNormalDetailModel dataModel = dataModelList.get(i);
            // Records are matched by user id and data number, and the loop starts the next
            // record's chain without waiting for this one to finish. Example: a list of three
            // records leads to three queries and three separate subscriptions.
            database.queryByDateNum(dataModel.getUserId(), dataModel.getDataNum()).concatMap(new Function<List<WatchNormalDetailModel>,
                    ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(@NonNull List<WatchNormalDetailModel> modelList) throws Exception {
                    // A null or empty lookup result means no stored row matches, so the record
                    // goes to insertWatchData; when several rows match, only the first one's id is
                    // used.
                    if (modelList  != null && modelList.size() > 0) {
                        // The stored row's id is written onto the incoming record before it goes
                        // to updateWatchData, so the update carries that id. Example: a stored row
                        // with id 7 and the same user id and data number gives the incoming record
                        // id 7.
                        dataModel.setId(modelList.get(0).getId());
                        Logger.info(TAG, "saveNormalData updateWatchData WatchNormalDetailModel " + dataModel);
                        // The update or insert observable is returned into concatMap, so it is
                        // subscribed only after the lookup has emitted its list.
                        return database.updateWatchData(dataModel);
                    } else {
                        Logger.info(TAG, "saveNormalData insertWatchData WatchNormalDetailModel " + dataModel);
                        return database.insertWatchData(dataModel);

                    }
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                // Receives the Boolean emitted by the update or insert; it only reaches the log
                // and is never returned to the caller.
                @Override
                public void onNext(@NonNull Boolean isSave) {
                    Logger.info(TAG, "saveNormalData WatchNormalDetailModel " + isSave);

                }

                // A failed lookup or write ends only this record's chain, while the other records'
                // subscriptions carry on; the error is logged at info level.
                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.info(TAG, "saveNormalData onError " + e);
                }

                // Nothing is done on completion, and the Disposable returned by subscribe is not
                // kept, so none of these chains can be cancelled from this class.
                @Override
                public void onComplete() {

                }
            });
        }
    }

    // 保存或者更新
    public void saveOrUpdateSleepData(Context mContext, List<WatchSleepModel> dataModelList) {
        // Sleep records follow the same lookup-then-write flow through WatchSleepModelDao, matched
        // on user id and data number.
        WatchSleepModelDao database = getDatabase(mContext, WatchSleepModelDao.class);
        int listSize = dataModelList.size();
        for (int i = 0; i < listSize; i++) {
            WatchSleepModel dataModel = dataModelList.get(i);
            database.queryByDateNum(dataModel.getUserId(), dataModel.getDataNum()).concatMap(new Function<List<WatchSleepModel>,
                    ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(@NonNull List<WatchSleepModel> modelList) throws Exception {
                    if (modelList  != null && modelList.size() > 0) {
                        // A sleep record synced a second time finds its earlier row here, so it
                        // goes to updateWatchData rather than insertWatchData.
                        dataModel.setId(modelList.get(0).getId());
                        Logger.info(TAG, "saveOrUpdateSleepData updateWatchData WatchSleepModel " + dataModel);
                        return database.updateWatchData(dataModel);
                    } else {
                        Logger.info(TAG, "saveOrUpdateSleepData insertWatchData WatchSleepModel " + dataModel);
                        return database.insertWatchData(dataModel);

                    }
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(@NonNull Boolean isSave) {
                    Logger.info(TAG, "saveOrUpdateSleepData WatchSleepModel " + isSave);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.info(TAG, "saveOrUpdateSleepData onError " + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void saveOrUpdateHeartRateData(Context mContext, List<WatchHealthRateModel> dataModelList) {
        // Heart rate records use WatchHeartRateModelDao, with one independent chain per record and
        // the same user id and data number key.
        WatchHeartRateModelDao database = getDatabase(mContext, WatchHeartRateModelDao.class);
        int listSize = dataModelList.size();
        for (int i = 0; i < listSize; i++) {
            WatchHealthRateModel dataModel = dataModelList.get(i);
            database.queryByDateNum(dataModel.getUserId(), dataModel.getDataNum()).concatMap(new Function<List<WatchHealthRateModel>,
                    ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(@NonNull List<WatchHealthRateModel> modelList) throws Exception {
                    if (modelList  != null && modelList.size() > 0) {
                        // The heart rate record takes the id of the first stored row with the same
                        // key before the update.
                        dataModel.setId(modelList.get(0).getId());
                        Logger.info(TAG, "saveOrUpdateHeartRateData updateWatchData WatchHealthRateModel " + dataModel);
                        return database.updateWatchData(dataModel);
                    } else {
                        Logger.info(TAG, "saveOrUpdateHeartRateData insertWatchData WatchHealthRateModel " + dataModel);
                        return database.insertWatchData(dataModel);

                    }
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(@NonNull Boolean isSave) {
                    Logger.info(TAG, "saveOrUpdateHeartRateData WatchHealthRateModel " + isSave);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.info(TAG, "saveOrUpdateHeartRateData onError " + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void saveOrUpdateSportData(Context mContext, List<WatchSportModel> dataModelList) {
        // Sport records are written through WatchSportModelDao with the same update-or-insert
        // choice as the other kinds.
        WatchSportModelDao database = getDatabase(mContext, WatchSportModelDao.class);
        int listSize = dataModelList.size();
        for (int i = 0; i < listSize; i++) {
            WatchSportModel dataModel = dataModelList.get(i);
            // Sport records are keyed by start time instead of data number: queryByDateNum
            // receives getStartTime(), so two sessions of one user with the same start time
            // resolve to the same stored row.
            database.queryByDateNum(dataModel.getUserId(), dataModel.getStartTime()).concatMap(new Function<List<WatchSportModel>,
                    ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(@NonNull List<WatchSportModel> modelList) throws Exception {
                    if (modelList  != null && modelList.size() > 0) {
                        dataModel.setId(modelList.get(0).getId());
                        Logger.info(TAG, "saveOrUpdateSportData updateWatchData " + dataModel);
                        return database.updateWatchData(dataModel);
                    } else {
                        Logger.info(TAG, "saveOrUpdateSportData insertWatchData " + dataModel);
                        return database.insertWatchData(dataModel);

                    }
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(@NonNull Boolean isSave) {
                    Logger.info(TAG, "saveOrUpdateSportData " + isSave);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.info(TAG, "saveOrUpdateSportData onError " + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    public void saveOrUpdateDailyData(Context mContext, List<WatchRecordDailyModel> dataModelList) {
        // Daily records use WatchDailyModelDao and the user id and data number key, one chain per
        // record.
        WatchDailyModelDao database = getDatabase(mContext, WatchDailyModelDao.class);
        int listSize = dataModelList.size();
        for (int i = 0; i < listSize; i++) {
            WatchRecordDailyModel dailyModel = dataModelList.get(i);
            database.queryByDateNum(dailyModel.getUserId(), dailyModel.getDataNum()).concatMap(new Function<List<WatchRecordDailyModel>,
                    ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(@NonNull List<WatchRecordDailyModel> modelList) throws Exception {
                    if (modelList  != null && modelList.size() > 0) {
                        // The daily record takes the stored row's id, so a repeat sync of the same
                        // day's data number goes through updateWatchData.
                        dailyModel.setId(modelList.get(0).getId());
                        Logger.info(TAG, "saveOrUpdateDailyData updateWatchData " + "WatchRecordDailyModel" + dailyModel.toString());
                        return database.updateWatchData(dailyModel);
                    } else {
                        Logger.info(TAG, "saveOrUpdateDailyData insertWatchData " +  "WatchRecordDailyModel" + dailyModel.toString());
                        return database.insertWatchData(dailyModel);

                    }
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(@NonNull Boolean isSave) {
                    Logger.info(TAG, "saveOrUpdateDailyData " + "WatchRecordDailyModel " + isSave);

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.info(TAG, "saveOrUpdateDailyData onError " + e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
