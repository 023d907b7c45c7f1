/*
 * Shows the exercise page: a pull-to-refresh card list, the watch connection status and the watch
 * battery level. onCreateView binds the views, builds the list and then starts the presenter,
 * which supplies the adapter and the first connection state through the ExerciseView methods. A
 * pull starts a 30-second timeout and posts MainPagePullRefreshEvent. The refresh spinner stops on
 * the first SyncProgressEvent, on that timeout, or at once when the watch is not connected or a
 * sync is already running. onDestroy marks the fragment destroyed, cancels the timeout, stops the
 * presenter and unregisters from EventBus.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.ConnextStatusTextView;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.bluetooh.WatchSyncManager;
import com.fenvatia.scale.common.LogUtils.ErrorLogger;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.base.BaseMVPFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseFragment extends BaseMVPFragment implements ExerciseView {
    private static final String TAG = "";
    private ArrowRefreshHeader refreshHeader;
    @BindView(R.id.id_merge_l_recycler_view)
    LRecyclerView mMainRv;
    @BindView(R.id.id_progress_tv)
    AppCompatTextView mSyncProgressTv;
    @BindView(R.id.batteryView)
    WatchBatteryView batteryView;
    @BindView(R.id.watch_connect_state_tx)
    ConnextStatusTextView state_tx;
    @BindView(R.id.watch_connect_state_iv)
    AppCompatImageView state_iv;
    private ExerciseFragmentPresenter presenter = null;
    /**
     * The flag is set once progress reaches completeProgress.
     */
    private boolean syncDone = false;//同步 已经完成
    private boolean atTop = false;
    /**
     * Progress threshold for a finished sync. The presenter's simulated steps of 20 reach it on
     * their sixth tick.
     */
    private int completeProgress = 100;
    /**
     * Set first thing in onDestroy, so sync events that arrive during teardown are dropped.
     */
    private boolean destroyed = false;
    private ExerciseDividerDecoration dividerDecoration = null;
    /**
     * Timeout for the current pull-to-refresh. A sync progress event or onDestroy disposes it.
     * Each new pull replaces the reference.
     */
    private io.reactivex.observers.DisposableObserver timerObserver = null;

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        presenter = new ExerciseFragmentPresenter(this, getContext());
        setPresenter(presenter);
        super.onCreate(savedState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        // Views must be bound before setupRecyclerView, because that method and the presenter's
        // start both use mMainRv.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        bindViews(rootView);
        setupRecyclerView();
        registerEventBus();
        return rootView;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getContext());
        layoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        mMainRv.setLayoutManager(layoutMgr);
        // The header starts in the not-connected state. onConnStateChanged switches it once the
        // presenter reports the real state.
        refreshHeader = new ArrowRefreshHeader(getContext().getApplicationContext());
        refreshHeader.setNotConnect(true);
        mMainRv.setRefreshHeader(refreshHeader);
        // Gap of 20dp converted to pixels, with a horizontal offset of 0.
        dividerDecoration = new ExerciseDividerDecoration(DensityUtils.dpToPx(getContext(), 0f), DensityUtils.dpToPx(getContext(), 20f));
        ((LinearLayoutManager) mMainRv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mMainRv.setOnRefreshListener(() -> {
            ErrorLogger.log("同步刷新");
            // Without a connected watch there is nothing to sync, so the spinner is closed at
            // once.
            if (!MtkManager.getInstance().hasConned()) {
                mMainRv.refreshComplete(0);
                ErrorLogger.log("同步刷新  未连接");
                return;
            }
            // A sync already running from either manager also ends this pull at once, so a second
            // sync is not requested.
            if (WatchSyncManager.getInstance(getActivity()).isSyncing() ||
                    WatchBindManager.getInstance().isSyncing()) {
                mMainRv.refreshComplete(0);
                return;
            }
            // ends the refresh if no sync data arrives within 30 seconds
            timerObserver = new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                    // The timer can fire after the fragment has left its activity. Then there is
                    // no context for the sync manager.
                    if (getActivity() == null || mMainRv == null) {
                        return;
                    }
                    mMainRv.refreshComplete(0);
                    // Clears the sync manager's flag, so that a later pull is not rejected as
                    // already syncing.
                    WatchSyncManager.getInstance(getActivity()).setSyncing(false);
                }
            };
            // Emits a single value after 30 seconds, delivered on the main thread because onNext
            // touches views.
            Observable.timer(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timerObserver);
            // Listeners elsewhere receive this event. The spinner stays open until a
            // SyncProgressEvent or the timeout closes it.
            EventBus.getDefault().post(new AppEvents.MainPagePullRefreshEvent());
        });
        // start calls back into setAdapter and onConnStateChanged, so the list view and
        // refreshHeader must already exist here.
        presenter.start();
    }

    /**
     * On Android 6.0 and later, shows a dialog when the GPS provider is off. OK opens the system
     * location settings and Cancel only closes the dialog. Any exception is logged and otherwise
     * ignored.
     */
    private void checkLocationEnabled() {
        // android M check the GPS enable,to scan BLE device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Log.d(TAG, "checkLocationForBLEScan, get LocationLocationManager");
                LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                Log.d(TAG, "checkLocationForBLEScan, get LocationLocationManager pass");
                boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.d(TAG, "checkLocationForBLEScan, gps_enabled=" + gps_enabled);
                if (gps_enabled == false) {
                    Log.d(TAG, "checkLocationForBLEScan, request Enable Location");
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.open_location_title);
                    builder.setMessage(R.string.open_location_content);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                    VdsAgent.showDialog((Dialog) dlg);
                }
            } catch (Exception e) {
                Log.d(TAG, "checkLocationForBLEScan Exception, Enable Location for Android M BLE. " + e.getMessage());
            }
        }
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so the check makes repeated
        // view creation harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new AppEvents.PageLifeCycleEvent(1001, 1));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new AppEvents.PageLifeCycleEvent(1001, 2));
    }

    @Override
    public void onDestroy() {
        // The flag is raised before teardown so that event handlers stop touching views right
        // away.
        destroyed = true;
        cancelSync(2);
        presenter.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setAdapter(LRecyclerViewAdapter adapter) {
        mMainRv.setAdapter(adapter);
        // The list has a fixed set of cards, so load-more paging is turned off.
        mMainRv.setLoadMoreEnabled(false);
    }

    @OnClick(R.id.watch_connect_state_tx)
    public void reStartConn() {
        MtkManager.getInstance().reConnect();
    }

    @Override
    public void setLoadingVisible(boolean visible) {
    }


    @Override
    public void scrollToPosition(int position) {
        mMainRv.scrollToPosition(position);
    }

    @Override
    public void onConnStateChanged(ConnState connState) {
        // Connection callbacks can arrive after the activity is finishing or before views are
        // bound. Those calls are dropped.
        if (getActivity() == null || getActivity().isFinishing() || state_tx == null) {
            return;
        }
        // A connected watch shows the battery and percentage and unlocks the refresh header.
        // Connecting or scanning hides them. Failure also closes any open spinner and resets the
        // header. States not listed leave the UI unchanged.
        if (connState == ConnState.CONNED) {
            batteryView.setVisibility(View.VISIBLE);
            mSyncProgressTv.setVisibility(View.VISIBLE);
            state_tx.setStatus(3);
            refreshHeader.setNotConnect(false);
            state_iv.setImageResource(R.drawable.watch_train_watch_connected);
        } else if (connState == ConnState.CONNING || connState == ConnState.START_SCAN) {
            state_tx.setStatus(2);
            refreshHeader.setNotConnect(true);
            batteryView.setVisibility(View.GONE);
            mSyncProgressTv.setVisibility(View.GONE);
            state_iv.setImageResource(R.drawable.watch_train_watch_unconnected);
        } else if (connState == ConnState.FAIL) {
            state_tx.setStatus(1);
            mMainRv.refreshComplete(0);
            refreshHeader.setState(0);
            refreshHeader.setNotConnect(true);
            batteryView.setVisibility(View.GONE);
            mSyncProgressTv.setVisibility(View.GONE);
            state_iv.setImageResource(R.drawable.watch_train_watch_unconnected);
        }
    }

    /**
     * Only the refresh timeout is disposed. The action argument is not read.
     */
    private void cancelSync(int action) {
        if (timerObserver != null) {
            timerObserver.dispose();
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnSyncBleDataEvent(AppEvents.SyncProgressEvent event) {
        if (destroyed) {
            return;
        }
        // Any progress event, whatever its value, counts as a sign that sync data arrived. It
        // closes the spinner and cancels the 30-second timeout.
        if (mMainRv != null) {
            mMainRv.refreshComplete(0);
            if (timerObserver != null) {
                timerObserver.dispose();
            }
        }
        if (event.progress >= completeProgress) {
            syncDone = true;
            setLoadingVisible(false);
            if (((LinearLayoutManager) mMainRv.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                atTop = true;
            } else {
                atTop = false;
            }
        }
        atTop = false;
        // A DeviceInfo payload updates the battery drawing and shows the power level as text, for
        // example 85 gives "85%".
        if (event.data != null && event.data instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) event.data;
            String per = deviceInfo.getPower() + "%";
            batteryView.setVisibility(View.VISIBLE);
            mSyncProgressTv.setVisibility(View.VISIBLE);
            mSyncProgressTv.setText(per);
            batteryView.setPer(deviceInfo.getPower());
        }

    }

}
