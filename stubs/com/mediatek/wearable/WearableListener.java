/*
 * Stand-in for the MediaTek wearable SDK's WearableListener (com.mediatek.wearable, not served on
 * Maven Central): the callbacks WearableManager gives its listeners.
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {

    /** The link went from oldState to newState (2 connecting, 3 connected, 4 failed, 5 lost). */
    void onConnectChange(int oldState, int newState);

    /** The remote device was set (null when forgotten). */
    void onDeviceChange(BluetoothDevice device);

    /** A device was found while scanning. */
    void onDeviceScan(BluetoothDevice device);

    /** The working mode changed (1 = BLE). */
    void onModeSwitch(int newMode);
}
