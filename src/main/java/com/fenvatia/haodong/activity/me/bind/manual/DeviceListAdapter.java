/*
 * Lists the Bluetooth devices shown on the manual pairing screen. addDevice appends each device
 * not already listed and redraws the list. Each row shows the device name, coloured by its
 * address, and gets its own click listener. A click on any row except the first is reported to the
 * view as a selection.
 */
package com.fenvatia.haodong.activity.me.bind.manual;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrarel.appplugin.BleDeviceBean;
import com.fenvatia.haodong.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty in the constructor and only grows; nothing in this adapter removes entries.
     */
    private List<BleDeviceBean> devices;
    private final BindManualPairView listener;

    public DeviceListAdapter(Context context, BindManualPairView listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        devices = new ArrayList<>();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_bind_manual_pair, parent, false);
        return new DeviceViewHolder(view);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.manual_pair_item_name);
        }

        public void bindDevice(BleDeviceBean device) {
            // A device whose address is the literal "-1" is drawn in the title colour. Every other
            // device uses the device-name colour.
            if (device.getBleAddr().equals("-1")) {
                nameText.setTextColor(context.getResources().getColor(R.color.bind_manual_pair_title));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.bind_manual_pair_device_name));
            }
            nameText.setText(device.getBleName());
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        BleDeviceBean device = devices.get(position);
        holder.bindDevice(device);
        // A new listener is made on each bind, so it always carries the position and device of the
        // row's current content.
        holder.itemView.setOnClickListener(new DeviceItemClickListener(this, position, device));
    }

    final void onItemClick(int position, BleDeviceBean device, View view) {
        // The row at position 0 never reports a selection, whatever device it holds.
        if (position != 0) {
            listener.onDeviceSelected(device);
        }
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public void addDevice(BleDeviceBean device) {
        // Repeats are skipped by BleDeviceBean.equals, so a device scanned many times shows once.
        if (devices.contains(device)) {
            return;
        }

        devices.add(device);
        Log.d("mtk", "bind add devices!");
        // Redraws every row, not only the new one.
        notifyDataSetChanged();
    }
}
