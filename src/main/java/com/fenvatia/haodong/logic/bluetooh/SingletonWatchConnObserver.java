/*
 * Keeps one process-wide observer of the watch connection. init attaches a LifeCycleObserver whose
 * ON_CREATE loads the bound watch from the server, falling back to the local record, stores it,
 * asks for location and other permissions and, once granted, scans for that watch's MAC. When
 * WatchStateListener reports a connection, or a bind-success or main-page refresh event arrives,
 * syncWatchData sends bind, time, user-info and device-info commands in sequence, and
 * uploadDeviceData then pushes server sync data to the watch. The shared syncing flag stops
 * overlapping runs, and paused suppresses only connection-triggered syncs.
 */
package com.fenvatia.haodong.logic.bluetooh;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.EventBusMtkIds;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.jalrarel.main.BleCacheManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.dialog.LocationPermissionDialog;
import com.fenvatia.haodong.activity.main.WatchMainActivity;
import com.fenvatia.haodong.activity.main.fragment.exercise.HttpServiceFactory;
import com.fenvatia.haodong.common.event.CommonEvents;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.bluetooh.sender.MtkSender;
import com.fenvatia.haodong.logic.httpmanager.account.AccountManager;
import com.fenvatia.haodong.logic.httpmanager.data.MyWatchListModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.sync.DataSyncManager;
import com.fenvatia.haodong.permission.PermissionRequest;
import com.fenvatia.haodong.permission.PermissionResult;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.log.SimpleLogger;
import com.fenvatia.scale.common.log.TagLogger;
import com.fenvatia.scale.lib.util.StringUtil;
import com.fenvatia.scale.ui.AppActivityTracker;
import com.fenvatia.scale.ui.activity.BaseActivity;
import com.fenvatia.scale.ui.base.BaseDatabaseModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.f;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.d;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 连接监听.
 */
public class SingletonWatchConnObserver {

    /**
     * Application context taken in init, so this long-lived singleton holds no activity; it is
     * used for local device lookups, deletes and AGPS work.
     */
    private Context context;
    private LifeCycleObserver lifeCycleObserver;
    private WatchStateListener wearableListener;

    /**
     * True from the start of syncWatchData until uploadDeviceData gets a result or any step fails;
     * while it is set, further sync requests are logged and dropped.
     */
    boolean syncing;
    /**
     * Built from the current activity in init, or lazily in requestLocationPermission when init
     * found no activity.
     */
    private PermissionRequest permissionRequest;

