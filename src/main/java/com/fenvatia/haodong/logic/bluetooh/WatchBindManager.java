/*
 * Keeps one shared manager that ties the app to a bound watch: it stores the watch record locally
 * and on the server, starts scans and connections through MtkManager, and runs a sync sequence
 * once a link is up. init must run first, since it sets the application context, the connection
 * listener and the EventBus registration that the other methods depend on; release undoes them. On
 * a connected state, a successful bind event or a pull-to-refresh, the inner listener sends four
 * framed byte packets in order, hands the device info to WatchSyncManager and then pushes weather,
 * with the shared syncing flag blocking overlapping runs. Permission results, Bluetooth-on events
 * and AGPS download events feed the same connect paths.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.EventBusMtkIds;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.jalrarel.main.BleCacheManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.BindInfo;
import com.jalrarel.protocol.bean.DeviceInfo;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseRepository;
import com.fenvatia.haodong.activity.permission.GpsDialogFragment;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.httpmanager.data.WeatherData;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.notify.CallNotifyManager;
import com.fenvatia.haodong.permission.Permission;
import com.fenvatia.haodong.permission.PermissionHelper;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.ErrorLogger;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.activity.BaseActivity;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 智能手表管理
 */
public class WatchBindManager {


    /**
     * Application context set by init; null until init runs, and the local-device reads, the
     * unbind and the AGPS paths pass it on.
     */
    private Context context;
    /**
     * Created in init but registered with MtkManager only when a top activity exists; the EventBus
     * handlers also call it directly to start a sync.
     */
    private WatchStateListener stateListener;
    /**
     * Built in init from the top activity, or lazily in checkBindAndConnect; stays null while no
     * activity is on top.
     */
    private PermissionHelper permissionHelper;
    /**
     * Set by pauseAutoSync and read only in onBleConnState, so bind events and pull-to-refresh
     * still start a sync while paused.
     */
    private boolean paused;

    /**
     * Used by fetchMyWatch for its Retrofit service; pushDeviceData creates its own repository
     * instead.
     */
    ExerciseRepository apiClient = new ExerciseRepository();

    /**
     * Holder whose static field is created when the class is first loaded, which happens on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static WatchBindManager instance = new WatchBindManager();
    }

    /**
     * The first call copies the holder's instance into the static field below; later calls return
     * that field.
     */
    public static WatchBindManager getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static WatchBindManager instance;

    private static WatchBindManager createInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Context and listener are set before the top-activity check, so EventBus handlers work even
     * when no activity is on top; in that case the wearable listener is not registered and
     * permissionHelper stays null.
     */
    public void init(Lifecycle lifecycle, Context appcontext) {
        this.context = appcontext.getApplicationContext();
        stateListener = new WatchStateListener();

        // EventBus throws if the same subscriber registers twice, so a repeated init must check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BaseActivity activity = UiMessageDispatcher.getInstance().getTopActivity();
        if (activity == null) return;
        permissionHelper = new PermissionHelper((FragmentActivity) activity);
        MtkManager.getInstance().registerWearableListener(stateListener);
        Logger.debug("mtk", "init observer!");
    }


