/*
 * Listens for Bluetooth adapter broadcasts and turns the adapter reaching off or on into calls on
 * the MtkManager singleton. registerBluetoothAdapterStateChange must run before
 * unRegisterBluetoothAdapterStateChange, because mContext is assigned only during registration.
 * MtkManager must already hold its context by then.
 */
package com.jalrarel.appplugin;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.scale.common.LogUtils.Logger;

/**
 * 广播接受者，接受蓝牙打开或关闭的信息
 * 
 */
public class BleStateReceiver extends BroadcastReceiver {
    /**
     * MtkManager's context, taken when registering. Register once, since unregisterReceiver
     * expects a matching register.
     */
    private Context mContext;

    // 注册监听器
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void registerBluetoothAdapterStateChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 15 the filter also takes ACTION_UUID broadcasts, which onReceive hands to
        // VdsAgent and otherwise ignores.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            filter.addAction(BluetoothDevice.ACTION_UUID);
        }
        mContext = MtkManager.getInstance().getContext();
        mContext.registerReceiver(this, filter);
    }

    public void unRegisterBluetoothAdapterStateChange() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast reaches VdsAgent first, whatever its action; only ACTION_STATE_CHANGED
        // goes on to MtkManager.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {// 当蓝牙状态改变时
            // Only STATE_OFF and STATE_ON are reported. The turning states and a missing extra,
            // which defaults to 0, are ignored.
            int iState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (iState == BluetoothAdapter.STATE_OFF) {
                Logger.log("mtk", "OnBleStateOff onReceive:");
                // OnBleStateOff also stops any running scan in MtkManager before its listeners
                // hear of the change.
                MtkManager.getInstance().OnBleStateOff();
            } else if (iState == BluetoothAdapter.STATE_ON) {
                MtkManager.getInstance().OnBleStateOpen();
            }
        }
    }
}
