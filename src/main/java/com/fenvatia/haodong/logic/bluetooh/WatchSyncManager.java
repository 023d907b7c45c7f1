/*
 * Runs one data sync with the bound watch. It sends a fixed sequence of requests over the watch
 * link, parses each reply, and writes the parsed records to the local database. It then builds one
 * summary per day and starts the server upload. Each step's observer starts the next step from
 * both onComplete and onError, so the order is: normal detail (0x06), heart rate (0x03), sleep
 * (0x07), daily records (0x05), repeated sport records (0x21), the AGPS check, and finally
 * onSyncAllDataComplete. Parsers run on the io scheduler and fill a DataCache keyed by date
 * number, which the last step reads. The syncing flag, the sync-time fields and the subject
 * returned to the caller are shared across the whole chain.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.haodong.db.WatchSportModel;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.HeartUploadData;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.httpmanager.data.NormalPullData;
import com.fenvatia.haodong.logic.httpmanager.data.NormalUploadData;
import com.fenvatia.haodong.logic.httpmanager.data.SleepUploadData;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataSaveModel;
import com.fenvatia.haodong.logic.httpmanager.data.WatchDataUploadManager;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Kept as a single process-wide instance so that one syncing flag and one cache serve every
 * caller; only the context passed to the first getInstance call is kept.
 */
public class WatchSyncManager {
    private static final String TAG = "SyncBleDataManager";
    private static WatchSyncManager instance;
    private Context context;
    private boolean syncing = false;

    /**
     * Epoch seconds. Only its calendar day reaches the watch, through getDayStartTime and
     * buildSyncRequest.
     */
    private int lastSyncTime; //每次同步成功后 设置成最后一次同步时间
    /**
     * Epoch seconds taken when the chain starts. It becomes lastSyncTime only if dailyReceived is
     * set by the end of the sync.
     */
    private int currentSyncTime; //同步开始前记录这个

    /**
     * Writes each parsed record to the database and also supplies the summary DAO used by the
     * final step.
     */
    private WatchDataSaveModel saveModel;
    private WatchDataUploadManager uploadManager;
    //同步进度 0-100
    private int progress;
    // Set once the watch answers the daily-records request (0x05) of the running sync.
    private boolean dailyReceived;
    //回调
    private PublishSubject<Integer> syncSubject;

