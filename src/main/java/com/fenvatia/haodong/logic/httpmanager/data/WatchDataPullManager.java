/*
 * Pulls the user's daily watch summaries from the server, stores them in the local database and
 * announces the outcome on EventBus. pullAllData subscribes to the Observable built by
 * pullDailyData and posts a PullDataCompleteEvent for each Boolean it receives. pullDailyData
 * reads the current user's last sync time from shared preferences and asks the model for the daily
 * list up to now. It then inserts or updates each record, keyed by user and date number, and
 * records a new sync time when any record arrived. A single process-wide instance holds the
 * Context and the model.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.content.Context;

import com.fenvatia.haodong.common.SharedPrefsUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.haodong.db.dao.WatchSummaryDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.lib.util.DateFormatUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 手表数据同步管理
 */
public class WatchDataPullManager {
    private static final String TAG = "WatchDataPullManager";

    /**
     * Created lazily under the synchronized getInstance. The first caller's Context is kept, and
     * later calls ignore their argument.
     */
    private static WatchDataPullManager instance;

    private Context mContext;
    private WatchDataPullModel mWatchDataPullModel;

    /**
     * The preference name and the key prefix are the same string. The real key is the prefix plus
     * the user id, so user 42 reads and writes "sync_basic_data_time42", and each account keeps
     * its own last-sync time.
     */
    private static final String SP_NAME_SYNC_DATA_TIME = "sync_basic_data_time";
    private static final String SP_KEY_SYNC_DATA_TIME = SP_NAME_SYNC_DATA_TIME;

    private WatchDataPullManager(Context context) {
        this.mContext = context;
        mWatchDataPullModel = new WatchDataPullModel();
    }

    public static synchronized WatchDataPullManager getInstance(Context context) {
        if (instance == null) {
            instance = new WatchDataPullManager(context);
        }
        return instance;
    }

    /**
     * 拉取所有数据
     */
    public void pullAllData() {
        // 暂只同步 每日数据
        pullDailyData()
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        // Runs once for each Boolean emitted by pullDailyData. onError only writes
                        // a log line and posts no event.
                        Logger.log(TAG, "pullAllData  " + result);
                        AppEvents.PullDataCompleteEvent event = new AppEvents.PullDataCompleteEvent(result);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.log(TAG, "pullAllData onError " + throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 拉取每日数据
     */
    private Observable<Boolean> pullDailyData() {
        // Captured once here and stamped onto every fetched summary before the database lookup, so
        // the rows are stored and matched under the session user.
        final long userId = UserSession2.getInstance().getUserId();

        //上次同步时间
        int lastSyncTime = SharedPrefsUtils.getInt(mContext, SP_NAME_SYNC_DATA_TIME,
                SP_KEY_SYNC_DATA_TIME + UserSession2.getInstance().getUserId());

        // The range starts at the last stored sync time, in seconds as written below. With nothing
        // stored it starts from the getInt default.
        return mWatchDataPullModel
                .getDaily(lastSyncTime + "", DateFormatUtils.getCurrentTime() + "")
                .flatMap(new Function<HttpResponse<List<WatchSummary>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(HttpResponse<List<WatchSummary>> response) throws Exception {
                        //保存数据
                        if (response != null && response.getData() != null) {
                            // One array slot per returned summary. Each slot becomes an Observable
                            // that looks up existing rows for the same user and date number, then
                            // writes.
                            WatchSummaryDao watchSummaryDao = mWatchDataPullModel.getDatabase(mContext, WatchSummaryDao.class);
                            final int size = response.getData().size();
                            Observable<Boolean>[] observables = new Observable[size];
                            for (int i = 0; i < size; i++) {
                                final WatchSummary summary = response.getData().get(i);
                                summary.setUserId(userId);
                                observables[i]  = watchSummaryDao.queryByDateNum(summary.getUserId(), summary.getDataNum())
                                        .concatMap(new Function<List<WatchSummary>, Observable<Boolean>>() {
                                            @Override
                                            public Observable<Boolean> apply(List<WatchSummary> list) throws Exception {
                                                // With no row for that date, the summary is
                                                // inserted. Otherwise the first matching row's id is
                                                // copied onto the fetched summary, so the update
                                                // overwrites that row instead of adding a second one
                                                // for the same date.
                                                if (list == null || list.size() == 0) {//插入
                                                    return watchSummaryDao.insertWatchData(summary);
                                                } else if (list.size() > 0) {
                                                    summary.setId(list.get(0).getId());
                                                    return watchSummaryDao.updateWatchData(summary);
                                                }
                                                return Observable.just(false);
                                            }
                                        });
                            }
                            // The stored time is in seconds, matching the int read above. It is
                            // written only when the server returned at least one record, so an
                            // empty reply keeps the old start point.
                            if(size > 0){
                                SharedPrefsUtils.putInt(mContext, SP_NAME_SYNC_DATA_TIME,
                                        SP_KEY_SYNC_DATA_TIME + userId, (int) (System.currentTimeMillis() / 1000L));

                            }
                            // combineLatest waits until every slot has emitted, then emits the
                            // value of the last slot. With three summaries that each emit one
                            // result, the single emission is the write result of the third record.
                            return Observable.combineLatest(observables, args -> {
                                if(args != null) {
                                    return  (Boolean) args[args.length - 1];
                                }
                                return null;
                            });
                        } else {//没有数据不算成功
                            // A null response or a null data list yields false, and pullAllData
                            // still posts that as an event.
                            return Observable.just(false);
                        }
                    }
                });
    }
}