    /**
     * Once the listener is unregistered, the disconnect below no longer reaches onBleConnState;
     * the bound list is reset and the link dropped only when MtkManager holds a context.
     */
    public void release(Lifecycle lifecycle) {
        MtkManager.getInstance().unRegisterWearableListener(stateListener);
        if (MtkManager.getInstance().getContext() != null) {
            MtkManager.getInstance().resetBoundDevices(null, "");
            WearableManager.getInstance().disconnect();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Logger.debug("mtk", "Uninit observer!");
    }


    /**
     * True from the start of syncBindInfo until its chain fails or the weather push after it emits
     * or fails; while true, further syncBindInfo calls return at once.
     */
    boolean syncing;

    public boolean isSyncing() {
        return syncing;
    }

    /**
     * 从网络或本地获取当前我的设备
     */
    public Observable<MyWatchModel> fetchMyWatch() {
        // Code 0 with entries saves the first entry locally and emits it; code 0 with an empty
        // list deletes the local record; any other code falls back to the stored device. Work runs
        // on the io scheduler and results arrive on the main thread.
        return apiClient.getRetrofitService(BindWatchContract.BindWatchService.class).getMyWatchList()
                .flatMap(response -> {
                    HttpResponse.Result result = response.getResult();
                    if (result != null && result.getCode() == 0) {
                        List<MyWatchModel> list = response.getData();
                        if (list != null && list.size() > 0) {
                            // Only the first server entry is used; any further entries are
                            // ignored.
                            MyWatchModel serverDevice = list.get(0);
                            return saveDevice(serverDevice);
                        } else {
                            return unbindDevice().<MyWatchModel>flatMap(aBoolean -> null);
                        }
                    } else {
                        return getLocalDevice();
                    }
                }).onErrorResumeNext(throwable -> {
                    // This fallback sits after the flatMap, so it also catches failures of the
                    // local save or delete, not only of the network call.
                    return getLocalDevice();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取本地保存的手表设备
     */
    private Observable<MyWatchModel> getLocalDevice() {
        return new MyWatchListModel().getDevice(context);
    }

    /**
     * 保存手表数据到本地（升级 或者 插入）
     */
    private Observable<MyWatchModel> saveDevice(MyWatchModel model) {
        // Reads the local record first to choose insert or update; either way the server model is
        // tagged with the session's user id and emitted after the write.
        return new MyWatchListModel().getDevice(context).flatMap(new Function<MyWatchModel, Observable<MyWatchModel>>() {
            @Override
            public Observable<MyWatchModel> apply(MyWatchModel localModel) throws Exception {
                model.setUserId(UserSession2.getInstance().getUserId());
                // A missing local record or one without a MAC counts as no record, so a new row is
                // inserted.
                if (localModel == null || StringUtils.isNullString(localModel.getMacNo())) {
                    //插入
                    return new BaseModel() {
                    }
                            .getDatabase(context, MyWatchModelDao.class)
                            .insertMyWatch(model)
                            .flatMap(new Function<Boolean, Observable<MyWatchModel>>() {
                                @Override
                                public Observable<MyWatchModel> apply(Boolean aLong) throws Exception {
                                    Logger.debug("watch", "新建 绑定设备！" + String.valueOf(aLong));
                                    return Observable.just(model);
                                }
                            });
                } else {
                    // 升级
                    model.setRowid(localModel.getRowid());
                    // The local row id copied just above makes this update overwrite the existing
                    // row instead of adding a second one.
                    return new BaseModel() {
                    }
                            .getDatabase(context, MyWatchModelDao.class)
                            .updateMyWatch(model)
                            .flatMap(new Function<Boolean, Observable<MyWatchModel>>() {
                                @Override
                                public Observable<MyWatchModel> apply(Boolean updated) throws Exception {
                                    Logger.debug("watch", "更新设备！" + model.toString());
                                    return Observable.just(model);
                                }
                            });
                }
            }
        });

    }

    /**
     * 删除本地绑定手表
     */
    public Observable<Boolean> unbindDevice() {
        // Emits false when no local device with a MAC is stored; otherwise emits the result of
        // deleting that record.
        return new MyWatchListModel().getDevice(context).flatMap(new Function<MyWatchModel, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(MyWatchModel model) throws Exception {
                if (model == null || StringUtils.isNullString(model.getMacNo())) {
                    return Observable.just(false);
                } else {
                    return new MyWatchListModel().delDevice(context, model);
                }
            }
        });
    }

    /**
     * Fetches the location weather, turns its bytes into a string and sends it to the watch; the
     * first emitted result or any error clears syncing, ending the run begun in syncBindInfo.
     */
    private void pushDeviceData(WatchCommands command) {

        new ExerciseRepository().getLocationWeather(context).
                flatMap(new Function<WeatherData, Observable<Object>>() {
                    @Override
                    public Observable<Object> apply(WeatherData weatherData) throws Exception {
                        return command.pushWeather(ByteUtils.byteToStr(weatherData.getBytes()));
                    }
                }).subscribe(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object o) {
                syncing = false;
            }

            @Override
            public void onError(Throwable e) {
                ErrorLogger.logThrowable(e);
                syncing = false;
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only stops connect events from starting a sync; it does not cancel a run already in
     * progress.
     */
    public void pauseAutoSync() {
        paused = true;
    }

    public void resumeAutoSync() {
        paused = false;
    }

    /**
     * Receives MtkManager's wearable callbacks; only the connected state and the Bluetooth-on
     * event trigger work here, and the packet builders used by syncBindInfo live in this class.
     */
    class WatchStateListener implements WearableStateListener {

        @Override
        public void onBleConnState(ConnState state) {

            // Sync and the call listener start only on the connected state and only when auto sync
            // is not paused. Other state changes are ignored.
            if (state == ConnState.CONNED && !paused) {
                syncBindInfo();
                // Here the call listener starts together with the sync, whereas the bind-event
                // path delays it by 1000 ms.
                CallNotifyManager.getInstance().startPhoneListener();
            }
        }

        @Override
        public void onBleScan(BleDeviceBean scandev) {


        }

        @Override
        public void onBleModeSwitch(int isOta) {

        }

        /**
         * With a bound device already present nothing happens; otherwise the stored watch is read
         * and a scan for its MAC is started.
         */
        @Override
        public void OnBleStateOpen() {
            if (MtkManager.getInstance().hasBoundDevice()) {
                return;
            }
            new MyWatchListModel().getDevice(context).
                    subscribeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DisposableObserver<MyWatchModel>() {
                        @Override
                        public void onNext(MyWatchModel model) {
                            connectAssigned(model);
                        }

                        public void connectAssigned(MyWatchModel model) {
                            // A null local device or one with an empty MAC starts no scan.
                            if (model != null && !StringUtils.isNullString(model.getMacNo())) {
                                Logger.debug("watch", "OnBleStateOpen 蓝牙打开，指定连接设备！");
                                MtkManager.getInstance().assignMac(model.getMacNo());
                                MtkManager.getInstance().startScan(false);
                            }
                        }

                        // Errors from the local read are swallowed here, so a failed read simply
                        // starts no scan.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public void OnBleStateOff() {
        }

        /**
         * All four builders share one frame: byte 0 is 0x0d, byte 1 the command code, bytes 2-3
         * the packet length minus one taken from the last two of the four bytes intTobyteArr
         * returns, byte 4 the fixed 0x13, then the payload, then a last byte that XORs bytes 1 up
         * to the one before it, leaving byte 0 out. Here the length is 10 and the payload is the
         * four user-id bytes followed by 0x2.
         */
        private byte[] buildUserIdPacket() {
            byte[] bytes2 = new byte[11];
            bytes2[0] = 0x0d;
            bytes2[1] = 0x23;
            byte[] tmp2 = ByteUtils.intTobyteArr(bytes2.length - 1, 4);
            bytes2[2] = tmp2[2];
            bytes2[3] = tmp2[3];

            bytes2[4] = 0x13;
            byte[] tmp3 = ByteUtils.intTobyteArr(UserSession2.getInstance().getUserId(), 4);
            bytes2[5] = tmp3[0];
            bytes2[6] = tmp3[1];
            bytes2[7] = tmp3[2];
            bytes2[8] = tmp3[3];

            bytes2[9] = 0x2;
            // Any new or changed byte between 1 and 9 must be reflected in this XOR, or the
            // checksum sent will not match the packet.
            bytes2[10] = (byte) (bytes2[1] ^ bytes2[2] ^ bytes2[3] ^ bytes2[4] ^ bytes2[5] ^ bytes2[6] ^ bytes2[7] ^ bytes2[8] ^ bytes2[9]);

            return bytes2;
        }


        /**
         * 14 bytes with length 13: bytes 5-8 hold the current time in whole seconds since the
         * epoch cast to int, bytes 9-10 the absolute total UTC offset in minutes, byte 11 its sign
         * and byte 12 zero.
         */
        private byte[] buildTimeSyncPacket() {
            //设置时区
            byte[] bytes = new byte[14];
            bytes[0] = 0x0d;
            bytes[1] = 0x01;
            byte[] tmp = ByteUtils.intTobyteArr(bytes.length - 1, 4);
            bytes[2] = tmp[2];
            bytes[3] = tmp[3];
            bytes[4] = 0x13;

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // Calendar reports both offsets in milliseconds, so dividing by 1000 gives seconds and
            // the later division by 60 gives minutes.
            int zoneOffset = calendar.get(Calendar.ZONE_OFFSET) / 1000; // 时区偏移(秒)
            int dstOffset = calendar.get(Calendar.DST_OFFSET) / 1000; // 夏令时偏移(秒)
            long curTimeStamp = System.currentTimeMillis() / 1000;

            byte[] dstByte = ByteUtils.intTobyteArr((int) curTimeStamp, 4);
            // Standard plus daylight offset: UTC+8 without DST gives 28800 + 0 = 28800 s, so 480
            // minutes; UTC-5 during DST gives -18000 + 3600 = -14400, abs 14400, so 240 minutes.
            byte[] zoneByte = ByteUtils.intTobyteArr((Math.abs(zoneOffset + dstOffset)) / 60, 4);

            bytes[5] = dstByte[0];
            bytes[6] = dstByte[1];
            bytes[7] = dstByte[2];
            bytes[8] = dstByte[3];

            // Only the last two of the four offset bytes are placed in the packet.
            bytes[9] = zoneByte[2];
            bytes[10] = zoneByte[3];

            // The minutes are sent as an absolute value, so the sign travels here: 0x02 for a
            // negative total such as the -14400 example, 0x01 for zero or positive.
            bytes[11] = ByteUtils.intToByte(((zoneOffset + dstOffset)) < 0 ? 0x02 : 0x01); // 正负时区

            bytes[12] = 0x0;

            // XORs bytes 1 through 12, leaving byte 0 and the checksum itself out.
            bytes[13] = (byte) (bytes[1] ^ bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5] ^ bytes[6] ^ bytes[7] ^ bytes[8] ^ bytes[9] ^ bytes[10] ^ bytes[11] ^ bytes[12]);

            return bytes;
        }

        /**
         * Profile frame with length 10: height, the weight scaled by 100 in two bytes, then age
         * and sex one byte each, all read from the session's user model.
         */
        private byte[] buildProfilePacket() {
            WatchUserBaseModel userModel = UserSession2.getInstance().getUserModel();
            // Scaling by 100 keeps two decimals: a basis weight of 65.5 becomes 6550, and the int
            // cast drops the rest, so 65.555 becomes 6555.
            int weight = (int) (userModel.getBasisWeight() * 100);
            byte[] weightbytes = ByteUtils.intTobyteArr(weight, 4);

            // wear profile
            byte[] bytes = new byte[11];
            bytes[0] = 0x0d;
            bytes[1] = 0x02;
            byte[] tmp = ByteUtils.intTobyteArr(bytes.length - 1, 4);
            bytes[2] = tmp[2];
            bytes[3] = tmp[3];

            bytes[4] = 0x13;
            bytes[5] = ByteUtils.intToByte(userModel.getHeight());
            // Only the last two of the four weight bytes go out.
            bytes[6] = weightbytes[2];
            bytes[7] = weightbytes[3];
            bytes[8] = ByteUtils.intToByte(userModel.getAge());
            bytes[9] = ByteUtils.intToByte(userModel.getSex());

            bytes[10] = (byte) (bytes[1] ^ bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5] ^ bytes[6] ^ bytes[7] ^ bytes[8] ^ bytes[9]);
            return bytes;
        }

        /**
         * Shortest frame, length 6, with the single payload byte 0x1; it is the packet sent with
         * the device-info request, and its checksum XORs bytes 1-5.
         */
        private byte[] buildFlagPacket() {
            byte[] bytes = new byte[7];
            bytes[0] = 0x0d;
            bytes[1] = 0x0a;

            byte[] tmp = ByteUtils.intTobyteArr(bytes.length - 1, 4);
            bytes[2] = tmp[2];
            bytes[3] = tmp[3];

            bytes[4] = 0x13;
            bytes[5] = 0x1;
            bytes[6] = (byte) (bytes[1] ^ bytes[2] ^ bytes[3] ^ bytes[4] ^ bytes[5]);
            return bytes;
        }

        /**
         * 每次每次连接上设备,要发送这些信息，才能获取数据
         */
        private void syncBindInfo() {

            // Only one chain runs at a time, so a connect event, a bind event and a
            // pull-to-refresh arriving together start a single run.
            if (syncing) {
                ErrorLogger.logMessage("sendBindInfo 正在同步中");
                return;
            } else {
                syncing = true;
            }
            // A new sender is built from MtkManager's context on each run and reused for the
            // weather push once the chain completes.
            WatchCommands command = new BaseMtkModel() {
            }.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class);
            // Steps run strictly in order, each starting only after the previous one emits: bind
            // info, time, profile, cache sync with the profile reply, device info, then
            // WatchSyncManager. Packets are built inside each step, so the time packet carries the
            // moment that step runs; since flatMap is used, a step that emits twice repeats all
            // later steps.
            command.getBindInfo(ByteUtils.byteToStr(buildUserIdPacket()))
                    .flatMap(new Function<BindInfo, Observable<Object>>() {
                        @Override
                        public Observable<Object> apply(BindInfo info) throws Exception {
                            return command.syncTime(ByteUtils.byteToStr(buildTimeSyncPacket()));
                        }
                    })
                    .flatMap(new Function<Object, Observable<Object>>() {
                        @Override
                        public Observable<Object> apply(Object o) throws Exception {
                            return command.syncUserProfile(ByteUtils.byteToStr(buildProfilePacket()));
                        }
                    })
                    .flatMap(new Function<Object, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> apply(Object all) throws Exception {
                            return BleCacheManager.syncCache(MainApplication.appContext, all);
                        }
                    })
                    .flatMap(new Function<Boolean, Observable<DeviceInfo>>() {
                        @Override
                        public Observable<DeviceInfo> apply(Boolean aBoolean) throws Exception {
                            return command.getDeviceInfo(ByteUtils.byteToStr(buildFlagPacket()));
                        }
                    })
                    .flatMap(new Function<DeviceInfo, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> apply(DeviceInfo deviceInfo) throws Exception {
                            // The device info rides on this event so subscribers receive it before
                            // the data sync begins.
                            AppEvents.SyncProgressEvent progressEvent = new AppEvents.SyncProgressEvent(0, 101);
                            progressEvent.data = deviceInfo;
                            EventBus.getDefault().post(progressEvent);

                            Logger.debug("watch", "ble deviceinfo resp:" + deviceInfo.toString());
                            return WatchSyncManager.getInstance(MtkManager.getInstance().getContext()).startSync(deviceInfo);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object info) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure in any step ends the run, skips the weather push and
                            // clears syncing so the next trigger can start over.
                            ErrorLogger.logThrowable(e);
                            Logger.error("mtk", "连接上 获取数据 崩溃：" + e.getMessage());
                            syncing = false;
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("mtk", "连接上 获取数据 onComplete：");
                            // On success the same sender goes to pushDeviceData, which clears
                            // syncing after the weather push.
                            pushDeviceData(command);
                        }
                    });

        }

    }

