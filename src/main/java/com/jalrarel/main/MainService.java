/*
 * A long-lived Android service that wires the app's watch features together. onCreate stores the
 * singleton and makes sure the AppList map holds battery-low and SMS-result entries.
 * registerService then registers a broadcast receiver for query, error and third-party send
 * actions, adds the wearable controllers, registers wearable and battery listeners, and calls the
 * notification, SMS and call start methods; onDestroy removes these registrations again. Static
 * helpers return the instance, starting the service through a shared context when none exists, and
 * keep one notification receiver. The receiver answers connection queries according to
 * WearableManager.isAvailable and splits third-party command payloads at the fifth space.
 */
package com.jalrarel.main;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.ctrl.epo.EpoDownloadController;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.app.notification.AppList;
import com.jalrarel.app.notification.CallService;
import com.jalrarel.app.notification.NotificationReceiver;
import com.jalrarel.app.notification.NotificationService;
import com.jalrarel.app.notification.SmsService;
import com.jalrarel.app.notification.SystemNotificationService;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.FenvatiaController;
import com.jalrarel.leprofiles.LocalBluetoothLEManager;
import com.jalrarel.leprofiles.basclient.BatteryChangeListener;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.util.Arrays;
import java.util.Map;

public final class MainService extends Service {

    /**
     * Intent extra key for the byte array carried by the EXCD and MREE command broadcasts.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";

    private static final String TAG = "App/MainService";

    // ---------------------------------------
    // Static member
    // ---------------------------------------
    private static final Context sContext = MtkManager.getInstance().getContext();

    // BT Notification feature
    private static final String ACTION_SHAKE_HAND_FAIL = "com.jalrarel.shake_hand_fail";

    /**
     * Replies to connection queries. FALSE is also sent for any action that reaches the last
     * receiver branch while the wearable link is unavailable, not only for queries.
     */
    private static final String ACTION_QUERY_BLUETOOTH_CONNECTION_FALSE = "com.jalrarel.QUERY_BLUETOOTH_CONNECTION_FALSE";
    private static final String ACTION_QUERY_BLUETOOTH_CONNECTION_TRUE = "com.jalrarel.QUERY_BLUETOOTH_CONNECTION_TRUE";
    private static final String ACTOIN_QUERY_SMARTWATCH_SYNC_DATA = "com.jalrarel.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA";
    private static final String ACTION_QUERY_MTK_BLUETOOTH_CONNECTION = "com.jalrarel.QUERY_MTK_BLUETOOTH_CONNECTION";

    private static final String ACTION_READ_ERROR = "Wearable.ReadDataParser.Error";

    /**
     * On this action the receiver clears the wearable send list; on the read-error action it reads
     * the ErrorLog extra.
     */
    private static final String ACTION_SPP_ACK_TIMEOUT = "Wearable.SPP_ACK.TIMEOUT";

    private static final String ACTION_BLUETOOTH_SEND_EXCD_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD";
    private static final String ACTION_BLUETOOTH_SEND_EXCD_DATA = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_DATA";
    private static final String ACTION_BLUETOOTH_SEND_MREE_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_MREE_CMD";
    private static final String ACTION_BLUETOOTH_SEND_MREE_DATA = "com.jalrarel.ACTION_BLUETOOTH_SEND_MREE_DATA";

    /**
     * If service has begun
     */
    private static boolean mIsMainServiceActive = false;

    private static MainService sInstance = null;

    /**
     * Get MainService instance
     * 
     * @return MainService
     */
    public static MainService getInstance() {

        if (sInstance == null) {

            Logger.info("mtk", "getInstance(), Main service is null.");
            startMainService();
        }
        return sInstance;
    }

    public static boolean isMainServiceActive() {

        return mIsMainServiceActive;
    }

    private static void startMainService() {

        Logger.info(TAG, "startMainService()");
        Context context = sContext;
        Intent it = new Intent(context, MainService.class);
        context.startService(it);
    }

    // ---------------------------------------
    // SMS notifiction service
    // ---------------------------------------
    /**
     * SMS service status
     */
    private boolean mIsSmsServiceActive = false;

    public boolean getSmsServiceStatus() {

        return mIsSmsServiceActive;
    }

    // ---------------------------------------
    // Call notification service
    // ---------------------------------------
    private boolean mIsCallServiceActive = false;

    public boolean getCallServiceStatus() {

        return mIsCallServiceActive;
    }

    // ---------------------------------------
    // Status bar icon
    // ---------------------------------------
    private boolean mIsConnectionStatusIconShow = false;

    // ---------------------------------------
    // SMS service
    // ---------------------------------------
    private SmsService mSmsService = null;

