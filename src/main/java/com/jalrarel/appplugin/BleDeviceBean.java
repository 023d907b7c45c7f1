package com.jalrarel.appplugin;

import android.bluetooth.BluetoothDevice;

/**
 * A watch found by a scan: the device with the name and address it was seen under. Two beans are
 * the same watch when their addresses match.
 */
public class BleDeviceBean {

    private BluetoothDevice device;
    private String bleName;
    private String bleAddr;

    public BleDeviceBean(BluetoothDevice device) {
        this(device, device.getName(), device.getAddress());
    }

    public BleDeviceBean(BluetoothDevice device, String bleName, String bleAddr) {
        this.device = device;
        this.bleName = bleName;
        this.bleAddr = bleAddr;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleAddr() {
        return bleAddr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BleDeviceBean)) {
            return false;
        }
        BleDeviceBean other = (BleDeviceBean) o;
        return bleAddr != null ? bleAddr.equals(other.bleAddr) : other.bleAddr == null;
    }

    @Override
    public int hashCode() {
        return bleAddr != null ? bleAddr.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BleDeviceBean{" + "bleName='" + bleName + '\'' + ", bleAddr='" + bleAddr + '\'' + '}';
    }
}
