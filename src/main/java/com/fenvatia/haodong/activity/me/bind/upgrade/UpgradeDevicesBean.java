/*
 * Serializable holder that pairs three strings, sv, br and m, with a DevicesBean, exposed through
 * plain getters and setters.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

import java.io.Serializable;

public class UpgradeDevicesBean implements Serializable {

    String sv;
    String br;
    String m;
    /**
     * Java serialization of this bean also writes device, so a non-null device whose class is not
     * Serializable makes writing fail with NotSerializableException.
     */
    DevicesBean device;

    public UpgradeDevicesBean(String sv, String br, String m, DevicesBean device) {
        this.sv = sv;
        this.br = br;
        this.m = m;
        this.device = device;
    }


    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getBr() {
        return br;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public DevicesBean getDevice() {
        return device;
    }

    public void setDevice(DevicesBean device) {
        this.device = device;
    }
}
