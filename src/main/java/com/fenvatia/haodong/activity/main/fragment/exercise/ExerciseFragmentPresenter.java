/*
 * Supplies the exercise list and keeps it in step with the watch. start builds an adapter with
 * three cards, of view types 102, 103 and 104, hands it to the view, reports the current
 * connection state and registers for wearable callbacks. A SyncProgressEvent of type 101 puts a
 * sync card (type 101) at the top and starts a timer that posts simulated progress events, which
 * EventBus delivers back to this subscriber. Any event with progress of 100 or more schedules
 * removal of the sync card three seconds later. stop undoes the registrations and cancels all
 * timers.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.content.Context;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.IBasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExerciseFragmentPresenter implements WearableStateListener, IBasePresenter {
    private ExerciseItemAdapter adapter = null;
    private ExerciseView view = null;
    private io.reactivex.observers.DisposableObserver pollObserver = null;
    /**
     * Holds the delayed card-removal timers, so stop can cancel every one still pending.
     */
    private final CompositeDisposable removeTimers = new CompositeDisposable();
    private Context context = null;

    public ExerciseFragmentPresenter(ExerciseView view, Context context) {
        this.view = view;
        this.context = context;
        // Registration happens at construction, so sync events are received even before start
        // runs. stop must be called to unregister.
        EventBus.getDefault().register(this);
    }

    public void start() {
        adapter = new ExerciseItemAdapter(context);
        view.setAdapter(new LRecyclerViewAdapter(adapter));
        // The list is [102, 103, 104] after these inserts. Each insert notifies the adapter.
        registerViewTypes();
        // The view is given an initial state at once instead of waiting for the first wearable
        // callback.
        view.onConnStateChanged(MtkManager.getInstance().hasConned() ?
                ConnState.CONNED : ConnState.FAIL);
        MtkManager.getInstance().registerWearableListener(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        MtkManager.getInstance().unRegisterWearableListener(this);
        if (pollObserver != null) {
            pollObserver.dispose();
        }
        // clear disposes the pending removal timers, and the container can still be used
        // afterwards.
        removeTimers.clear();
    }

    private void registerViewTypes() {
        adapter.addViewType(0, 102);
        adapter.addViewType(1, 103);
        adapter.addViewType(2, 104);
    }

    private void startSyncProgress() {
        view.setLoadingVisible(true);
        // Checking the first slot keeps repeated sync starts from stacking several sync cards. For
        // example [101, 102, 103, 104] stays unchanged.
        if (adapter.getItemViewType(0) != 101) {
            adapter.addViewType(0, 101);
        }
    }

    public void removeViewType(int viewType) {
        adapter.removeViewType(viewType);
    }

    @Override
    public void onBleConnState(ConnState state) {
        if (view != null) {
            Logger.log("mtk", "设备 连接状态 mExerciseView !=null " + state);
            // Wearable callbacks may come from another thread, so the view update is posted to the
            // UI handler.
            UiMessageDispatcher.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    view.onConnStateChanged(state);
                }
            });
        }
    }

    @Override
    public void OnBleStateOpen() {
    }

    @Override
    public void OnBleStateOff() {
        // Unlike onBleConnState, this calls the view on the calling thread.
        view.onConnStateChanged(ConnState.FAIL);
    }

    @Override
    public void onBleModeSwitch(int switchTo) {
    }

    @Override
    public void onBleScan(BleDeviceBean bleDeviceBean) {

    }

    /**
     * With no thread mode given, this runs on the thread of the poster. The interval below
     * delivers on the main thread, so the events it posts are handled there.
     */
    @Subscribe
    public void onOnSyncBleDataEvent(AppEvents.SyncProgressEvent event){
        if (event.type == 101) {
            startSyncProgress();
            // publishes simulated progress (0..100 in steps of 20) every 500 ms
            if (pollObserver != null) {
                pollObserver.dispose();
            }
            pollObserver = new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    publishProgress((Long) o);
                }

                public void publishProgress(Long progress) {
                    AppEvents.SyncProgressEvent progressEvent = new AppEvents.SyncProgressEvent((
                            int) (progress * 20L), 102);
                    EventBus.getDefault().post(progressEvent);
                }
            };
            // take(6) limits the stream to six ticks, 500 ms apart, and the stream then completes.
            Observable.interval(500, TimeUnit.MILLISECONDS)
                    .take(6)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pollObserver);
        }
        else if(event.type == 103){
            // Type 103 asks for a data refresh and stops any progress simulation still running.
            EventBus.getDefault().post(new AppEvents.MainDataRefreshEvent());
            if(pollObserver != null){
                pollObserver.dispose();
            }
        }
        // This check runs for every event type. The simulated tick with progress 100 therefore
        // also schedules a removal, and each such event adds its own timer.
        if(event.progress >= 100){
            removeTimers.add(Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick -> removeViewType(101)));
        }
    }
}