    /**
     * Holds the observer of each started step. startSync disposes the old set and swaps in a new
     * one, which cancels any step still running from a previous chain.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Synchronized so that two threads calling at first use cannot create two instances with
     * separate syncing flags.
     */
    public static synchronized WatchSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new WatchSyncManager(context);
        }
        return instance;
    }

    private WatchSyncManager(Context mContext) {
        this.context = mContext;
        saveModel = new WatchDataSaveModel();
        uploadManager = WatchDataUploadManager.getInstance(this.context);
    }

    /**
     * Per-sync store of parsed records keyed by converted date number. It is cleared at each start
     * and read only by onSyncAllDataComplete.
     */
    private DataCache cache = new DataCache();

    /**
     * 重置进度
     */
    private void resetProgress() {
        // Clearing the cache and dailyReceived here stops records and the sync-time gate of an
        // earlier run from reaching this run's summaries.
        progress = 0;
        dailyReceived = false;
        cache.clearAll();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Returns a subject that completes when the sync ends. A call while syncing is true starts
     * nothing and returns a single value of 100.
     */
    public Observable<Integer> startSync(DeviceInfo mDeviceInfo) {
        if (syncing) {
            LogUtils.ErrorLogger.logError("正在同步中");
            return Observable.just(100);
        }
        resetProgress();

        syncing = true;
        // Disposing before replacing cancels observers left over from an earlier chain, for
        // example after setSyncing(false) was called while one still ran.
        if (disposables != null) {
            disposables.dispose();
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        //检测固件更新
        updateDeviceInfo(mDeviceInfo);

        // Logs the in-memory value from the previous run, because the stored time is read only on
        // the next line.
        LogUtils.Logger.log(TAG, "syncBleData  " + lastSyncTime);
        lastSyncTime = AccountPrefs.getSyncTime();
        // The subject is completed from handleSyncComplete once summaries are written, or at once
        // when the first sync finds no device. It exists before the lookup below can answer.
        syncSubject = PublishSubject.create();
        // A stored time of zero means no sync has succeeded yet, so the start day falls back to
        // the bind time of the device record.
        if (lastSyncTime == 0) {
            MyWatchListModel mMyWatchListModel = new MyWatchListModel();
            mMyWatchListModel.getDevice(context).subscribe(models -> {
                if (models != null) {
                    lastSyncTime = (int) models.getBindTime();
                    currentSyncTime = (int) (System.currentTimeMillis() / 1000);
                    //开始同步 normal
                    disposables.add(syncNormalDetail());
                }
            }, e -> {
                LogUtils.ErrorLogger.logThrowable(e);
                syncing = false;
                syncSubject.onComplete();
            }, () -> {
                // An empty disposables set means onNext never started a step because no device
                // record came back, so nothing else would end the sync.
                if (disposables.size() == 0) {
                    syncing = false;
                    syncSubject.onComplete();
                }
            });
        } else {
            //开始同步 normal
            currentSyncTime = (int) (System.currentTimeMillis() / 1000);
            disposables.add(syncNormalDetail());
        }
        syncSubject.onNext(progress);
        return syncSubject;
    }

    /**
     * Runs beside the sync chain and is not tracked in disposables. It copies the firmware version
     * reported by the watch onto the stored device record, adds the bound device's name and
     * address when one is known, saves the record, and then has WatchUpgradeHelper check for newer
     * firmware.
     */
    private void updateDeviceInfo(DeviceInfo mDeviceInfo) {
        MyWatchListModel mMyWatchListModel = new MyWatchListModel();
        mMyWatchListModel.getDevice(context).subscribe(models -> {
            if (models != null) {
                models.setVersionName(mDeviceInfo.getVersionName());
                BluetoothDevice mBoundDevice = MtkManager.getInstance().getBoundDevice();
                if (mBoundDevice != null) {
                    models.setDeviceName(mBoundDevice.getName());
                    models.setMacNo(mBoundDevice.getAddress());
                }
                new MyWatchListModel().updateDevice(context, models)
                        .subscribe(new ErrorObserver(context));
                WatchUpgradeHelper watchUpgradeHelper = new WatchUpgradeHelper();
                watchUpgradeHelper.checkFirmwareUpdate(models);
            }
        });
    }

    /**
     * Second step. It requests heart-rate data from the start day, saves each parsed record, and
     * starts the sleep step whether the request completes or fails.
     */
    private io.reactivex.observers.DisposableObserver syncHeartRate() {
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    saveHeartRate((WatchHealthRateModel) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    disposables.add(syncSleepDetail());

                }

                @Override
                public void onComplete() {
                    LogUtils.Logger.log(TAG, "onComplete  ");
                    disposables.add(syncSleepDetail());
                }

                // Wraps the single record in a list because the save call takes lists.
                public void saveHeartRate(@Nullable WatchHealthRateModel model) {
                    LogUtils.Logger.log(TAG, "getHeartRateDetail  " + model);
                    List<WatchHealthRateModel> mList = new ArrayList<>();
                    mList.add(model);
                    saveModel.saveOrUpdateHeartRateData(context, mList);
                }
            };

        // Replies without detail text are dropped before parsing. Parsing runs on the io scheduler
        // and saving runs on the main thread.
        WatchMtkManager.getInstance().getHealthRate(ByteUtils.byteToStr(buildSyncRequest((byte) 0x03)))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(model -> model != null && StringUtils.isNotNullString(model.getmDetail()))
                .map(model -> parseHeartRate(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * 同步 0x06 协议
     */
    private io.reactivex.observers.DisposableObserver syncNormalDetail() {
        // First step of every chain. It requests 0x06 detail for the days since the start day,
        // saves each parsed record, and always moves on to heart rate.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    saveNormalDetail((WatchNormalDetailModel) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    // A failed request still moves the chain on, so one missing data type does not
                    // stop the later steps.
                    disposables.add(syncHeartRate());
                }

                @Override
                public void onComplete() {
                    disposables.add(syncHeartRate());
                }

                public void saveNormalDetail(@Nullable WatchNormalDetailModel model) {
                    LogUtils.Logger.log(TAG, "getNormalDetail 0x06 : " + model);
                    List<WatchNormalDetailModel> mList = new ArrayList<>();
                    mList.add(model);
                    saveModel.saveOrUpdateNormalData(context, mList);
                }
            };

        WatchMtkManager.getInstance().getNormalDetail(ByteUtils.byteToStr(buildSyncRequest((byte) 0x06)))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(model -> model != null && StringUtils.isNotNullString(model.getmDetail()))
                .map(model -> parseNormalDetail(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * 同步运动数据
     */
    private io.reactivex.observers.DisposableObserver syncSportDetail() {
        // Fifth step, repeated. Each request asks the watch for one sport record. When one arrives
        // it is saved and a new request with a new observer is sent, so the loop runs until a
        // request completes with no record or fails. Either ending leads to the AGPS check.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    saveSportDetail((WatchSportModel) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    LogUtils.Logger.log("marlo", "运动数据同步error error.........");
                    checkCalendarUpdate();
                }

                @Override
                public void onComplete() {
                    LogUtils.Logger.log(TAG, "0x21 onComplete  ");
                    // After a saved record the next request goes on and ends the step itself;
                    // ending it here too would write every day's summary twice.
                    if (!saved) {
                        LogUtils.Logger.log("marlo", "运动数据同步完成..........");
                        checkCalendarUpdate();
                    }
                }

                // Belongs to one observer, so it only tells whether this one request produced a
                // record.
                private boolean saved;

                public void saveSportDetail(@Nullable WatchSportModel model) {
                    saved = true;
                    LogUtils.Logger.log(TAG, "getSportDetail 0x21 : " + model);
                    List<WatchSportModel> mList = new ArrayList<>();
                    mList.add(model);
                    saveModel.saveOrUpdateSportData(context, mList);

                    // Queues the next request; that request's observer ends the step once the
                    // watch has no more records.
                    disposables.add(syncSportDetail());
                }
            };
        // Built by hand rather than by buildSyncRequest, so it carries the fixed byte 0x01 where
        // other frames carry a start date. The length field holds 6 (length minus one), and the
        // last byte is the XOR of bytes 1 to 5.
        byte[] mBytes = new byte[7];
        mBytes[0] = (byte) 0x0D;
        mBytes[1] = (byte) 0x21;
        byte[] mBytes1 = ByteUtils.intTobyteArr(mBytes.length - 1, 4);
        mBytes[2] = mBytes1[2];
        mBytes[3] = mBytes1[3];
        mBytes[4] = (byte) 0x13;
        mBytes[5] = (byte) 0x01;
        mBytes[6] = (byte) (mBytes[1] ^ mBytes[2] ^ mBytes[3] ^ mBytes[4] ^ mBytes[5]);
        WatchMtkManager.getInstance().getSportRecord(ByteUtils.byteToStr(mBytes))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(model -> model != null)
                .map(model -> parseSportDetail(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;

    }

    /**
     * 星历
     */
    private void checkCalendarUpdate() {
        // Both branches reach onSyncAllDataComplete after a one-second timer, one directly and one
        // through syncAgps.
        if (AgpsUpdater.getAgpsState(context)) {
            LogUtils.Logger.log("marlo", "更新星历文件..");
            disposables.add(syncAgps());
        } else {
            LogUtils.Logger.log("marlo", "不需要更新星历文件..");
            // The timer emits on RxJava's computation scheduler and is not added to disposables,
            // so disposing the chain afterwards does not cancel it.
            Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> onSyncAllDataComplete());
        }
    }

    /**
     * AGPS
     */
    private io.reactivex.observers.DisposableObserver syncAgps() {
        // Runs AgpsUpdater.updateAgps and ignores the value it emits. Completion and failure both
        // schedule onSyncAllDataComplete one second later.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    handleAgpsResult((Boolean) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    LogUtils.Logger.log("marlo", "agps 同步error error.........");
                    Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> onSyncAllDataComplete());
                }

                @Override
                public void onComplete() {
                    LogUtils.Logger.log("marlo", "agps 同步完成..........");
                    Observable.timer(1, TimeUnit.SECONDS).subscribe(aLong -> onSyncAllDataComplete());
                }

                public void handleAgpsResult(@Nullable Boolean b) {
                }
            };
        AgpsUpdater mAgpsUpdater = new AgpsUpdater(context);
        // The io hop is followed at once by the main-thread hop, so only the latter decides where
        // the observer runs.
        mAgpsUpdater.updateAgps()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;

    }

    /**
     * 同步 Sleep
     */
    private io.reactivex.observers.DisposableObserver syncSleepDetail() {
        // Third step. It requests sleep records from the start day, saves each parsed one, and
        // moves on to the daily records whether the request succeeds or fails.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    saveSleepDetail((WatchSleepModel) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    disposables.add(syncDailySummary());
                }

                @Override
                public void onComplete() {
                    LogUtils.Logger.log(TAG, "0x07 onComplete  ");
                    disposables.add(syncDailySummary());
                }

                public void saveSleepDetail(@Nullable WatchSleepModel model) {
                    LogUtils.Logger.log(TAG, "getSleepDetail 0x07 : " + model);
                    List<WatchSleepModel> mList = new ArrayList<>();
                    mList.add(model);
                    saveModel.saveOrUpdateSleepData(context, mList);
                }

            };

        // A detail equal to "00" is dropped as well as an empty one, so such a reply saves nothing
        // and adds nothing to the cache.
        WatchMtkManager.getInstance().getSleepRecord(ByteUtils.byteToStr(buildSyncRequest((byte) 0x07)))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(model -> model != null && StringUtils.isNotNullString(model.getmDetail())
                        && !model.getmDetail().equals("00"))
                .map(model -> {
                    return parseSleepDetail(model);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    /**
     * 同步 每日数据
     */
    private io.reactivex.observers.DisposableObserver syncDailySummary() {
        // Fourth step. Any reply sets dailyReceived, which later lets the stored sync time move
        // forward; both endings start the sport loop.
        io.reactivex.observers.DisposableObserver observer = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(@Nullable Object value) {
                    saveDailyRecords((List<WatchRecordDailyModel>) value);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    disposables.add(syncSportDetail());
                }

                @Override
                public void onComplete() {
                    disposables.add(syncSportDetail());
                }

                public void saveDailyRecords(@Nullable List<WatchRecordDailyModel> records) {
                    LogUtils.Logger.log(TAG, "getAllSportSummaryinfo  " + records);
                    // Set before saving, so a reply that reaches onNext counts even when its list
                    // is empty.
                    dailyReceived = true;
                    saveModel.saveOrUpdateDailyData(context, records);
                }

            };

        WatchMtkManager.getInstance().getDailyRecords(ByteUtils.byteToStr(buildSyncRequest((byte) 0x05)))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(model -> model != null)
                .map(model -> prepareDailyList(model))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }


    /**
     * 上传到服务器
     */
    private void onSyncAllDataComplete() {
        // progress is set before the database writes start. syncing is reset only once they end,
        // so a new startSync cannot begin while summaries are still being written.
        progress = 100;
        // Final step. It writes one WatchSummary per cached daily record, merging that day's
        // cached heart-rate and sleep values, then starts the server upload and ends the sync.
        LogUtils.Logger.log(TAG, "onSyncAllDataComplete  ");
        io.reactivex.observers.DisposableObserver syncObserve = new io.reactivex.observers.DisposableObserver<Object>() {
                @Override
                public void onNext(Object value) {
                    handleSyncComplete((Boolean) value);
                }

                // Runs for each combined value. It starts the upload through
                // WatchDataUploadManager, whose callback posts a SyncProgressEvent carrying
                // progress.
                public void handleSyncComplete(Boolean b) {
                    LogUtils.Logger.log(TAG, "onSyncAllDataComplete  " + b);
                    uploadManager.syncAllData(result -> EventBus.getDefault().post(new AppEvents.SyncProgressEvent(progress, 103)));
                    // The sync time moves forward only here, after a summary result arrives and
                    // only when the watch answered the daily-records request. The next request
                    // then starts from the day containing the moment this sync began.
                    if (dailyReceived) {
                        lastSyncTime = currentSyncTime;
                        // 同步成功后需要存储同步时间 下次同步需要最新的时间
                        AccountPrefs.setSyncTime(lastSyncTime);
                    }
                    // Clearing syncing and completing the subject ends the caller's stream and
                    // lets the next startSync run.
                    syncing = false;
                    syncSubject.onComplete();
                }

                // A failed query or write ends the sync without moving the stored sync time.
                @Override
                public void onError(Throwable e) {
                    LogUtils.ErrorLogger.logThrowable(e);
                    syncing = false;
                    syncSubject.onComplete();
                }

                @Override
                public void onComplete() {

                }

            };
        // Reads the cache as it stands now. Every parser has already run, because this step comes
        // last in the chain.
        Observable.just(cache.getDailyRecords())
                .flatMap(dailyRecordList -> {
                    // With no day to write, combineLatest would end without a value and the
                    // upload and the end of the sync would never come.
                    if (dailyRecordList.size() == 0) {
                        return Observable.just(Boolean.TRUE);
                    }
                    Observable[] summaryObservables = new Observable[dailyRecordList.size()];
                    int userId = UserSession2.getInstance().getUserModel().getUserId();
                    WatchSummaryDao dao = saveModel.getDatabase(context, WatchSummaryDao.class);
                    for (int i = 0; i < dailyRecordList.size(); i++) {
                        // keyAt turns the index into the date-number key. SparseArray keeps keys
                        // in ascending order, so i walks days by rising date number.
                        WatchRecordDailyModel dailyModel = dailyRecordList.get(dailyRecordList.keyAt(i));
                        int dateNum = dailyModel.getDataNum();
                        WatchHealthRateModel heartModel = cache.getHeartRate(dateNum);
                        cache.getNormalDetail(dateNum);
                        WatchSleepModel sleepModel = cache.getSleep(dateNum);
                        WatchSummary summary = new WatchSummary();
                        summary.setUserId(userId);
                        summary.setRhr(dailyModel.getRhr());
                        summary.setDataNum(dateNum);
                        summary.setTimeOffset(StringUtils.getTimeOffset());
                        summary.setDistance(dailyModel.getDistance());
                        summary.setStep(dailyModel.getStep());
                        summary.setExerciseTime(dailyModel.getExerciseTime());
                        summary.setNormalKcal(dailyModel.getNormalKcal());
                        summary.setSportKcal(dailyModel.getSportKcal());
                        // Heart-rate and sleep fields stay unset for any day for which the watch
                        // sent no such record.
                        if (heartModel != null) {
                            summary.setFatBurning(heartModel.getFatBurning());
                            summary.setCardiopulmonaryExercise(heartModel.getHeartrateExercise());
                            summary.setPeakExercise(heartModel.getPeakExercise());
                            summary.setAvgHealthrate(heartModel.getAvgHeartrate());
                        }
                        if (sleepModel != null) {
                            summary.setDeepSleepInSecond(sleepModel.getDeepSleepInSecond());
                            summary.setLightSleepInSecond(sleepModel.getLightSleepInSecond());
                            summary.setWakeInSecond(sleepModel.getWakeInSecond());
                            summary.setSleepStartTime(sleepModel.getSleepStartTime());
                            summary.setSleepTotalInSecond(sleepModel.getSleepTotalInSecond());
                        }
                        summary.setUpdateTime((int) (System.currentTimeMillis() / 1000));
                        // Inserts when the day has no row. Otherwise it overwrites the first row
                        // only when this summary's update time is later, reusing that row's id so
                        // the update hits it; for example, stored 1000 and new 1005 updates. In
                        // every other case it emits false.
                        summaryObservables[i] = dao.queryByDateNum(userId, dateNum)
                                .concatMap(summaries -> {
                                    if (summaries == null || summaries.size() == 0) {
                                        return dao.insertWatchData(summary);
                                    }
                                    if (summaries.size() > 0) {
                                        WatchSummary ws = summaries.get(0);
                                        if (summary.getUpdateTime() > ws.getUpdateTime()) {
                                            summary.setId(ws.getId());
                                            return dao.updateWatchData(summary);
                                        }
                                    }
                                    return Observable.just(false);
                                });
                    }
                    // combineLatest first emits once every per-day source has emitted. The
                    // combiner passes on the latest value of the last source, which belongs to the
                    // highest date number.
                    return Observable.combineLatest(summaryObservables, os -> {
                        if (os != null) {
                            return os[os.length - 1];
                        }
                        return null;
                    });
                })
                .cast(Boolean.class)
                .subscribe(syncObserve);
        disposables.add(syncObserve);

    }

    /**
     * Builds a summary from the daily fields only, with no heart-rate or sleep values. It updates
     * an existing row for that day when the new update time is later. When no row exists it emits
     * false and inserts nothing.
     */
    public Observable<Boolean> saveSummary(WatchSummaryDao dao, WatchRecordDailyModel dailyModel) {
        int dateNum = dailyModel.getDataNum();

        WatchSummary summary = new WatchSummary();
        summary.setUserId(UserSession2.getInstance().getUserModel().getUserId());
        summary.setRhr(dailyModel.getRhr());
        summary.setDataNum(dateNum);
        summary.setTimeOffset(StringUtils.getTimeOffset());
        summary.setDistance(dailyModel.getDistance());
        summary.setStep(dailyModel.getStep());
        summary.setExerciseTime(dailyModel.getExerciseTime());
        summary.setNormalKcal(dailyModel.getNormalKcal());
        summary.setSportKcal(dailyModel.getSportKcal());
        summary.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        return dao.queryByDateNum(UserSession2.getInstance().getUserModel().getUserId(), dateNum)
                .concatMap(summaries -> {
                    if (summaries != null && summaries.size() > 0) {
                        WatchSummary ws = summaries.get(0);
                        if (summary.getUpdateTime() > ws.getUpdateTime()) {
                            summary.setId(ws.getId());
                            return dao.updateWatchData(summary);
                        }
                    }
                    return Observable.just(false);
                });
    }

    /**
     * 组装发送给设备的同步协议，带上起始日期的时间
     */
    public byte[] buildSyncRequest(byte type) {
        // Ten-byte frame: header, request type, a two-byte length field holding frame.length - 1 =
        // 9, the fixed byte 0x13, a four-byte start time, and an XOR checksum over bytes 1 to 8
        // (the header is left out).
        byte[] frame = new byte[10]; //总的byte长度
        frame[0] = (byte) 0x0D;//帧头
        frame[1] = type;//协议类型
        // Only the last two of the four bytes from intTobyteArr are kept for the length field.
        byte[] lengthBytes = ByteUtils.intTobyteArr(frame.length - 1, 4);
        frame[2] = lengthBytes[2];
        frame[3] = lengthBytes[3];
        frame[4] = (byte) 0x13;
        int timeInt = getDayStartTime();
        // Clamped because the local midnight can fall before the epoch; for example, lastSyncTime
        // 0 in a zone west of UTC lands on the local day before 1970-01-01.
        if (timeInt < 0) {
            timeInt = 0;
        }
        byte[] deviceTimeBytes = ByteUtils.intTobyteArr(timeInt, 4);
        frame[5] = deviceTimeBytes[0];
        frame[6] = deviceTimeBytes[1];
        frame[7] = deviceTimeBytes[2];
        frame[8] = deviceTimeBytes[3];
        frame[9] = (byte) (frame[1] ^ frame[2] ^ frame[3] ^ frame[4] ^ frame[5] ^ frame[6] ^ frame[7] ^ frame[8]);
        return frame;
    }

    /**
     * Fills derived fields of one sport record: the date number of the local day the sport
     * started, a target type and value decoded from targetDetail, and JSON arrays for cadence,
     * stride, heart rate, speed and GPS decoded from the hex in otherDetail.
     */
    private WatchSportModel parseSportDetail(WatchSportModel model) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(model.getStartTime() * 1000L);
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        model.setDataNum(DateFormatUtils.toDateNum((int) (startTime.getTimeInMillis() / 1000)));
        model.setUserId(UserSession2.getInstance().getUserModel().getUserId());
        model.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        model.setStatus(0);
        int type = 0;
        String targetDetailStr = model.getTargetDetail();
        // targetDetail is five 8-hex fields in the order calorie, distance, time, step, speed. The
        // first positive one becomes the target, with type codes 2, 4, 3, 1 and 4 in that order,
        // and type 0 when all are zero. Example: 00000000 then 00000BB8 then zeros gives type 4
        // with target 3000.
        if (StringUtils.isNotNullString(targetDetailStr) && targetDetailStr.length() == 40) {
            int calorieTarget = Integer.valueOf(targetDetailStr.substring(0, 8), 16);//卡路里
            int distanceTarget = Integer.valueOf(targetDetailStr.substring(8, 16), 16);//距离
            int timeTarget = Integer.valueOf(targetDetailStr.substring(16, 24), 16);//时间
            int stepTarget = Integer.valueOf(targetDetailStr.substring(24, 32), 16);//步数
            int speedTarget = Integer.valueOf(targetDetailStr.substring(32, 40), 16); //速度

            if (calorieTarget > 0) {
                model.setTargetType(2);
                model.setTarget(calorieTarget);
            } else if (distanceTarget > 0) {
                model.setTargetType(4);
                model.setTarget(distanceTarget);
            } else if (timeTarget > 0) {
                model.setTargetType(3);
                model.setTarget(timeTarget);
            } else if (stepTarget > 0) {
                model.setTargetType(1);
                model.setTarget(stepTarget);
            } else if (speedTarget > 0) {
                model.setTargetType(4);
                model.setTarget(speedTarget);
            } else {
                model.setTargetType(type);
            }
        } else {
            // A wrong length is only logged and leaves the target fields as they were.
            LogUtils.ErrorLogger.logError("运动目标数据错误" + targetDetailStr);
        }
        String data = model.getOtherDetail();
        List<WatchSportModel.GpsDetail> gpsDetails;
        if (StringUtils.isNotNullString(data)) {
            // otherDetail holds five blocks, each a 4-hex count followed by that many entries:
            // cadence (2 hex each), stride (4), heart rate (2), speed (4), and GPS (three 8-hex
            // values). In substring(cursor, cursor += n) the old cursor is read first, so the call
            // takes n characters and advances. Example: 00025A5C gives cadence [90, 92].
            int cursor = 0;
            //每分钟步频
            int minStrCount = Integer.valueOf(data.substring(cursor, cursor += 4), 16);
            JSONArray cadenceDetail = new JSONArray();
            for (int i = 0; i < minStrCount; i++) {
                cadenceDetail.add(Integer.valueOf(Integer.valueOf(data.substring(cursor, cursor += 2), 16)));
            }
            model.setCadenceDetail(cadenceDetail.toJSONString());
            //每分钟步幅
            int minStepCount = Integer.valueOf(data.substring(cursor, cursor += 4), 16);
            JSONArray strideDetail = new JSONArray();
            for (int i = 0; i < minStepCount; i++) {
                strideDetail.add(Integer.valueOf(Integer.valueOf(data.substring(cursor, cursor += 4), 16)));
            }
            model.setStrideDetail(strideDetail.toJSONString());
            //每分钟心率
            int minHrCount = Integer.valueOf(data.substring(cursor, cursor += 4), 16);
            List<HeartUploadData.DetailBean> hearrateDetail = new ArrayList<>();
            for (int i = 0; i < minHrCount; i++) {
                int hr = Integer.valueOf(data.substring(cursor, cursor += 2), 16);
                HeartUploadData.DetailBean item = new HeartUploadData.DetailBean();
                // Heart samples are stamped one per minute from the start time, so i = 2 gets
                // start + 120.
                item.setT(model.getStartTime() + i * 60);
                item.setQ(hr);
                hearrateDetail.add(item);
            }
            model.setHealthrateDetail(JSON.toJSONString(hearrateDetail));
            //速度
            int speedCount = Integer.valueOf(data.substring(cursor, cursor += 4), 16);
            JSONArray speedArray = new JSONArray();
            for (int i = 0; i < speedCount; i++) {
                speedArray.add(Integer.valueOf(Integer.valueOf(data.substring(cursor, cursor += 4), 16)));
            }
            model.setSpeedDetail(speedArray.toJSONString());
            //GPS数据
            gpsDetails = new ArrayList<>();
            int gpsCount = Integer.valueOf(data.substring(cursor, cursor += 4), 16);
            for (int i = 0; i < gpsCount; i++) {
                int time = Integer.valueOf(data.substring(cursor, cursor += 8), 16);
                int Latitude = Integer.valueOf(data.substring(cursor, cursor += 8), 16);
                int longitude = Integer.valueOf(data.substring(cursor, cursor += 8), 16);
                WatchSportModel.GpsDetail item = new WatchSportModel.GpsDetail();
                // Coordinates arrive as raw integers and are turned into floats by dividing by the
                // fixed factor 1.8e6.
                item.setLat((float) Latitude / 1.8e6f);
                item.setLon((float) longitude / 1.8e6f);
                item.setTime(time);
                gpsDetails.add(item);
            }
            model.setGpsDetail(JSON.toJSONString(gpsDetails));
        }
        LogUtils.Logger.log(TAG, "parseSportDetail " + model);
        return model;

    }

    /**
     * 心率数据   0x03 协议
     */
    private WatchHealthRateModel parseHeartRate(WatchHealthRateModel mModel) {
        // Fills derived fields of one heart-rate record and turns its hex detail into a JSON list
        // of non-zero samples with their average, then caches the record under its converted date
        // number.
        mModel.setUserId(UserSession2.getInstance().getUserModel().getUserId());
        mModel.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        mModel.setStatus(0);
        mModel.setDataNum(DateFormatUtils.toDateNum(mModel.getDataNum()));
        // The three exercise durations are multiplied by 60 as received.
        mModel.setFatBurning(mModel.getFatBurning() * 60);
        mModel.setPeakExercise(mModel.getPeakExercise() * 60);
        mModel.setHeartrateExercise(mModel.getHeartrateExercise() * 60);
        String data = mModel.getDetail();
        // Returning null from a map function makes RxJava 2 emit an error, so the observer's
        // onError moves the chain on without saving this record.
        if (StringUtils.isNullString(data)) {
            LogUtils.ErrorLogger.logError("数据错误 handlerHeartRate " + mModel);
            return null;
        }
        int cursor = 0;
        int sum = 0;
        int count = 0;
        List<NormalPullData.HeartrateListBean> list = new ArrayList<>();
        int length = data.length();
        // Each sample is 10 hex characters, 8 for the time and 2 for the rate. For example,
        // 0000003C48 gives time 60 and rate 72.
        if (length % 10 != 0) {
            LogUtils.ErrorLogger.logError("协议长度错误 length " + length + "  detail " + data);
            return null;
        }
        while (cursor < length) {
            int timeInt = Integer.parseInt(data.substring(cursor, cursor += 8), 16);
            int heartRate = Integer.parseInt(data.substring(cursor, cursor += 2), 16);
            LogUtils.Logger.log(TAG, (cursor - 10) + "  heartrate " + heartRate + " time " + timeInt);
            // Zero rates are left out of both the list and the average.
            if (heartRate > 0) {
                NormalPullData.HeartrateListBean heart = new NormalPullData.HeartrateListBean();
                heart.setT(timeInt);
                heart.setQ(heartRate);
                list.add(heart);
                sum += heartRate;
                count++;
            }
        }
        mModel.setDetail(JSON.toJSONString(list));
        if (list.size() > 0) {
            // Integer average of the non-zero rates: samples 70 and 75 give 72.
            mModel.setAvgHeartrate(sum / count);
        }
        cache.putHeartRate(mModel);
        return mModel;
    }

    /**
     * 解析正常时间段的数据
     */
    private WatchNormalDetailModel parseNormalDetail(WatchNormalDetailModel model) {
        // Splits the hex detail into per-slot step, distance and kcal lists, stamps the model with
        // date, user, status and update time, and caches it by converted date number.
        if (model == null || StringUtils.isNullString(model.getmDetail())) {
            LogUtils.ErrorLogger.logError("数据错误 watchNormalDetailModel " + model);
            return null;
        }
        String data = model.getmDetail();
        List<NormalUploadData.DistanceDetailBean> distList = new ArrayList<>();
        List<NormalUploadData.StepDetailBean> stepList = new ArrayList<>();
        List<NormalUploadData.KcalDetailBean> kcalList = new ArrayList<>();
        int dataNum = model.getDataNum();
        int size = model.getSize();
        int cursor = 0; //分钟步数 + 分钟距离 + 分钟卡路里, size 为一共多少条数据
        int length = data.length();
        // The detail holds size step values, then size distances, then size kcal values, 4 hex
        // characters each; this check only requires the length to be a multiple of size. With size
        // 96, step i sits at i*4, distance i at 384 + i*4, and kcal i at 768 + i*4.
        if ((cursor + length) % size != 0) {
            LogUtils.ErrorLogger.logError("协议长度错误 length " + length + " size " + size + "  detail " + data);
            return null;
        }
        for (int i = 0; i < size; i++) {
            // 每条数据间隔15分钟
            int time = (i + 1) * 15 * 60 + dataNum;
            int stepIndex = i * 4 + cursor;
            int step = Integer.parseInt(data.substring(stepIndex, stepIndex + 4), 16);//2字节的步数
            int distanceIndex = size * 4 + stepIndex;
            int distance = Integer.parseInt(data.substring(distanceIndex, distanceIndex + 4), 16);//2字节长度的距离
            int kcalIndex = size * 8 + stepIndex;
            int kcal = Integer.parseInt(data.substring(kcalIndex, kcalIndex + 4), 16);//kcal
            LogUtils.Logger.log(TAG, i + "  time " + time + "  step " + step + " distance " + distance + " kcal " + kcal);
            NormalUploadData.DistanceDetailBean distance_obj = new NormalUploadData.DistanceDetailBean();
            NormalUploadData.StepDetailBean step_obj = new NormalUploadData.StepDetailBean();
            NormalUploadData.KcalDetailBean kcal_obj = new NormalUploadData.KcalDetailBean();
            distance_obj.setQ(distance);
            distance_obj.setT(time);
            step_obj.setQ(step);
            step_obj.setT(time);
            kcal_obj.setQ(kcal);
            kcal_obj.setT(time);
            // Zero values are left out of each list, so the lists can differ in length.
            if (distance > 0) {
                distList.add(distance_obj);
            }
            if (step > 0) {
                stepList.add(step_obj);
            }
            if (kcal > 0) {
                kcalList.add(kcal_obj);
            }
        }
        model.setStepDetail(JSON.toJSONString(stepList));//步数
        model.setDistanceDetail(JSON.toJSONString(distList));//距离
        model.setKcalDetail(JSON.toJSONString(kcalList));//卡路里
        // Converted only after the loop, because the slot times above are built from the raw
        // value.
        model.setDataNum(DateFormatUtils.toDateNum(model.getDataNum()));
        model.setStatus(0);
        model.setUserId(UserSession2.getInstance().getUserModel().getUserId());
        model.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        cache.putNormalDetail(model);
        return model;
    }

    /**
     * 解析睡眠数据
     */
    private WatchSleepModel parseSleepDetail(WatchSleepModel model) {
        // Decodes deep and type-2 segments from the hex detail, fills the gaps up to the total
        // sleep time with type-1 segments, derives light sleep and the date the sleep belongs to,
        // and caches the model.
        if (model == null || StringUtils.isNullString(model.getmDetail())) {
            LogUtils.ErrorLogger.logError("数据错误 parseSleepDetail " + model);
            return null;
        }
        String data = model.getmDetail();
        LogUtils.Logger.log(TAG, "pasrseSleepDetail detail " + data);
        int deepTotalCount = model.getDeepsize();
        int cursor = 0;
        int length = 16;
        int count = 0;
        List<SleepUploadData.SleepDetailBean> list = new ArrayList<>();
        // Each segment is 16 hex characters: start and end offsets of 8 hex each, added to
        // sleepStartTime. The first deepsize segments are deep (type 0). When count reaches
        // deepsize, a 2-character separator is skipped once. All later segments are type 2. Every
        // pass, the separator pass included, needs 16 characters left.
        while (cursor + length <= data.length()) {
            SleepUploadData.SleepDetailBean bean;
            if (deepTotalCount > count) {
                bean = new SleepUploadData.SleepDetailBean();
                bean.setType(0);
                bean.setSt(model.getSleepStartTime() + Integer.parseInt(data.substring(cursor, cursor = cursor + 8), 16));
                bean.setEt(model.getSleepStartTime() + Integer.parseInt(data.substring(cursor, cursor = cursor + 8), 16));
                count++;
            } else if (deepTotalCount == count) {
                // 深睡数据之后有一个2位的分隔
                bean = null;
                cursor += 2;
                count++;
            } else {
                bean = new SleepUploadData.SleepDetailBean();
                bean.setType(2);
                bean.setSt(model.getSleepStartTime() + Integer.parseInt(data.substring(cursor, cursor = cursor + 8), 16));
                bean.setEt(model.getSleepStartTime() + Integer.parseInt(data.substring(cursor, cursor = cursor + 8), 16));
            }
            if (bean != null) {
                list.add(bean);
            }
        }
        int listSize = list.size();
        int endTime = model.getSleepStartTime() + model.getSleepTotalInSecond();
        // Ascending end time is required by the backward gap walk below.
        Collections.sort(list, (o1, o2) -> o1.getEt() - o2.getEt()); //上传数据是按照正序的时间 但是处理的时候是逆叙排列
        // Walking from the last segment, any gap before endTime becomes a type-1 segment. Example:
        // start 1000, total 3600, segments 1100–1500 and 2000–2500 add 2500–4600, then 1500–2000,
        // then 1000–1100 at the front. Inserting at i + 1 leaves list.get(i) on the original
        // segment.
        for (int i = listSize - 1; i >= 0; i--) {
            int t = list.get(i).getEt();
            if (endTime > t) {
                SleepUploadData.SleepDetailBean object = new SleepUploadData.SleepDetailBean();
                object.setType(1);
                object.setSt(t);
                object.setEt(endTime);
                list.add(i + 1, object);
            }
            endTime = list.get(i).getSt();
        }
        if (endTime > model.getSleepStartTime()) {
            SleepUploadData.SleepDetailBean object = new SleepUploadData.SleepDetailBean();
            object.setType(1);
            object.setSt(model.getSleepStartTime());
            object.setEt(endTime);
            list.add(0, object);
        }
        model.setmDetail(JSON.toJSONString(list));
        // Light sleep is derived as total minus deep minus wake rather than read from the watch.
        model.setLightSleepInSecond(model.getSleepTotalInSecond() - model.getDeepSleepInSecond() - model.getWakeInSecond());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(((long) model.getSleepStartTime()) * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Sleep that starts at 19:00 or later counts for the next day: a start at 22:30 is dated
        // the following day, one at 18:45 the same day.
        if (hour > 18) { // 设置成隔一天
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        model.setDataNum(DateFormatUtils.toDateNum((int) (calendar.getTimeInMillis() / 1000)));
        model.setStatus(0);
        model.setUserId(UserSession2.getInstance().getUserModel().getUserId());
        model.setUpdateTime((int) (System.currentTimeMillis() / 1000));
        cache.putSleep(model);
        return model;
    }

    /**
     * 处理每日数据
     */
    public List<WatchRecordDailyModel> prepareDailyList(List<WatchRecordDailyModel> mDailyRecords) {
        // Stamps each daily record with user, update time, converted date number and status,
        // scales exercise time, and caches it. A null list returns null, which fails the map stage
        // and moves the chain on.
        if (mDailyRecords == null) {
            LogUtils.ErrorLogger.logError("数据错误 handlerDailyDetail " + mDailyRecords);
            return null;
        }
        for (WatchRecordDailyModel dailyRecord : mDailyRecords) {
            dailyRecord.setUserId(UserSession2.getInstance().getUserModel().getUserId());
            dailyRecord.setUpdateTime((int) (System.currentTimeMillis() / 1000));
            dailyRecord.setDataNum(DateFormatUtils.toDateNum(dailyRecord.getDataNum()));
            dailyRecord.setStatus(0);
            // Multiplied by 60 as received, as with the heart-rate durations.
            dailyRecord.setExerciseTime(dailyRecord.getExerciseTime() * 60);
            // Cached by converted date number, so a later record for the same day replaces the
            // earlier one.
            cache.putDailyRecord(dailyRecord);
        }
        return mDailyRecords;
    }

    /**
     * Returns local midnight of lastSyncTime's day in epoch seconds; a last sync at 15:30 gives
     * 00:00 of that day. The 1000L keeps the millisecond value from overflowing int.
     */
    public int getDayStartTime() {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(lastSyncTime * 1000L);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return (int) (instance.getTimeInMillis() / 1000);
    }

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Lets callers set the guard directly; startSync checks only this flag before starting a new
     * chain.
     */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * One SparseArray per record type, keyed by date number. Each put ignores null and replaces
     * any earlier entry for the same day.
     */
    private static class DataCache {
        private SparseArray<WatchRecordDailyModel> dailyRecords = new SparseArray<>();
        private SparseArray<WatchHealthRateModel> heartRates = new SparseArray<>();
        private SparseArray<WatchNormalDetailModel> normalDetails = new SparseArray<>();
        private SparseArray<WatchSleepModel> sleeps = new SparseArray<>();
        private SparseArray<List<WatchSportModel>> sportLists = new SparseArray<>();

        public void putDailyRecord(WatchRecordDailyModel model) {
            if (model == null) {
                return;
            }
            dailyRecords.put(model.getDataNum(), model);
        }

        public WatchRecordDailyModel getDailyRecord(int dataNum) {
            return dailyRecords.get(dataNum);
        }

        public SparseArray<WatchRecordDailyModel> getDailyRecords() {
            return dailyRecords;
        }

        public void putHeartRate(WatchHealthRateModel model) {
            if (model == null) {
                return;
            }
            heartRates.put(model.getDataNum(), model);
        }

        public WatchHealthRateModel getHeartRate(int dataNum) {
            return heartRates.get(dataNum);
        }

        public void putNormalDetail(WatchNormalDetailModel model) {
            if (model == null) {
                return;
            }
            normalDetails.put(model.getDataNum(), model);
        }

        public WatchNormalDetailModel getNormalDetail(int dataNum) {
            return normalDetails.get(dataNum);
        }

        public void putSleep(WatchSleepModel model) {
            if (model == null) {
                return;
            }
            sleeps.put(model.getDataNum(), model);
        }

        public WatchSleepModel getSleep(int dataNum) {
            return sleeps.get(dataNum);
        }

        /**
         * The list must be non-empty, because its first element supplies the key.
         */
        public void putSportList(List<WatchSportModel> sportList) {
            if (sportList == null) {
                return;
            }
            sportLists.put(sportList.get(0).getDataNum(), sportList);
        }

        public List<WatchSportModel> getSportList(int dataNum) {
            return sportLists.get(dataNum);
        }

        /**
         * Called at the start of each sync so that only this run's records feed the summaries.
         */
        public void clearAll() {
            dailyRecords.clear();
            heartRates.clear();
            normalDetails.clear();
            sleeps.clear();
            sportLists.clear();
        }

    }

}