    /**
     * 自动连接设备
     */
    public void checkBindAndConnect(MyWatchModel model) {
        // If init found no top activity the helper is built here; with still no activity on top,
        // nothing is requested.
        if (permissionHelper == null) {
            BaseActivity activity = UiMessageDispatcher.getInstance().getTopActivity();
            if (activity == null) return;
            permissionHelper = new PermissionHelper((FragmentActivity) activity);
        }
        // requestEach emits one result per permission, so the handler below runs once for each of
        // the four, and every grant repeats the BLE init and the connect attempt.
        permissionHelper.requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePermission((Permission) o);
                    }

                    public void handlePermission(Permission permission) {
                        if (permission.granted) {
                            // Depends on init having set context; initMtkBle needs the Application
                            // instance.
                            final Application application = (Application) context.getApplicationContext();
                            MtkManager.getInstance().initMtkBle(application);
                            // 未绑定设备时，清除已经连接的mac
                            if (model == null || StringUtils.isNullString(model.getMacNo())) {
                                Logger.error("watch", "Nobind 绑定设备！" + String.valueOf(model) + " 并且断开连接！");
                                MtkManager.getInstance().resetBoundDevices(null, "");
                                return;
                            }
                            // connectMac starts a scan only when MtkManager reports no bound
                            // device, so repeated grants do not scan once one is bound.
                            connectMac(model.getMacNo());
                            Logger.debug("watch", "checkbind 绑定设备 over！");
                        } else if (permission.shouldShowRationale) {
                            // Denied permission without ask never again
                            Logger.debug("watch", "shouldShowRequestPermissionRationale");
                        } else {
                            // Reached when a permission is denied without a rationale to show; the
                            // dialog appears only over WatchMainActivity, cannot be cancelled, and
                            // its close listener only logs.
                            Logger.debug("watch", "位置权限 说明框！");
                            BaseActivity activity = UiMessageDispatcher.getInstance().getTopActivity();
                            if (activity instanceof WatchMainActivity) {
                                GpsDialogFragment fragment = new GpsDialogFragment();
                                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                                fragment.show(fm, "LocationDialogFragment");
                                VdsAgent.showDialogFragment(fragment, fm, "LocationDialogFragment");
                                fragment.setCancelable(false);
                                fragment.setCloseListener(new GpsDialogFragment.GpsCloseListener() {
                                    @Override
                                    public void onClosed() {
                                        Logger.debug("watch", "开始连接1");
                                    }
                                });
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Scans with true here, unlike the false used after Bluetooth turns on; when a device is
     * already bound it only logs.
     */
    private void connectMac(String mac) {
        Logger.debug("watch", "开始连接");
        final boolean hasBound = MtkManager.getInstance().hasBoundDevice();
        if (hasBound == false) {
            MtkManager.getInstance().assignMac(mac);
            MtkManager.getInstance().startScan(true);
            Logger.debug("watch", "start bindind 设备！");
        } else {
            Logger.error("watch", "startConn ,but hasDevices");
        }
    }

    @Subscribe
    public void onBindDeviceEvent(AppEvents.BindDeviceEvent event) {
        // Failed bind events are ignored, and so is a success that arrives before init created the
        // listener; paused is not checked on this path.
        if (event.isSuccess()) {
            if (stateListener == null) {
                return;
            }
            Logger.debug("mtk", " 绑定成功，获取数据！");
            stateListener.syncBindInfo();
            // The call listener starts 1000 ms after the sync chain starts, not alongside it.
            UiMessageDispatcher.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CallNotifyManager.getInstance().startPhoneListener();
                }
            }, 1000);
        }
    }

