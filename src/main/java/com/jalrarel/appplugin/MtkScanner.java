/*
 * Runs a time-limited device scan through WearableManager and collects matching devices to connect
 * to. startScan begins scanning, clears the seen-address map and arms a 20-second timer that calls
 * stopScan on the main thread. stopScan ends the scan, cancels the timer and clears both the
 * collected list and the map. So getConnectDevice only sees devices added by fliteDevice or
 * addConnectedDevice since the last stopScan.
 */
package com.jalrarel.appplugin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.mediatek.wearable.WearableManager;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MtkScanner {
    /**
     * Scan timeout in seconds for the timer in startScan.
     */
    final  static int allTimeOut = 20;
    private boolean isStart;

    private final Context mContext;
    private Subscription subscribe;
    ArrayList<BleDeviceBean> deviceBeanArrayList = null;
    private HashMap<String ,BluetoothDevice > hashMap = new HashMap<>();


    public MtkScanner(Context context) {
        mContext = context;
        deviceBeanArrayList = new ArrayList<>();
        BluetoothManager bluetoothmanager = (BluetoothManager) mContext.getSystemService("bluetooth");
        defaultDevices = bluetoothmanager.getAdapter().
                getRemoteDevice("1A:1E:05:CB:6E:52");

    }
    /**
     * Fixed remote device, looked up from the adapter by a hard-coded address in the constructor.
     */
    private final BluetoothDevice defaultDevices;

    public  void startScan()
    {
        // The isStart guard makes a second call during a scan a no-op, so only one timer is armed
        // at a time.
        if(!isStart) {
            isStart = true;
            // stop scanning automatically once the timeout has elapsed
            subscribe = Observable.timer(allTimeOut, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            stopScan();
                        }
                    });

            WearableManager.getInstance().scanDevice(true);
            Logger.log("mtk",  "开始扫描....");
            hashMap.clear();
        }
    }
    public  void stopScan()
    {
        if(isStart) {
            isStart = false;
            WearableManager.getInstance().scanDevice(false);


            if (subscribe != null) {
                // The list is cleared only when a subscription exists, which startScan sets
                // whenever it turns isStart on.
                if (deviceBeanArrayList != null ) {
                    deviceBeanArrayList.clear();
                }

                if (!subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                }
            }
            hashMap.clear();
            Logger.log("mtk",  "关闭 扫描....");
        }
    }

    /**
     * 获取扫描到的第一台设备
     */
    public BleDeviceBean getConnectDevice() {
        // Returns null when the list is empty, for example right after stopScan.
        if (deviceBeanArrayList.size() > 0) {
            Logger.log("mtk", "获取扫描数据 getConnectDevice....");
            return deviceBeanArrayList.get(0);
        }
        Logger.log("mtk", "获取扫描数据 getConnectDevice: 0 ");
        return null;
    }

    public boolean isScannering(){return isStart;}


    /**
     * Rejects any device whose name lacks YM-W1801. When StringUtils.isNotNullString reports no
     * bind address, every remaining device is admitted. Otherwise only an exact, case-sensitive
     * address match is admitted. Admitted devices are appended without a duplicate check.
     */
    public boolean fliteDevice(BleDeviceBean device, String bindMac){
        if(device.getBleName() == null || !device.getBleName().contains("YM-W1801")){
            return false;
        }
        Logger.log("mtk", "flite device:" + device.getBleName() + " address:" + device.getBleAddr());

        if(!StringUtils.isNotNullString(bindMac)){
            Logger.log("mtk", "flite device bind add");
            deviceBeanArrayList.add(device);
            return true;
        }else{
            if(bindMac.equals(device.getBleAddr()) ){
                deviceBeanArrayList.add(device);
                Logger.log("mtk", "flite device add");
                return true;
            }
        }

        return false;
    }

    public void addConnectedDevice() {
        // Appends already-connected devices only on API 18 and later and only in working mode 1,
        // without checking the existing list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService("bluetooth");
            if (WearableManager.getInstance().getWorkingMode() == 1) {
                for (BluetoothDevice bluetoothdevice : bluetoothManager.getConnectedDevices(7)) {
                    if (bluetoothdevice != null && bluetoothdevice.getType() == 2) {
                        this.deviceBeanArrayList.add(new BleDeviceBean(bluetoothdevice));
                    }
                }
            }
        }
    }

    /**
     * Test-and-insert: the first call for an address records it and returns false. Later calls
     * return true until the map is cleared.
     */
    public boolean isContain(BluetoothDevice device){
        if(hashMap.containsKey(device.getAddress())){
            return true;
        }

        hashMap.put(device.getAddress(), device);
        return false;
    }

    public BluetoothDevice getDefaultDevices() {
        return defaultDevices;
    }
}