    // ---------------------------------------
    // SystemNotification service
    // ---------------------------------------
    private SystemNotificationService mSystemNotificationService = null;

    // ---------------------------------------
    // Call service
    // ---------------------------------------
    private CallService mCallService = null;

    // ---------------------------------------
    // Notification service
    // ---------------------------------------
    private NotificationService mNotificationService = null;

    /**
     * One static slot: each set replaces the previous receiver, and isNotificationReceiverActived
     * only checks whether the slot is filled.
     */
    private static NotificationReceiver sNotificationReceiver = null;

    public static void setNotificationReceiver(NotificationReceiver obj) {

        sNotificationReceiver = obj;
    }

    public static void clearNotificationReceiver() {

        sNotificationReceiver = null;
    }

    public static boolean isNotificationReceiverActived() {

        return sNotificationReceiver != null;
    }

    public MainService() {

        Logger.info(TAG, "MainService(), MainService in construction!");
    }

    @Override
    public void onCreate() {

        Logger.info("mtk", "onCreate()");

        super.onCreate();
        sInstance = this;
        mIsMainServiceActive = true;

        // The map mixes a "MaxApp" key, which holds the highest id handed out, with integer ids
        // that map to app ids. An empty map is seeded with MaxApp 3 and entries under key 3 before
        // it is saved.
        Map<Object,Object> appList = AppList.getInstance().getAppList();
        if(appList.size() == 0)
        {
            appList.put("MaxApp",3);
            appList.put(3,AppList.BATTERYLOW_APPID);
            appList.put(3,AppList.SMSRESULT_APPID);
            AppList.getInstance().saveAppList(appList);
        }

        // When the battery-low app id is missing, the next id is taken: MaxApp 3 gives key 4 and
        // MaxApp becomes 4. The value is read through toString, so it parses whether stored as a
        // number or text, but a MaxApp entry must exist.
        if(!appList.containsValue(AppList.BATTERYLOW_APPID))
        {
            int appid = Integer.parseInt(appList.get("MaxApp").toString());
            appList.remove("MaxApp");
            appid++;
            appList.put("MaxApp",appid);
            appList.put(appid,AppList.BATTERYLOW_APPID);
            AppList.getInstance().saveAppList(appList);
        }

        // Runs after the battery-low step, so it continues from the updated MaxApp; starting from
        // 3 with both ids missing, SMS-result gets key 5.
        if(!appList.containsValue(AppList.SMSRESULT_APPID))
        {
            int appid = Integer.parseInt(appList.get("MaxApp").toString());
            appList.remove("MaxApp");
            appid++;
            appList.put("MaxApp",appid);
            appList.put(appid,AppList.SMSRESULT_APPID);
            AppList.getInstance().saveAppList(appList);
        }

        // Registration happens only after the app list is complete.
        this.registerService();
    }

    @Override
    public void onDestroy() {

        Logger.info("mtk", "onDestroy()");

        /**
         * Reverse the register action.
         */
        unregisterReceiver(mReceiver);
        WearableManager wearableManager = WearableManager.getInstance();
        wearableManager.removeController(NotificationController.getInstance(sContext));
        wearableManager.removeController(EpoDownloadController.getInstance());
        // The same flag check as in registerService, so MT2511Controller is removed only if it was
        // added.
        if (FeatureConfig.isAPKSupport2511()) {

            wearableManager.removeController(MT2511Controller.getInstance());
        }
        wearableManager.removeController(DemoController.getInstance());
        wearableManager.removeController(FenvatiaController.getInstance());
        wearableManager.unregisterWearableListener(mWearableListener);
        LocalBluetoothLEManager.getInstance().unregisterBatteryLevelListener();
        FotaOperator.getInstance(sContext).close();

        // Clearing the instance makes the next getInstance call start a fresh service.
        mIsMainServiceActive = false;
        sInstance = null;

        // One unregisterReceiver call removes all three filters registered in
        // startSystemNotificationService.
        unregisterReceiver(mSystemNotificationService);
        if (this.mSmsService != null) {

            unregisterReceiver(this.mSmsService);
        }

        this.mSystemNotificationService = null;

        stopNotificationService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        /**
         * (non-javadoc)
         * 
         * @see android.app.Service#onBind(Intent)
         */
        return null;
    }

    public static boolean mWriteAppConfigDone = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            Logger.debug(TAG, "MainService onReceive cmd = " + action);

