/*
 * Uploads watch records of five kinds that are not yet uploaded, and marks each record in the
 * local database once the server accepts it. Each kind becomes a task: an Observable built by a
 * createSync method, paired with a listener and appended to mUploadQueue by addTask. doNext starts
 * a task only while mIsUploading is false, and notifyCallback reports the finished task's result
 * and then calls doNext again, so tasks run in the order they were queued. syncAllData queues all
 * five tasks and routes their results through checkSyncComplete, which turns them into one Boolean
 * for the caller once the queue has drained.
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
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.AsyncListener;
import com.fenvatia.scale.common.LogUtils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上传手表相关数据管理类
 *
 */

public class WatchDataUploadManager {

    private final static String TAG = "WatchDataUploadManager";

    /**
     * Process-wide singleton, created by the first getInstance call.
     */
    private static WatchDataUploadManager instance;

    /**
     * Builds the HTTP upload observables and also hands out DAOs through BaseModel.getDatabase.
     */
    private WatchDataUploadModel mWatchDataUploadModel;

    /**
     * Context from the first getInstance call; contexts passed later are ignored, and every DAO
     * lookup uses this one.
     */
    private Context mContext;

    /**
     * Tasks waiting to run, oldest first. doNext removes the head before subscribing, so the
     * running task is no longer in this list.
     */
    private List<UploadQueue> mUploadQueue;

    /**
     * True from the moment doNext subscribes to a task until notifyCallback runs for it; while it
     * is true, addTask only queues.
     */
    private boolean mIsUploading = false;

    /**
     * Set when a task reports false; cleared when checkSyncComplete passes a result on.
     */
    private boolean mSyncFailed = false;

    private WatchDataUploadManager(Context context) {
        mWatchDataUploadModel = new WatchDataUploadModel();
        mContext = context;
        mUploadQueue = new CopyOnWriteArrayList<>();
    }

