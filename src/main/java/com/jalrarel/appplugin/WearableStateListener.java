package com.jalrarel.appplugin;

/**
 * Callbacks for connection state, mode switch, scan results and Bluetooth on/off changes.
 */
public interface WearableStateListener {
    /**
     * 蓝牙连接状态回调.
     *
     * @param connStatus 连接信息.
     */
    void onBleConnState(ConnState connStatus);

    /**
     * 手环模式切换回调.
     *
     * @param bleMode 模式.
     */
    void onBleModeSwitch(int bleMode);

    /**
     * 扫描到设备.
     *
     * @param device 设备信息.
     */
    void onBleScan(BleDeviceBean device);

    /**
     * 蓝牙已打开.
     */
    void OnBleStateOpen();

    /**
     * 蓝牙已禁用.
     */
    void OnBleStateOff();

}