            if (ACTOIN_QUERY_SMARTWATCH_SYNC_DATA.equals(action)) {


            } else if (ACTION_SHAKE_HAND_FAIL.equals(action)) {


            } else if (ACTION_SPP_ACK_TIMEOUT.equals(action)) {

                WearableManager.getInstance().clearSendList("");
            } else if (ACTION_READ_ERROR.equals(action)) {


                String log = intent.getStringExtra("ErrorLog");
            } else {


                // Every other action needs the wearable link; when it is unavailable, the FALSE
                // connection reply is broadcast instead.
                WearableManager wearableManager = WearableManager.getInstance();
                if (wearableManager.isAvailable()) {


                    if (ACTION_QUERY_MTK_BLUETOOTH_CONNECTION.equals(action)) {


                        Intent intentConn = new Intent();
                        intentConn.setAction(ACTION_QUERY_BLUETOOTH_CONNECTION_TRUE);
                        sContext.sendBroadcast(intentConn);
                    } else if (ACTION_BLUETOOTH_SEND_EXCD_CMD.equals(action)) {


                        try {


                            // Characters up to and including the fifth space go to strCMD, and the
                            // rest go to strData2. For "a b c d e p q", strCMD is "a b c d e " and
                            // strData2 is "p q". A missing extra makes new String throw, and the
                            // catch below only prints it.
                            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                            String strData = new String(data);
                            Logger.info(TAG, "GET EXCD CMD FROM THRIDPARTY:" + Arrays.toString(data));

                            int i = 0, n = 0;
                            String strCMD = new String();
                            String strData2 = new String();
                            for (i = 0; i < strData.length(); i++) {


                                char c = strData.charAt(i);
                                if (n == 5) {


                                    strData2 += c;
                                } else {


                                    strCMD += c;
                                    if (c == ' ') {


                                        n++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ACTION_BLUETOOTH_SEND_EXCD_DATA.equals(action)) {


                        Logger.info(TAG, "GET EXCD DATA FROM THRIDPARTY: RETURN");
                    } else if (ACTION_BLUETOOTH_SEND_MREE_CMD.equals(action)) {


                        try {


                            byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                            Logger.info(TAG, "GET MREE CMD FROM THRIDPARTY:" + Arrays.toString(data));

                            // Performs the same fifth-space split on raw bytes, so the payload is
                            // never decoded as text. Both buffers are sized to the whole frame,
                            // since either part can take every byte, and are trimmed to iCMD and
                            // iData afterwards.
                            int i = 0, n = 0;
                            byte[] bCMD = new byte[data.length];
                            byte[] bData = new byte[data.length];
                            int iCMD = 0;
                            int iData = 0;
                            for (i = 0; i < data.length; i++) {


                                if (n == 5) {


                                    bData[iData] = data[i];
                                    iData++;
                                } else {


                                    bCMD[iCMD] = data[i];
                                    iCMD++;
                                    if (data[i] == ' ') {


                                        n++;
                                    }
                                }
                            }

                            byte[] bCMD2 = new byte[iCMD];
                            byte[] bData2 = new byte[iData];
                            System.arraycopy(bCMD, 0, bCMD2, 0, iCMD);
                            System.arraycopy(bData, 0, bData2, 0, iData);

                            String strCMD2 = new String(bCMD2);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } else if (ACTION_BLUETOOTH_SEND_MREE_DATA.equals(action)) {


                        Logger.info(TAG, "GET MREE DATA FROM THRIDPARTY: TETURN");
                    }
                } else {

                    Intent intentConn = new Intent();
                    intentConn.setAction(ACTION_QUERY_BLUETOOTH_CONNECTION_FALSE);
                    sContext.sendBroadcast(intentConn);


                }
            }
        }
    };

    private void updateConnectionStatus() {

        updateNotification();
    }

    /**
     * Order: the receiver first, then the controllers and listeners on WearableManager, then the
     * notification, SMS and call start methods; onDestroy undoes these steps.
     */
    private void registerService() {


        Logger.info(TAG, "registerService()");
        IntentFilter filter = new IntentFilter();

        filter.addAction(ACTION_QUERY_MTK_BLUETOOTH_CONNECTION);
        filter.addAction(ACTOIN_QUERY_SMARTWATCH_SYNC_DATA);
        filter.addAction(ACTION_BLUETOOTH_SEND_EXCD_CMD);
        filter.addAction(ACTION_BLUETOOTH_SEND_EXCD_DATA);
        filter.addAction(ACTION_BLUETOOTH_SEND_MREE_CMD);
        filter.addAction(ACTION_BLUETOOTH_SEND_MREE_DATA);

        filter.addAction(ACTION_SHAKE_HAND_FAIL);
        filter.addAction(ACTION_READ_ERROR);
        filter.addAction(ACTION_SPP_ACK_TIMEOUT);


        registerReceiver(mReceiver, filter);

        WearableManager wearableManager = WearableManager.getInstance();

        wearableManager.addController(NotificationController.getInstance(getApplicationContext()));
        wearableManager.addController(EpoDownloadController.getInstance());
        // MT2511Controller is added only when the app build supports it; otherwise its handshakes
        // and RxBus forwarding never reach WearableManager.
        if (FeatureConfig.isAPKSupport2511()) {

            wearableManager.addController(MT2511Controller.getInstance());
        }
        wearableManager.addController(DemoController.getInstance());
        wearableManager.addController(FenvatiaController.getInstance());
        Logger.debug("mtk", "启动 fenvatia controller！");

        wearableManager.registerWearableListener(mWearableListener);
        LocalBluetoothLEManager.getInstance().registerBatteryLevelListener(mBatteryChangeListener);
        // Called only for its side effect of creating the operator with the application context;
        // onDestroy closes it.
        FotaOperator.getInstance(getApplicationContext());

        startSystemNotificationService();
        startSmsService();
        startCallService();

        startNotificationService();
    }

    private void startNotificationService() {


        Logger.info(TAG, "startNotificationService()");
        mNotificationService = new NotificationService();
        // The listener is static on NotificationController, so stopNotificationService must set it
        // back to null to detach this service.
        NotificationController.setListener(mNotificationService);
    }

    private void stopNotificationService() {


        Logger.info(TAG, "stopNotificationService()");
        NotificationController.setListener(null);
        mNotificationService = null;
    }

    /**
     * Start SystemNotification service
     */
    private void startSystemNotificationService() {


        this.mSystemNotificationService = new SystemNotificationService();

        // One receiver is registered three times with separate filters. BATTERY_CHANGED is a
        // sticky broadcast, so its current value is delivered as soon as it is registered.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_LOW");
        registerReceiver(mSystemNotificationService, intentFilter);

        intentFilter = new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED");
        registerReceiver(mSystemNotificationService, intentFilter);

        intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        registerReceiver(mSystemNotificationService, intentFilter);
    }

    public void startSmsService() {


        Logger.info(TAG, "startSmsService()");
        try {

            // Requests a service start when onCreate has not run yet or onDestroy has already run.
            if (!mIsMainServiceActive) {


                startMainService();
            }

            // An existing receiver is unregistered before it is registered again, so a repeated
            // call leaves exactly one registration. Any exception inside is dropped, and the
            // status flag is set afterwards in every case.
            if (mSmsService == null) {


                mSmsService = new SmsService();
            } else {


                unregisterReceiver(mSmsService);
            }

            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(mSmsService, intentFilter);
        } catch (Exception e) {

        }

        mIsSmsServiceActive = true;
    }

    public void stopSmsService() {

        Logger.info(TAG, "stopSmsService()");
        if (mSmsService != null) {

            unregisterReceiver(mSmsService);
            mSmsService = null;
        }
        mIsSmsServiceActive = false;
    }

    public void startCallService() {

        Logger.info(TAG, "startCallService()");
        if (!mIsMainServiceActive) {


            startMainService();
        }
    }

    public void stopCallService() {

        Logger.info(TAG, "stopCallService()");
        if (mCallService != null) {

            TelephonyManager telephonyMgr = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops phone-state callbacks to the listener before its own stop method
            // runs and the reference is dropped.
            telephonyMgr.listen(mCallService, PhoneStateListener.LISTEN_NONE);
            mCallService.stopCallService();
            mCallService = null;
        }
        mIsCallServiceActive = false;
    }

    // ---------------------------------------
    // ConnectionStatusUI
    // ---------------------------------------
    private void updateNotification() {

    }

    /**
     * Stays -1 until the first battery callback arrives.
     */
    private int mBatteryValue = -1;

    /**
     * Of the four callbacks, only the connection change acts, routing to updateConnectionStatus.
     */
    private WearableListener mWearableListener = new WearableListener() {

        @Override
        public void onModeSwitch(int mode) {

            Logger.debug(TAG, "onModeSwitch newMode = " + mode);
        }

        @Override
        public void onConnectChange(int state, int reason) {

            updateConnectionStatus();
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }
    };


    /**
     * Always records the latest battery level, but refreshes the notification only when autoSend
     * is true.
     */
    private BatteryChangeListener mBatteryChangeListener = new BatteryChangeListener() {
        @Override
        public void onBatteryValueChanged(int value, boolean autoSend) {
            Logger.debug("mtk", "电量：onBatteryValueChanged() value = " + value);
            mBatteryValue = value;

            if (autoSend) {
                updateNotification();
            }
        }
    };
}
