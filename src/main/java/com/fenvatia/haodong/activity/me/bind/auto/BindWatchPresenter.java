package com.fenvatia.haodong.activity.me.bind.auto;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.MtkManager;
import com.fenvatia.haodong.activity.me.bind.manual.BindManualPairPresenter;
import com.fenvatia.haodong.activity.me.bind.manual.BindManualPairView;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the watch whose code was scanned: it scans while the code is read and pairs the device of
 * that address as the device list does (BindManualPairPresenter: watch bind, server bind, device
 * info, server update, database), as soon as the scan finds it, and gives up after 30 s.
 */
public class BindWatchPresenter implements IBindWatchPresenter {

    /** True from connectWatch until the bind ends (bound, failed or timed out). */
    boolean connecting;

    private final BindWatchView view;
    private final BindManualPairPresenter pairPresenter;
    private final List<BleDeviceBean> scanned = new ArrayList<>();
    private String mac;

    private Runnable bindTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (connecting) {
                connecting = false;
                MtkManager.getInstance().resetBoundDevices(null, "");
                view.onBindTimeout();
            }
        }
    };

    public BindWatchPresenter(Context context, BindWatchView view) {
        this.view = view;
        this.pairPresenter = new BindManualPairPresenter(context, new PairView());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
        pairPresenter.onDestory();
    }

    @Override
    public void connectWatch(String mac, String name) {
        this.mac = mac;
        connecting = true;
        // the pair timeout of an attempt that timed out here may still be pending
        pairPresenter.cancelBindTimeout();
        UiMessageDispatcher.getInstance().getHandler().postDelayed(bindTimeoutTask, 30 * 1000);
        for (BleDeviceBean device : scanned) {
            if (device.getBleAddr().equalsIgnoreCase(mac)) {
                pairPresenter.startPair(device);
                return;
            }
        }
        // not found yet (out of reach, or Bluetooth was off): the scan goes on until it is
        MtkManager.getInstance().startScan(true);
    }

    @Override
    public void scanWatches() {
        // listens to the watch link and scans, auto sync paused, from the screen's start as the
        // device list does, so a pairing starts after the reset that manualPair makes
        pairPresenter.onCreate();
    }

    @Override
    public void onBleDisconnected() {
        connecting = false;
        MtkManager.getInstance().resetBoundDevices(null, "");
    }

    /** The device list's results, passed on to the QR-code screen. */
    private class PairView implements BindManualPairView {

        @Override
        public void onDeviceScanned(BleDeviceBean device) {
            scanned.add(device);
            if (connecting && device.getBleAddr().equalsIgnoreCase(mac)) {
                pairPresenter.startPair(device);
            }
        }

        @Override
        public void onBindTimeout() {
            bindTimeoutTask.run();
        }

        @Override
        public void onBindSuccess(MyWatchModel model) {
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
            connecting = false;
            view.onBindSuccess(model);
        }

        @Override
        public void showError(String msg) {
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
            if (connecting) {
                connecting = false;
                view.onBindError(msg);
            }
        }

        @Override
        public void onDeviceSelected(BleDeviceBean device) {
        }

        @Override
        public void setPresenter(IBasePresenter presenter) {
        }
    }
}