    /**
     * 主页下拉刷新
     */
    @Subscribe
    public void onMainPagePullRefreshEvent(AppEvents.MainPagePullRefreshEvent event) {
        // Starts a sync whether or not auto sync is paused; syncBindInfo's own flag stops it when
        // a run is in progress. It depends on init having created stateListener.
        stateListener.syncBindInfo();
    }

    /**
     * 下载agps文件
     */
    @Subscribe
    public void onDownloadAGPSEvent(EventBusMtkIds.DownloadAGPSEvent event) {
        // The AGPS state is saved before the busy check, so it is recorded even when the download
        // is skipped because WatchSyncManager is syncing.
        if (event != null) {
            Logger.debug("watch", "onDownloadAGPSEvent,开始下载 apgs文件");
            AgpsUpdater.saveAgpsState(context, true);
            if (!WatchSyncManager.getInstance(context).isSyncing()) {
                Logger.debug("watch", "未同步数据，开始下载 apgs文件");
                // The observer only logs errors and completion; each Boolean result goes to an
                // empty handler.
                DisposableObserver observer = new DisposableObserver() {
                    public void handleAgpsResult(@NonNull Boolean aBoolean) {
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        handleAgpsResult((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.logThrowable(e);
                        Logger.debug("watch", "agps 同步error error.........");
                    }

                    @Override
                    public void onComplete() {
                        Logger.debug("watch", "agps 同步完成..........");
                    }
                };
                // The later observeOn decides where the observer runs, so results are handled on
                // the main thread.
                new AgpsUpdater(context).updateAgps().
                        observeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(observer);
            }
        }
    }

}
