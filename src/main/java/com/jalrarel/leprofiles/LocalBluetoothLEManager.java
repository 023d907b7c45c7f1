/*
 * A lazily created singleton that only stores what it is given. init keeps the context, and the
 * battery listener field holds the listener passed to registerBatteryLevelListener.
 */
package com.jalrarel.leprofiles;

import android.content.Context;

import com.jalrarel.leprofiles.basclient.BatteryChangeListener;

/**
 * The phone's side of the watch's BLE profiles: holds the listener for the watch's battery level.
 */
public class LocalBluetoothLEManager {

    private static LocalBluetoothLEManager sInstance;

    private Context mContext;
    private BatteryChangeListener mBatteryListener;

    public static synchronized LocalBluetoothLEManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalBluetoothLEManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * A second registration replaces the first, and unregister clears whichever listener was set
     * last.
     */
    public void registerBatteryLevelListener(BatteryChangeListener listener) {
        mBatteryListener = listener;
    }

    public void unregisterBatteryLevelListener() {
        mBatteryListener = null;
    }
}
