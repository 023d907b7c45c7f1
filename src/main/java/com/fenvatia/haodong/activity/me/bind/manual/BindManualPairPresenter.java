/*
 * Drives manual pairing of a watch. While the screen lives, it listens for Bluetooth scan and
 * connection events and passes each scanned device to the view. Once the device picked through
 * startPair reports connected, it runs one RxJava chain: it asks the watch for bind info,
 * registers the bind with the server, reads device info from the watch, and sends that to the
 * server. A 30-second handler task and the shared disposable set tie the steps together: success
 * or failure removes the task, and destroy cancels both. A failed bind also sends an unbind packet
 * to the watch.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.util.Log;

import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.BindInfo;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.bluetooh.WatchBindManager;
import com.fenvatia.haodong.logic.bluetooh.WatchMtkManager;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.HttpResultError;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseModel;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class BindManualPairPresenter implements WearableStateListener, IBindManualPairPresenter {
    private Context context;
    private List<MyWatchModel> watchModels;
    private BindManualPairView view;
    private DeviceListAdapter deviceAdapter;

    /**
     * Device picked in startPair. onBleConnState and retryBind bind against it, and nothing is
     * bound while it is still null.
     */
    private BleDeviceBean currentDevice;

    private boolean bindingInProgress;

    /**
     * Holds the subscription of every bind chain, added in doOnSubscribe, so onDestory can cancel
     * one still running. Once disposed, RxJava disposes anything added later at once.
     */
    private CompositeDisposable bindDisposables = new CompositeDisposable();

    /**
     * 绑定超时任务（手动输入绑定）。
     */
    private Runnable bindTimeoutTask = new Runnable() {
        // Runs on the dispatcher's handler 30 s after startPair, unless the chain's success or
        // error path, onDestory or cancelBindTimeout removes it first.
        @Override
        public void run() {
            if (view != null) {
                MtkManager.getInstance().resetBoundDevices(null, "");
                view.onBindTimeout();
            }
        }
    };


    public BindManualPairPresenter(Context context, BindManualPairView view) {
        this.context = context;
        this.view = view;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The listener is registered before manualPair starts, so scan and connection callbacks
        // from this pairing reach onBleScan and onBleConnState.
        MtkManager.getInstance().registerWearableListener(this);
        // Auto sync stays paused for as long as the screen lives; onDestory resumes it.
        WatchBindManager.getInstance().pauseAutoSync();
        // 开启手动配对。
        MtkManager.getInstance().manualPair();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        WatchBindManager.getInstance().resumeAutoSync();

        // The timeout and any running bind chain are cancelled before the listener goes, so
        // neither can still call the view of a destroyed screen.
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
        bindDisposables.dispose();
        MtkManager.getInstance().unRegisterWearableListener(this);
        // manualPair turned scan-and-connect off; the bound watch is found that way again.
        MtkManager.getInstance().setAutoConn(true);
    }

    @Override
    public void OnBleStateOff() {
    }

    @Override
    public void OnBleStateOpen() {
    }

    @Override
    public void onBleConnState(ConnState state) {
        Logger.log("action11", "deviceBean000 " + state + " d " + currentDevice);
        // Every CONNED report starts a fresh bind chain for the picked device. Other states, and a
        // connection made before any startPair, are ignored.
        if (state == ConnState.CONNED) {
            if (currentDevice != null) {
                bindWatch(currentDevice.getBleAddr(), currentDevice.getBleName());
            }
        }
    }

    @Override
    public void onBleScan(BleDeviceBean deviceBean) {
        // Null results are dropped. Each other result goes to the view as is, repeats included.
        if (deviceBean != null) {
            Logger.log("mtk", "手动配对，收到设备:" + deviceBean.getBleName() + "address:" + deviceBean.getBleAddr());
            view.onDeviceScanned(deviceBean);
        }
    }

    @Override
    public void onBleModeSwitch(int model) {
    }

    @Override
    public void startPair(BleDeviceBean device) {
        // The device is stored before connecting, so the CONNED callback that follows startConnect
        // finds it.
        currentDevice = device;
        Logger.log("action11", "deviceBean11 " + device);
        MtkManager.getInstance().startConnect(device.getDevice());
        // 30 * 1000 ms is 30 s. The bind chain's success or error path removes this task;
        // otherwise it reports a timeout.
        UiMessageDispatcher.getInstance().getHandler().postDelayed(bindTimeoutTask, 30 * 1000);
    }

    /** Drops a pending bind timeout, so that it cannot end a later pairing. */
    public void cancelBindTimeout() {
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
    }

    /**
     * Builds the 11-byte bind packet. After two fixed bytes comes the length: elements 2 and 3 of
     * intTobyteArr(10, 4), where 10 = 11 - 1 counts every byte after the first. Then come the
     * command byte, the four bytes of the session user id, one fixed byte and the checksum.
     */
    private byte[] buildBindPacket() {
        byte[] bindPayload = new byte[11];
        bindPayload[0] = 0x0d;
        bindPayload[1] = 0x23;
        /**
         * 包长ID
         */
        byte[] length = ByteUtils.intTobyteArr(bindPayload.length - 1, 4);
        bindPayload[2] = length[2];
        bindPayload[3] = length[3];
        /**
         * CMDID
         */
        bindPayload[4] = 0x13;
        /**
         * USERID
         */
        length = ByteUtils.intTobyteArr(UserSession2.getInstance().getUserId(), 4);
        bindPayload[5] = length[0];
        bindPayload[6] = length[1];
        bindPayload[7] = length[2];
        bindPayload[8] = length[3];
        bindPayload[9] = 0x02;
        /**
         * 校验位
         */
        bindPayload[10] = (byte) (bindPayload[1] ^ bindPayload[2] ^ bindPayload[3] ^ bindPayload[4] ^ bindPayload[5] ^ bindPayload[6] ^ bindPayload[7] ^ bindPayload[8] ^ bindPayload[9]);

        return bindPayload;
    }

    /**
     * Builds the 7-byte query packet with the same layout: the length field is taken from
     * intTobyteArr(6, 4), followed by the command byte and one fixed byte. The checksum is the XOR
     * of bytes 1 through 5.
     */
    private byte[] buildQueryPacket() {
        byte[] bindPayload = new byte[7];
        bindPayload[0] = 0x0d;
        bindPayload[1] = 0x0a;
        /**
         * 包长ID  数据长度
         */
        byte[] length = ByteUtils.intTobyteArr(bindPayload.length - 1, 4);
        bindPayload[2] = length[2];
        bindPayload[3] = length[3];
        /**
         * CMDID
         */
        bindPayload[4] = 0x13;
        bindPayload[5] = 0x01;
        /**
         * 校验位
         */
        bindPayload[6] = (byte) (bindPayload[1] ^ bindPayload[2] ^ bindPayload[3] ^ bindPayload[4] ^ bindPayload[5]);

        return bindPayload;
    }

    private void bindWatch(String mac, String name) {
        Logger.log("action11", "deviceBean22 " + currentDevice);
        // An empty anonymous subclass, used only to obtain the WatchCommands sender below.
        BaseMtkModel model = new BaseMtkModel() {
        };
        ErrorObserver errorObserver = new ErrorObserver(context) {
            @Override
            public void onNext(Object o) {
                // The chain emits only the MyWatchModel filled in from device info, so the cast
                // holds.
                MyWatchModel watchModel = (MyWatchModel) o;
                handleBindSuccess(watchModel);
            }

            public void handleBindSuccess(final MyWatchModel watchModel) {
                super.onNext(watchModel);
                // Removed first, so the timeout cannot fire on a screen that has already bound.
                UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
                Logger.log("mtk", "绑定成功！" + watchModel.toString());
                // The session's user id is set on the model before it is saved and handed to the
                // view.
                watchModel.setUserId(UserSession2.getInstance().getUserId());
                // the session's watch, which the uploads of the records synced from now on carry
                UserSession2.getInstance().setWatchModel(watchModel);
                //当前绑定的对象写入数据库
                new BaseModel() {
                }.getDatabase(BindManualPairPresenter.this.context, MyWatchModelDao.class).insertMyWatch(watchModel).subscribe();
                view.onBindSuccess(watchModel);
            }

            @Override
            public void onError(Throwable e) {
                // On any failure the error is shown, an unbind packet goes to the watch, the
                // timeout is cancelled and a failed BindDeviceEvent is posted.
                super.onError(e);
                if (e instanceof HttpResultError) {
                    String msg = ((HttpResultError) e).getMsg();
                    view.showError(msg);
                } else {
                    view.showError(MainApplication.appContext.getString(R.string.bind_error_message));
                }

                Log.d("action11", "deviceInfo eee" + e);
                // The unbind outcome is ignored: every callback of this observer is empty.
                sendUnbind(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

                UiMessageDispatcher.getInstance().getHandler().removeCallbacks(bindTimeoutTask);
                //通知绑定失败
                EventBus.getDefault().post(new AppEvents.BindDeviceEvent(false));
            }
        };
        WatchCommands watchCommand = model.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class);
        // First step: the watch answers the bind packet. The BindInfo it returns is not read; only
        // its arrival moves the chain on to the server bind, which sends the BLE address and name
        // with six empty fields.
        watchCommand.getBindInfo(ByteUtils.byteToStr(buildBindPacket())).flatMap(new Function<BindInfo, ObservableSource<? extends MyWatchModel>>() {  //获取到绑定信息
            @Override
            public ObservableSource<? extends MyWatchModel> apply(BindInfo bindInfo) throws Exception {
                Observable obs = new BindWatchContract.BindWatchRequester().bindWatch(mac, name, "", "", "", "", "", ""); //向服务器写入绑定信息
                return obs;
            }
        }).flatMap(new Function<MyWatchModel, ObservableSource<? extends MyWatchModel>>() {
            @Override
            public ObservableSource<? extends MyWatchModel> apply(MyWatchModel model) throws Exception {
                // Here model is the MyWatchModel from the server, not the BaseMtkModel above. The
                // watch's version, MAC and IMEI are copied onto it. Those details, plus power,
                // device number and product number, go to updateWatch, and the map returns this
                // model in place of the HttpResponse.
                return watchCommand.getDeviceInfo(ByteUtils.byteToStr(buildQueryPacket()))//获取设备信息
                        .flatMap(new Function<DeviceInfo, ObservableSource<? extends MyWatchModel>>() {
                            @Override
                            public ObservableSource<? extends MyWatchModel> apply(DeviceInfo deviceInfo) throws Exception {
                                Log.d("action11", "deviceInfo " + deviceInfo);
                                model.setVersionName(deviceInfo.getVersionName());
                                model.setMacNo(deviceInfo.getDeviceMac());
                                model.setImei(deviceInfo.getImei());
                                return new BindWatchContract.BindWatchRequester().updateWatch(mac, name, deviceInfo.getImei(), "" + deviceInfo.getPower(),
                                        "", deviceInfo.getDeviceNo(), deviceInfo.getProductNo(), deviceInfo.getVersionName()).map(new Function<HttpResponse, MyWatchModel>() {
                                    @Override
                                    public MyWatchModel apply(HttpResponse httpResponse) throws Exception {
                                        return model;
                                    }
                                });
                            }
                        });
            }

        }).doOnSubscribe(new Consumer<Disposable>() {
            // Registers the chain before any step runs, so onDestory can stop it at any stage. An
            // error in any step skips the rest and reaches onError.
            @Override
            public void accept(Disposable d) throws Exception {
                bindDisposables.add(d);
            }
        }).subscribe(errorObserver);
    }

    /**
     * Sends the 10-byte unbind packet. It follows the bind packet's layout with 0x24 in place of
     * 0x23 and without the fixed byte before the checksum. Its length field comes from
     * intTobyteArr(9, 4), and its checksum is the XOR of bytes 1 through 8. updateObserver
     * receives the outcome from WatchMtkManager.
     */
    public void sendUnbind(Observer updateObserver) {
        byte[] unbindPayload = new byte[10];
        unbindPayload[0] = 0x0d;
        unbindPayload[1] = 0x24;
        /**
         * 包长ID
         */
        byte[] length = ByteUtils.intTobyteArr(unbindPayload.length - 1, 4);
        unbindPayload[2] = length[2];
        unbindPayload[3] = length[3];
        /**
         * CMDID
         */
        unbindPayload[4] = 0x13;
        /**
         * USERID
         */
        length = ByteUtils.intTobyteArr(UserSession2.getInstance().getUserId(), 4);
        unbindPayload[5] = length[0];
        unbindPayload[6] = length[1];
        unbindPayload[7] = length[2];
        unbindPayload[8] = length[3];
        /**
         * 校验位
         */
        unbindPayload[9] = (byte) (unbindPayload[1] ^ unbindPayload[2] ^ unbindPayload[3] ^ unbindPayload[4] ^ unbindPayload[5] ^ unbindPayload[6] ^ unbindPayload[7] ^ unbindPayload[8]);
        Log.d("mtk", "send unbindinfo: " + ByteUtils.byteToStr(unbindPayload));
        WatchMtkManager.getInstance().sendUpdateRequest(updateObserver, ByteUtils.byteToStr(unbindPayload));
    }

    @Override
    public void retryBind() {
        // Reruns the whole chain for the last picked device over the current connection. It
        // neither reconnects nor posts a new 30-second timeout, and it does nothing before any
        // startPair.
        if (currentDevice != null) {
            bindWatch(currentDevice.getBleAddr(), currentDevice.getBleName());
        }
    }
}