    private static SingletonWatchConnObserver createInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static SingletonWatchConnObserver INSTANCE = new SingletonWatchConnObserver();
    }

    private static SingletonWatchConnObserver instance;

    /**
     * Returns the holder's single instance, caching it in instance on the first call.
     */
    public static SingletonWatchConnObserver getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Must run before the event handlers and the sync path, because it creates wearableListener
     * and the lifecycle observer that they rely on.
     */
    public void init(Lifecycle lifecycle, Context context) {
        this.context = context.getApplicationContext();
        wearableListener = new WatchStateListener();
        lifeCycleObserver = new LifeCycleObserver();
        lifecycle.a(lifeCycleObserver);
        if (!EventBus.a().b(this)) {
            EventBus.a().a(this);
        }
        BaseActivity activity = AppActivityTracker.getInstance().getCurrentActivity();
        // Without a current activity the method stops here, so the wearable listener is not
        // registered with MtkManager and permissionRequest stays null until
        // requestLocationPermission builds it.
        if (activity == null) {
            return;
        }
        permissionRequest = new PermissionRequest((FragmentActivity) activity);

        MtkManager.getInstance().registerWearableListener(wearableListener);
        TagLogger.debug("mtk", "init observer!");
    }

    /**
     * Undoes init: a null lifecycle is allowed and only skips detaching the observer, and
     * WearableManager is destroyed only if MtkManager holds a context.
     */
    public void uninit(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.b(lifeCycleObserver);
        }
        MtkManager.getInstance().unRegisterWearableListener(wearableListener);
        if (MtkManager.getInstance().getContext() != null) {
            WearableManager.getInstance().destroy();
        }
        if (EventBus.a().b(this)) {
            EventBus.a().c(this);
        }
        TagLogger.debug("mtk", "Uninit observer!");
    }


    public boolean isSyncing() {
        return syncing;
    }

    class WatchStateListener implements WearableStateListener {


        @Override
        public void OnBleStateOff() {

        }

        /**
         * When Bluetooth turns on and MtkManager has no bound device, the locally stored watch is
         * looked up and, if one is found, its MAC is assigned and a scan started; lookup errors
         * are ignored.
         */
        @Override
        public void OnBleStateOpen() {
            if (MtkManager.getInstance().hasBoundDevice()) {
                return;
            }
            new MyWatchListModel().getDevice(context)
                    .subscribeOn(io.reactivex.a.b.a_2.a())
                    .subscribe(new d<MyWatchModel>() {
                        @Override
                        public void onNext(@f MyWatchModel model) {
                            if (model != null) {
                                TagLogger.debug("owen", "OnBleStateOpen 蓝牙打开，指定连接设备！");
                                MtkManager.getInstance().assignMac(model.getMacNo());
                                MtkManager.getInstance().startScan(false);
                            }
                        }

                        @Override
                        public void onError(@f Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public void onBleScan(BleDeviceBean bleDeviceBean) {

        }

        @Override
        public void onBleModeSwitch(int mode) {

        }

        @Override
        public void onBleConnState(ConnState connState) {
            // Only a CONNED state starts a sync, and only while pause has not been called;
            // DataSyncManager is started alongside the watch command sequence.
            if (connState == ConnState.CONNED && !paused) {
                syncWatchData();
                DataSyncManager.getInstance().startSync();
            }
        }

        //绑定指令，携带用户 id
        private byte[] buildBindCmd() {
            // Frame layout shared by every builder here: byte 0 is always 0x0D, byte 1 differs per
            // builder, bytes 2 and 3 hold the length, byte 4 is always 0x13, then comes the
            // payload, and the last byte is the XOR of byte 1 through the byte before it, with
            // byte 0 left out.
            byte[] data = new byte[11];
            data[0] = 0x0D;
            data[1] = 0x23;
            // The length is the array size minus one, 11 - 1 = 10 here; entries 2 and 3 of its
            // four-byte form go into data[2] and data[3].
            byte[] size = ByteUtils.intTobyteArr(data.length - 1, 4);
            data[2] = size[2];
            data[3] = size[3];
            data[4] = 0x13;
            // The account's user id fills bytes 5 to 8 in the order intTobyteArr returns them.
            byte[] uid = ByteUtils.intTobyteArr(AccountManager.getInstance().getUserId(), 4);
            data[5] = uid[0];
            data[6] = uid[1];
            data[7] = uid[2];
            data[8] = uid[3];
            data[9] = 0x02;
            byte xor = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]
                    ^ data[6] ^ data[7] ^ data[8] ^ data[9]);
            data[10] = xor;
            return data;
        }

        //校时同步
        private byte[] buildTimeSyncCmd() {
            // Fourteen bytes, so the length field carries 13.
            byte[] data = new byte[14];
            data[0] = 0x0D;
            data[1] = 0x01;
            byte[] size = ByteUtils.intTobyteArr(data.length - 1, 4);
            data[2] = size[2];
            data[3] = size[3];
            data[4] = 0x13;
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            // Both offsets are converted from milliseconds to seconds; their sum sets the
            // magnitude and the sign flag below.
            int zoneOffset = cal.get(Calendar.ZONE_OFFSET) / 1000;
            int daylightOffset = cal.get(Calendar.DST_OFFSET) / 1000;
            // Current Unix time in seconds, narrowed to int, fills bytes 5 to 8.
            byte[] time = ByteUtils.intTobyteArr((int) (System.currentTimeMillis() / 1000), 4);
            // Unsigned minutes from UTC: UTC+8 with no DST is 28800 s, giving 480; UTC-5 is -18000
            // s, giving 300.
            int min = Math.abs(zoneOffset + daylightOffset) / 60;
            byte[] minute = ByteUtils.intTobyteArr(min, 4);
            data[5] = time[0];
            data[6] = time[1];
            data[7] = time[2];
            data[8] = time[3];
            data[9] = minute[2];
            data[10] = minute[3];
            // Sign flag is 1 for a zero or positive total offset and 2 for a negative one, so
            // UTC+8 sends 1 and UTC-5 sends 2.
            data[11] = ByteUtils.intToByte(zoneOffset + daylightOffset < 0 ? 2 : 1);
            data[12] = 0x00;
            byte xor = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]
                    ^ data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10] ^ data[11]);
            // data[12] is 0, so XORing it in leaves the checksum equal to the XOR of data[1]
            // through data[11].
            data[13] = (byte) (data[12] ^ xor);
            return data;
        }

        //个人信息设置
        private byte[] buildUserInfoCmd() {
            WatchUserBaseModel user = AccountManager.getInstance().getUser();
            // Weight is scaled by 100 and cast to int, so 65.5 becomes 6550; only entries 2 and 3
            // of its four-byte form are sent.
            int weightGram = (int) (user.getBasisWeight() * 100);
            byte[] weightBytes = ByteUtils.intTobyteArr(weightGram, 4);
            byte[] data = new byte[11];
            data[0] = 0x0D;
            data[1] = 0x02;
            byte[] size = ByteUtils.intTobyteArr(data.length - 1, 4);
            data[2] = size[2];
            data[3] = size[3];
            data[4] = 0x13;

            // Height, age and sex each go out as a single byte through intToByte.
            data[5] = ByteUtils.intToByte(user.getHeight());
            data[6] = weightBytes[2];
            data[7] = weightBytes[3];
            data[8] = ByteUtils.intToByte(user.getAge());
            data[9] = ByteUtils.intToByte(user.getSex());

            byte xor = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]
                    ^ data[6] ^ data[7] ^ data[8] ^ data[9]);
            data[10] = xor;
            return data;
        }

        //获取设备信息
        private byte[] buildDeviceInfoCmd() {
            // Shortest frame here: one payload byte, length field 6, checksum over data[1] through
            // data[5].
            byte[] data = new byte[7];
            data[0] = 0x0D;
            data[1] = 0x0A;
            byte[] size = ByteUtils.intTobyteArr(data.length - 1, 4);
            data[2] = size[2];
            data[3] = size[3];
            data[4] = 0x13;
            data[5] = 0x01;


            byte xor = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]);
            data[6] = xor;
            return data;
        }

        //依次下发绑定、校时、个人信息，再读取设备信息
        private void syncWatchData() {
            // A second call while a run is active returns here without sending anything.
            if (syncing) {
                SimpleLogger.print("sendBindInfo 正在同步中");
                return;
            }
            syncing = true;
            // Empty anonymous subclass, made only to reach getMtkSender with MtkManager's context.
            BaseMtkModel mtkModel = new BaseMtkModel() {
            };

            MtkSender mtkSender = mtkModel.getMtkSender(MtkManager.getInstance().getContext(), MtkSender.class);
            // Each flatMap starts the next command only after the previous one emits, which fixes
            // the order: bind, time, user info, cache sync with the user-info response, then
            // device info; a failure at any step skips the rest and lands in onError.
            mtkSender.sendBindInfo(ByteUtils.byteToStr(buildBindCmd()))
                    .flatMap(bindInfo -> mtkSender.syncTime(ByteUtils.byteToStr(buildTimeSyncCmd())))
                    .flatMap(respInfo -> mtkSender.setUserInfo(ByteUtils.byteToStr(buildUserInfoCmd())))
                    .flatMap(respInfo -> BleCacheManager.syncCache(MainApplication.appContext, respInfo))
                    .flatMap(respInfo -> mtkSender.getDeviceInfo(ByteUtils.byteToStr(buildDeviceInfoCmd())))
                    .flatMap(deviceInfo -> {
                        // The device info is wrapped in a DeviceInfoEvent and logged, then given
                        // to DeviceSyncHelper, whose observable becomes the tail of the chain.
                        CommonEvents.DeviceInfoEvent infoEvent = new CommonEvents.DeviceInfoEvent(0, 101);
                        infoEvent.deviceInfo = deviceInfo;
                        EventBus.a().d(infoEvent);
                        TagLogger.debug("owen","ble deviceinfo resp:"+deviceInfo.toString());
                        return DeviceSyncHelper.getInstance(MtkManager.getInstance().getContext()).handleDeviceInfo(deviceInfo);
                    })
                    .observeOn(io.reactivex.a.b.a_2.a())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            SimpleLogger.printThrowable(e);
                            TagLogger.error("mtk", "连接上 获取数据 崩溃：" + e.getMessage());
                            // Clearing syncing here lets the next connection or event retry the
                            // whole sequence.
                            syncing = false;
                        }

                        @Override
                        public void onComplete() {
                            TagLogger.debug("mtk", "连接上 获取数据 onComplete：");
                            // The upload starts only after the whole device chain completes, and
                            // it reuses the same sender.
                            uploadDeviceData(mtkSender);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }


    }

    /**
     * Emits false when there is no local device or it has no MAC; otherwise emits whatever
     * deleting that device emits.
     */
    public Observable<Boolean> clearInvalidDevice() {
        return new MyWatchListModel().getDevice(context)
                .flatMap(model -> {
                    if (model == null || StringUtil.isEmpty(model.getMacNo())) {
                        return (Observable<Boolean>) Observable.just(false);
                    } else {
                        return new MyWatchListModel().delDevice(context, model);
                    }
                });
    }

    /**
     * Fetches sync data through HttpServiceFactory and sends its bytes to the watch; syncing is
     * cleared on the first item or on error, which ends the run that syncWatchData began.
     */
    private void uploadDeviceData(MtkSender mtkSender) {
        HttpServiceFactory factory = new HttpServiceFactory();
        factory.getSyncData(context)
                .flatMap(syncData -> mtkSender.sendSyncData(ByteUtils.byteToStr(syncData.getBytes())))
                .subscribe(new d<Object>() {
            @Override
            public void onError(Throwable e) {
                SimpleLogger.printThrowable(e);
                syncing = false;
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                syncing = false;
            }
        });
    }


    /**
     * Loads the bound watch when the observed lifecycle reaches ON_CREATE; updated and inserted
     * record whether the last load updated or inserted the local record.
     */
    class LifeCycleObserver implements LifecycleObserver {
        private HttpServiceFactory httpService;
        boolean updated=false;
        boolean inserted =false;

        public LifeCycleObserver(){
            httpService=new HttpServiceFactory();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate() {
            TagLogger.debug("owen", "ConnObserver oncreate 获取设备信息！");
            loadBoundWatch();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            TagLogger.debug("owen", "ConnObserver onDestroy");
        }


        /**
         * Resets both flags, asks the server for the watch list and reduces it to at most one
         * local watch record.
         */
        private void loadBoundWatch() {
            updated=false;
            inserted=false;
           httpService.getRetrofitService(BindWatchContract.BindWatchService.class)
                    .getMyWatchList()
                    .flatMap(listResult -> {
                    HttpResponse.Result result = listResult.getResult();
                    // Server success with entries saves the first entry locally and emits it;
                    // success with an empty list deletes the local device and emits nothing, so
                    // onNext never runs; any other code or a null result falls back to the stored
                    // device.
                    if (result != null && result.getCode() == 0) {
                        List<MyWatchModel> watchModelList = listResult.getData();
                        if (watchModelList != null && watchModelList.size() > 0) {
                            return saveWatchModel(watchModelList.get(0));
                        } else {
                            return clearInvalidDevice().flatMap(aBoolean -> Observable.<MyWatchModel>empty());
                        }
                    }else {
                        return fetchLocalWatch();
                    }

            }).onErrorResumeNext(throwable -> {
                    // Request or mapping errors also fall back to the stored device instead of
                    // reaching onError.
                    return fetchLocalWatch();
            }).subscribeOn(io.reactivex.f.a_2.b())
                    .observeOn(io.reactivex.a.b.a_2.a())
                    .subscribe(new Observer<MyWatchModel>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(MyWatchModel model) {
                    // Only a watch with a MAC becomes the account's watch and leads on to the
                    // permission request and binding.
                    if (model != null && StringUtil.isNotEmpty(model.getMacNo())) {
                        AccountManager.getInstance().setMyWatch(model);
                        requestLocationPermission(model);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    TagLogger.debug("owen","onError onError 设备！"+e.getMessage());

                }

                @Override
                public void onComplete() {
                    TagLogger.debug("owen","handbind onComplete onComplete");
                }

            });
        }

        private Observable<MyWatchModel> fetchLocalWatch() {
            return new MyWatchListModel().getDevice(context);
        }

        /**
         * Stamps the current user id on the server model, then inserts it if there is no usable
         * local record, or copies the local id onto it so the update targets the existing row;
         * either way the server model is emitted.
         */
        private Observable<MyWatchModel> saveWatchModel(MyWatchModel watchModel) {
            return new MyWatchListModel().getDevice(context)
                    .flatMap(localDevice -> {
                            watchModel.setUserId(AccountManager.getInstance().getUserId());
                            if (localDevice== null||StringUtil.isEmpty(localDevice.getMacNo())) {
                                return new BaseDatabaseModel() {
                                }.getDatabase(context, MyWatchModelDao.class).insertMyWatch(watchModel).flatMap(aLong -> {
                                        inserted=true;
                                        TagLogger.debug("owen", "新建 绑定设备！" + String.valueOf(aLong));
                                        return Observable.just(watchModel);
                                });
                            }else {
                                watchModel.setId(localDevice.getId());
                                return new BaseDatabaseModel() {
                                }.getDatabase(context, MyWatchModelDao.class).updateMyWatch(watchModel).flatMap(updateResult -> {
                                        updated=true;
                                        TagLogger.debug("owen", "更新设备！" + watchModel.toString());
                                        return Observable.just(watchModel);
                                });
                            }  });
        }
    }


    /**
     * Builds permissionRequest here if init ran without an activity; when there is still no
     * current activity, nothing is requested.
     */
    private void requestLocationPermission(MyWatchModel model) {
        if (permissionRequest == null) {
            BaseActivity activity = AppActivityTracker.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            permissionRequest = new PermissionRequest((FragmentActivity) activity);
        }
        // Results come in request order; only the first one, for location, is handled.
        permissionRequest.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG).take(1).subscribe(new Observer<PermissionResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(@f PermissionResult permissionResult) {
                handlePermissionResult(permissionResult);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {


            }

            // Granted location starts MTK BLE with the application and binds to the model's MAC,
            // or resets bound devices when there is no MAC; the rationale case only logs;
            // otherwise a non-cancelable location dialog appears, but only when WatchMainActivity
            // is in front.
            public void handlePermissionResult(PermissionResult result) {
                if (result.granted) {
                    MtkManager.getInstance().initMtkBle((Application) context.getApplicationContext());
                    if (model != null && !StringUtil.isEmpty(model.getMacNo())) {
                        startBinding(model.getMacNo());
                        TagLogger.debug("owen", "checkbind 绑定设备 over！");
                    } else {
                        TagLogger.error("owen", "Nobind 绑定设备！" + String.valueOf(model) + " 并且断开连接！");
                        MtkManager.getInstance().resetBoundDevices(null, "");
                    }

                } else if (result.shouldShowRationale) {
                    TagLogger.debug("owen", "shouldShowRequestPermissionRationale");
                } else {
                    TagLogger.debug("owen", "位置权限 说明框！");
                    BaseActivity activity = AppActivityTracker.getInstance().getCurrentActivity();
                    if (activity instanceof WatchMainActivity) {
                        LocationPermissionDialog dialog = new LocationPermissionDialog();
                        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "LocationDialogFragment");
                        dialog.setCancelable(false);
                        dialog.setListener(new LocationPermissionDialog.LocationDialogListener() {
                            @Override
                            public void onConfirm() {
                                TagLogger.debug("owen", "开始连接1");
                            }

                        });
                    }
                }
            }
        });

    }

    private void startBinding(String mac) {
        TagLogger.debug("owen", "开始连接");
        // The MAC is assigned and a scan started only when MtkManager reports no bound device, so
        // an existing binding is never replaced here.
        if (!MtkManager.getInstance().hasBoundDevice()) {
            MtkManager.getInstance().assignMac(mac);
            MtkManager.getInstance().startScan();
            TagLogger.debug("owen", "start bindind 设备！");
        } else {
            TagLogger.error("owen", "startConn ,but hasDevices");
        }
    }

    /**
     * Set by pause and cleared by resume; only onBleConnState checks it, so event-driven syncs
     * still run while paused.
     */
    private boolean paused;

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Subscribe
    public void onBindDeviceEvent(CommonEvents.BindDeviceEvent bindDeviceEvent) {
        // A successful bind runs the same sync as a new connection; it is skipped if init has not
        // created the listener yet.
        if (bindDeviceEvent.isSuccess()) {
            if (wearableListener == null) {
                return;
            }
            TagLogger.debug("mtk", " 绑定成功，获取数据！");
            wearableListener.syncWatchData();
            DataSyncManager.getInstance().startSync();
        }
    }

    @Subscribe
    public void onMainPagePullRefreshEvent(CommonEvents.MainPageRefreshEvent event) {
        // Refreshing the main page reruns the watch sync; the syncing guard drops it if a run is
        // in progress.
        wearableListener.syncWatchData();
    }

    @Subscribe
    public void onDownloadAGPSEvent(EventBusMtkIds.DownloadAGPSEvent event) {
        if (event != null) {
            TagLogger.debug("owen", "onDownloadAGPSEvent,开始下载 apgs文件");
            // AGPS is marked as wanted through AgpsDownloader, and the download starts right away
            // only when DeviceSyncHelper says the device data has not been synced yet.
            AgpsDownloader.setDownloadFlag(context, true);
            DeviceSyncHelper syncHelper = DeviceSyncHelper.getInstance(context);
            if (!syncHelper.isDataSynced()){
                TagLogger.debug("owen", "未同步数据，开始下载 apgs文件");
                d deviceSyncSub = new d() {
                    @Override
                    public void onNext(@f Object object) {
                        // Each item from the download is cast to Boolean before being passed on.
                        Boolean data = (Boolean)object;
                        handleAgpsResult(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimpleLogger.printThrowable(e);
                        TagLogger.debug("owen", "agps 同步error error.........");
                    }

                    @Override
                    public void onComplete() {
                        TagLogger.debug("owen", "agps 同步完成..........");
                    }

                    public void handleAgpsResult(@f Boolean result) {
                    }
                };


                new AgpsDownloader(context).download().observeOn(io.reactivex.f.a_2.b())
                        .observeOn(io.reactivex.a.b.a_2.a())
                        .subscribe(deviceSyncSub);
            }


        }

    }


}
