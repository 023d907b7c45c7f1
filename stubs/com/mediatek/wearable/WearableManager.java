/*
 * Stand-in for the MediaTek wearable SDK's WearableManager (com.mediatek.wearable, not served on
 * Maven Central): scans for, connects to and talks with the one watch nearby, the simulated watch
 * (watch.SimulatedWatch). Link states: 0 none, 2 connecting, 3 connected, 4 connect failed, 5 link
 * lost. Listener and controller callbacks run on the main thread, as the app expects. The link
 * drops when the phone's Bluetooth goes off; with init's autoConnect the last watch is linked
 * again when it comes back on.
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mediatek.ctrl.fota.common.FotaOperator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.SimulatedWatch;

public class WearableManager {

    private static final String TAG = "WearableManager";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_CONNECT_FAIL = 4;
    public static final int STATE_CONNECT_LOST = 5;

    private static WearableManager sInstance;

    private final List<WearableListener> mListeners = new CopyOnWriteArrayList<WearableListener>();
    private final List<Controller> mControllers = new CopyOnWriteArrayList<Controller>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    private boolean mAutoConnect;
    private int mWorkingMode;
    private volatile int mConnectState = STATE_NONE;
    private volatile boolean mScanning;
    private BluetoothDevice mRemoteDevice;

    public static synchronized WearableManager getInstance() {
        if (sInstance == null) {
            sInstance = new WearableManager();
        }
        return sInstance;
    }

    public boolean init(Boolean autoConnect, Context context, String key, int configRes) {
        if (context != mContext) {
            context.registerReceiver(mAdapterState, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        mContext = context;
        mAutoConnect = autoConnect;
        return true;
    }

    /** The phone's Bluetooth off: the link is lost; on again: the last watch is linked (autoConnect). */
    private final BroadcastReceiver mAdapterState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                linkLost();
            } else if (state == BluetoothAdapter.STATE_ON && mAutoConnect) {
                connect();
            }
        }
    };

    public int getWorkingMode() {
        return mWorkingMode;
    }

    /** Switches between the classic (0) and BLE (1) mode. */
    public void switchMode() {
        mWorkingMode = mWorkingMode == 1 ? 0 : 1;
        final int mode = mWorkingMode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WearableListener listener : mListeners) {
                    listener.onModeSwitch(mode);
                }
            }
        });
    }

    public void registerWearableListener(WearableListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterWearableListener(WearableListener listener) {
        mListeners.remove(listener);
    }

    public void addController(Controller controller) {
        if (controller != null && !mControllers.contains(controller)) {
            mControllers.add(controller);
            controller.init();
        }
    }

    public void removeController(Controller controller) {
        if (mControllers.remove(controller)) {
            controller.tearDown();
        }
    }

    /** Starts or stops a scan; the watch, when near and not connected, is reported by onDeviceScan. */
    public void scanDevice(boolean start) {
        mScanning = start;
        if (start) {
            advertise();
        }
    }

    public void setRemoteDevice(final BluetoothDevice device) {
        mRemoteDevice = device;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WearableListener listener : mListeners) {
                    listener.onDeviceChange(device);
                }
            }
        });
    }

    public BluetoothDevice getRemoteDevice() {
        return mRemoteDevice;
    }

    /** Connects to the remote device: connecting, then connected if it is the watch and it is near, else failed. */
    public void connect() {
        if (mRemoteDevice == null || mConnectState == STATE_CONNECTING || mConnectState == STATE_CONNECTED) {
            return;
        }
        setState(STATE_CONNECTING);
        final BluetoothDevice device = mRemoteDevice;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectState != STATE_CONNECTING) {
                    return;
                }
                SimulatedWatch watch = SimulatedWatch.get();
                if (bluetoothOn() && watch.isNear() && watch.getAddress().equals(device.getAddress())) {
                    setState(STATE_CONNECTED);
                } else {
                    setState(STATE_CONNECT_FAIL);
                }
            }
        });
    }

    public void disconnect() {
        if (mConnectState == STATE_CONNECTING || mConnectState == STATE_CONNECTED) {
            setState(STATE_NONE);
        }
    }

    public void destroy() {
        disconnect();
        mScanning = false;
        mListeners.clear();
        mControllers.clear();
    }

    public int getConnectState() {
        return mConnectState;
    }

    /** Scanning, connecting or connected. */
    public boolean isAvailable() {
        return mScanning || mConnectState == STATE_CONNECTING || mConnectState == STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return mConnectState == STATE_CONNECTING;
    }

    /** No attempt runs in the background: a lost link comes back only when Bluetooth is turned on again (autoConnect). */
    public boolean isReConnecting() {
        return false;
    }

    /** Drops the messages waiting to be sent with the tag ("" = all); only a file transfer waits here. */
    public void clearSendList(String tag) {
        FotaOperator.getInstance(mContext).cancelTransfer();
    }

    // ---- the link to the simulated watch ----

    void sendMessage(Controller controller, String header, byte[] data) {
        if (mConnectState != STATE_CONNECTED) {
            Log.w(TAG, "not connected, dropped: " + header);
            return;
        }
        SimulatedWatch.get().onMessage(header, data);
    }

    /** A message from the watch ("<sender> <receiver> 0 <length> " + data), for the controllers listening to its receiver tag. */
    public void deliver(final byte[] message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectState != STATE_CONNECTED) {
                    return;
                }
                String[] fields = new String(message).split(" ", 3);
                String receiver = fields.length > 1 ? fields[1] : "";
                for (Controller controller : mControllers) {
                    if (controller.getReceiverTags().contains(receiver)) {
                        controller.onReceive(message);
                    }
                }
            }
        });
    }

    /** The watch came near or became free: a running scan finds it. */
    public void advertise() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SimulatedWatch watch = SimulatedWatch.get();
                if (!mScanning || !bluetoothOn() || !watch.isNear() || mConnectState == STATE_CONNECTED) {
                    return;
                }
                BluetoothDevice device = watch.getDevice();
                for (WearableListener listener : mListeners) {
                    listener.onDeviceScan(device);
                }
            }
        });
    }

    /** The watch went out of reach or Bluetooth went off: a connected link is lost. */
    public void linkLost() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectState == STATE_CONNECTED || mConnectState == STATE_CONNECTING) {
                    setState(STATE_CONNECT_LOST);
                }
            }
        });
    }

    private boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private void setState(final int newState) {
        final int oldState = mConnectState;
        mConnectState = newState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WearableListener listener : mListeners) {
                    listener.onConnectChange(oldState, newState);
                }
                for (Controller controller : mControllers) {
                    controller.onConnectionStateChange(newState);
                }
                FotaOperator.getInstance(mContext).onConnectionStateChange(newState);
            }
        });
    }
}