    /**
     * synchronized keeps two threads from each building an instance on first use.
     */
    public static synchronized WatchDataUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new WatchDataUploadManager(context);
        }
        return instance;
    }

    /**
     * Queues five tasks in the fixed order normal, heart, sleep, daily, sport, and returns true at
     * once, before any upload has run; the real result reaches listener later through
     * checkSyncComplete. Because addTask calls doNext, the normal task may start while the other
     * four are still being queued.
     */
    public boolean syncAllData(final AsyncListener<Boolean> listener) {
        syncNormalData(new AsyncListener() {
            @Override
            public void done(Object syncData) {
                checkSyncComplete(listener, syncData);
            }
        });

        syncHeartData(new AsyncListener() {
            @Override
            public void done(Object syncData) {
                checkSyncComplete(listener, syncData);
            }
        });

        syncSleepData(new AsyncListener() {
            @Override
            public void done(Object syncData) {
                checkSyncComplete(listener, syncData);
            }
        });

        syncDailyData(new AsyncListener() {
            @Override
            public void done(Object syncData) {
                checkSyncComplete(listener, syncData);
            }
        });

        syncSportData(new AsyncListener() {
            @Override
            public void done(Object syncData) {
                checkSyncComplete(listener, syncData);
            }
        });
        return true;
    }

    /**
     * Builds the chain when the task is queued, so the user id it uploads for is the one current
     * at queue time, not at run time; the other four sync methods do the same for their kinds.
     */
    private void syncSleepData(AsyncListener listener) {
        Observable<Boolean> booleanObservable = createSyncSleepData();
        addTask(booleanObservable, listener);
    }

    private void syncHeartData(AsyncListener listener) {
        Observable<Boolean> booleanObservable = createSyncHeartData();
        addTask(booleanObservable, listener);
    }

    private void syncSportData(AsyncListener listener) {
        Observable<Boolean> booleanObservable = createSyncSportData();
        addTask(booleanObservable, listener);
    }

    private void syncNormalData(AsyncListener listener) {
        Observable<Boolean> booleanObservable = createSyncNormalData();
        addTask(booleanObservable, listener);
    }

    private void syncDailyData(AsyncListener listener) {
        Observable<Boolean> booleanObservable = createSyncDailyData();
        addTask(booleanObservable, listener);
    }

    /**
     * Only fires when no tasks are waiting, so results reported while tasks are still queued are
     * dropped. The result passed on is false if any task reported false since the last one passed on.
     */
    private void checkSyncComplete(AsyncListener listener, Object syncData) {
        // Any value other than Boolean.TRUE, including null, counts as a failure. Example: the
        // results true, false, true, true, true for the five tasks set the flag at the second; the
        // fifth finds the queue empty and passes false, and the flag is reset for the next run.
        if (!Boolean.TRUE.equals(syncData)) {
            mSyncFailed = true;
        }
        // notifyCallback calls this before doNext takes the next task off the queue, so for the
        // first four tasks of syncAllData later tasks are still queued and nothing is passed on
        // yet.
        if (mUploadQueue.isEmpty()) {
            boolean allSaved = !mSyncFailed;
            mSyncFailed = false;
            listener.done(allSaved);
        }
    }

    /**
     * Reads the current user's not-uploaded sleep rows, uploads each row, and emits one Boolean
     * per upload.
     */
    private Observable<Boolean> createSyncSleepData() {

        final int userId = UserSession2.getInstance().getUserId();
        Logger.info(TAG, " createSyncSleepData ");
        // takeWhile ends the stream at the first empty list, so with nothing to upload the task
        // completes without emitting and doNext's observer reports true; it also keeps
        // handlerLatest from ever receiving an empty array.
        return mWatchDataUploadModel.getDatabase(mContext, WatchSleepModelDao.class).queryNotUpload(userId)
                .takeWhile(new Predicate<List<WatchSleepModel>>() {
            @Override
            public boolean test(@NonNull List<WatchSleepModel> watchSleepModels) throws Exception {
                return watchSleepModels.size() > 0;
            }
        }).flatMap(new Function<List<WatchSleepModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(@NonNull List<WatchSleepModel> watchSleepModels) throws Exception {
                // Java cannot create an array of a generic type, so a raw Observable array is
                // allocated and filled with one upload per row, in list order.
                Observable<Boolean>[] observableList = new Observable[watchSleepModels.size()];
                int i = 0;
                for (final WatchSleepModel sleepModel : watchSleepModels) {
                    observableList[i] = mWatchDataUploadModel.uploadSleep(sleepModel.toUploadData()).concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // Status 1 is written only after the server accepted the row; the
                                // database update is subscribed to, but its outcome is neither
                                // waited for nor checked.
                                sleepModel.setStatus(1);
                                mWatchDataUploadModel.getDatabase(mContext, WatchSleepModelDao.class).updateWatchData(sleepModel).subscribe();
                            }
                            Logger.info(TAG, "syncSleepData updateWatchData " + String.valueOf(aBoolean));
                            // The upload result is passed on unchanged, whether or not the row's
                            // status was updated.
                            return Observable.just(aBoolean);
                        }
                    });
                    i += 1;
                }

                // Example: three rows give three uploads that run one after another, and the task
                // sees three Booleans before it completes.
                return handlerLatest(observableList);
            }
        });
    }

    private Observable<Boolean> createSyncHeartData() {
        final int userId = UserSession2.getInstance().getUserId();
        // Same shape as the sleep chain, with heart rate rows, WatchHeartRateModelDao and
        // uploadHeart.
        Observable<List<WatchHealthRateModel>> listObservable = mWatchDataUploadModel.getDatabase(mContext, WatchHeartRateModelDao.class)
                .queryNotUpload(userId);
        Logger.info(TAG, " createSyncHeartData ");
        return listObservable.takeWhile(new Predicate<List<WatchHealthRateModel>>() {
            @Override
            public boolean test(@NonNull List<WatchHealthRateModel> watchSleepModels) throws Exception {
                return watchSleepModels.size() > 0;
            }
        }).flatMap(new Function<List<WatchHealthRateModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(@NonNull List<WatchHealthRateModel> watchDataModels) throws Exception {
                Observable<Boolean>[] observableList = new Observable[watchDataModels.size()];
                int i = 0;
                for (final WatchHealthRateModel dataModel : watchDataModels) {
                    observableList[i] = mWatchDataUploadModel.uploadHeart(dataModel.toUploadData()).concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                dataModel.setStatus(1);
                                mWatchDataUploadModel.getDatabase(mContext, WatchHeartRateModelDao.class).updateWatchData(dataModel).subscribe();
                            }
                            Logger.info(TAG, "syncSleepData updateWatchData " + String.valueOf(aBoolean));
                            return Observable.just(aBoolean);
                        }
                    });
                    i += 1;
                }

                return handlerLatest(observableList);
            }
        });
    }

    private Observable<Boolean> createSyncSportData() {
        final int userId = UserSession2.getInstance().getUserId();
        Logger.info(TAG, " createSyncSportData ");
        // Sport rows go through uploadSport, and on success the row is marked through
        // WatchSportModelDao.
        return mWatchDataUploadModel.getDatabase(mContext, WatchSportModelDao.class).queryNotUpload(userId)
                .takeWhile(new Predicate<List<WatchSportModel>>() {
                    @Override
                    public boolean test(@NonNull List<WatchSportModel> watchSleepModels) throws Exception {
                        return watchSleepModels.size() > 0;
                    }
                }).flatMap(new Function<List<WatchSportModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(@NonNull List<WatchSportModel> watchDataModels) throws Exception {
                Observable<Boolean>[] observableList = new Observable[watchDataModels.size()];
                int i = 0;
                for (final WatchSportModel dataModel : watchDataModels) {
                    observableList[i] = mWatchDataUploadModel.uploadSport(dataModel.toUploadData()).concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                dataModel.setStatus(1);
                                mWatchDataUploadModel.getDatabase(mContext, WatchSportModelDao.class).updateWatchData(dataModel).subscribe();
                            }
                            Logger.info(TAG, "createSyncSportData updateWatchData " + String.valueOf(aBoolean));
                            return Observable.just(aBoolean);
                        }
                    });
                    i += 1;
                }

                return handlerLatest(observableList);
            }
        });
    }

    private Observable<Boolean> createSyncNormalData() {
        final int userId = UserSession2.getInstance().getUserId();
        // Normal detail rows go through uploadNormal, and on success the row is marked through
        // WatchNormalModelDao.
        Observable<List<WatchNormalDetailModel>> listObservable = mWatchDataUploadModel.getDatabase(mContext, WatchNormalModelDao.class)
                .queryNotUpload(userId);
        Logger.info(TAG, " createSyncNormalData ");
        return listObservable.takeWhile(new Predicate<List<WatchNormalDetailModel>>() {
            @Override
            public boolean test(@NonNull List<WatchNormalDetailModel> watchSleepModels) throws Exception {
                return watchSleepModels.size() > 0;
            }
        }).flatMap(new Function<List<WatchNormalDetailModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(@NonNull List<WatchNormalDetailModel> watchDataModels) throws Exception {
                Observable<Boolean>[] observableList = new Observable[watchDataModels.size()];
                int i = 0;
                for (final WatchNormalDetailModel dataModel : watchDataModels) {
                    observableList[i] = mWatchDataUploadModel.uploadNormal(dataModel.toUploadData()).concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                dataModel.setStatus(1);
                                mWatchDataUploadModel.getDatabase(mContext, WatchNormalModelDao.class).updateWatchData(dataModel).subscribe();
                            }
                            Logger.info(TAG, "syncSleepData updateWatchData " + String.valueOf(aBoolean));
                            return Observable.just(aBoolean);
                        }
                    });
                    i += 1;
                }

                return handlerLatest(observableList);
            }
        });
    }

    private Observable<Boolean> createSyncDailyData() {
        final int userId = UserSession2.getInstance().getUserId();
        Logger.info(TAG, " createSyncDailyData ");
        // Daily rows go through uploadDaily, and on success the row is marked through
        // WatchDailyModelDao.
        return mWatchDataUploadModel.getDatabase(mContext, WatchDailyModelDao.class).queryNotUpload(userId)
                .takeWhile(new Predicate<List<WatchRecordDailyModel>>() {
                    @Override
                    public boolean test(@NonNull List<WatchRecordDailyModel> watchSleepModels) throws Exception {
                        return watchSleepModels.size() > 0;
                    }
                }).flatMap(new Function<List<WatchRecordDailyModel>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(@NonNull List<WatchRecordDailyModel> watchDataModels) throws Exception {
                Observable<Boolean>[] observableList = new Observable[watchDataModels.size()];
                int i = 0;
                for (final WatchRecordDailyModel dataModel : watchDataModels) {
                    observableList[i] = mWatchDataUploadModel.uploadDaily(dataModel.toUploadData()).concatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                dataModel.setStatus(1);
                                mWatchDataUploadModel.getDatabase(mContext, WatchDailyModelDao.class).updateWatchData(dataModel).subscribe();
                            }
                            Logger.info(TAG, "syncDailyData updateWatchData " + String.valueOf(aBoolean));
                            return Observable.just(aBoolean);
                        }
                    });
                    i += 1;
                }

                return handlerLatest(observableList);
            }
        });
    }

    /**
     * 依次执行各个上传（最大并发数为1），并把结果合并为一个流
     */
    private Observable<Boolean> handlerLatest(Observable<Boolean>[] observableList) {
        // The first 1 is maxConcurrency, so each upload is subscribed only after the previous one
        // terminates; the second 1 is the prefetch buffer size. An error from any upload ends the
        // merged stream, and uploads in the batch that have not started yet are never subscribed.
        return Observable.<Boolean>mergeArray(1, 1, observableList);
    }

    private void doNext() {
        // With an empty queue there is nothing to start, and mIsUploading is left as it is.
        if (mUploadQueue.size() <= 0) {
            return;
        }

        // A task is already subscribed, and it will call doNext again through notifyCallback when
        // it ends.
        if (mIsUploading) {
            return;
        }

        // The flag is set before subscribing because a chain that finishes during subscribe calls
        // notifyCallback, and with it doNext, from inside this call.
        mIsUploading = true;
        final UploadQueue uploadQueue = mUploadQueue.remove(0);
        Observable<Boolean> observable = uploadQueue.getObservable();
        observable.subscribe(new DisposableObserver<Boolean>() {
            // Per-task accumulator: it becomes false if any upload in this task reports false, and
            // it stays true for a task that emits nothing.
            private boolean mAllSaved = true;

            @Override
            public void onNext(@NonNull Boolean isSave) {
                Logger.info(TAG, "upload onNext " + isSave);

                if (!isSave) {
                    mAllSaved = false;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error from the query or from an upload reports false for the whole task, even
                // when earlier rows of that task were uploaded and marked.
                Logger.error(TAG, "onError " + e);
                notifyCallback(uploadQueue.getAsyncListener(), false);
            }

            @Override
            public void onComplete() {
                Logger.info(TAG, "onComplete ");
                // A task in which every upload returned true, or which had no rows at all, reports
                // true.
                notifyCallback(uploadQueue.getAsyncListener(), mAllSaved);
            }

        });
    }

    /**
     * Called once per task, from onError or onComplete. Every
     * call clears the busy flag, informs the listener and tries to start the next task.
     */
    private void notifyCallback(AsyncListener listener, Boolean isSave) {
        // Clearing the flag first lets a listener that queues new work, or the doNext call below,
        // start the next task. If a task never terminates, the flag stays set and no later task
        // runs.
        mIsUploading = false;
        if (listener != null) {
            listener.done(isSave);
        }
        // Starts the next queued task, if there is one.
        doNext();
    }

    /**
     * The task is appended after any waiting ones, and it starts at once only if nothing is
     * running.
     */
    private void addTask(Observable<Boolean> observable, AsyncListener listener) {
        UploadQueue  uploadQueue = new UploadQueue();
        uploadQueue.setAsyncListener(listener);
        uploadQueue.setObservable(observable);
        mUploadQueue.add(uploadQueue);
        doNext();
    }

    public void clear() {
        // Drops waiting tasks only: a running task still finishes and calls its listener, which
        // under syncAllData then finds an empty queue and passes on a result; mSyncFailed is not
        // reset here.
        mUploadQueue.clear();
    }

    /**
     * Pairs a task's Observable with the listener that receives its single Boolean result; addTask
     * makes one per call.
     */
    private static class UploadQueue {
        Observable<Boolean> observable;
        AsyncListener asyncListener;

        public Observable<Boolean> getObservable() {
            return observable;
        }

        public void setObservable(Observable<Boolean> observable) {
            this.observable = observable;
        }

        public AsyncListener getAsyncListener() {
            return asyncListener;
        }

        public void setAsyncListener(AsyncListener asyncListener) {
            this.asyncListener = asyncListener;
        }
    }
}
