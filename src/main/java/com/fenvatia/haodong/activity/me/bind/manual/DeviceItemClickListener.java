/*
 * Click handler for one device row: it remembers the row's position and device from bind time and
 * passes both to the adapter.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.BleDeviceBean;

final class DeviceItemClickListener implements View.OnClickListener {
    private final DeviceListAdapter adapter;
    private final int position;
    private final BleDeviceBean device;

    DeviceItemClickListener(DeviceListAdapter adapter, int position, BleDeviceBean device) {
        this.adapter = adapter;
        this.position = position;
        this.device = device;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics agent is told of the click before the adapter handles it.
        VdsAgent.onClick(this, view);
        this.adapter.onItemClick(position, device, view);
    }
}
