package com.jalrarel.protocol.bean;

import com.jalrarel.protocol.ByteIndex;

/**
 * The watch's device information (0x0A), in hex characters after the 8-character header: battery
 * percent (1 byte), then ASCII fields padded with zero bytes: MAC address (17), firmware version
 * (16), IMEI (15), device number (16), product number (16).
 */
public class DeviceInfo {

    static final int index1 = 0, index2 = 2, index3 = 36, index4 = 68, index5 = 98, index6 = 130, index7 = 162;

    @ByteIndex(startIndex = index1, length = index2 - index1, decodeType = 3)
    private int power;

    @ByteIndex(startIndex = index2, length = index3 - index2, decodeType = 2)
    private String deviceMac;

    @ByteIndex(startIndex = index3, length = index4 - index3, decodeType = 2)
    private String versionName;

    @ByteIndex(startIndex = index4, length = index5 - index4, decodeType = 2)
    private String imei;

    @ByteIndex(startIndex = index5, length = index6 - index5, decodeType = 2)
    private String deviceNo;

    @ByteIndex(startIndex = index6, length = index7 - index6, decodeType = 2)
    private String productNo;

    public int getPower() {
        return power;
    }

    public String getDeviceMac() {
        return trim(deviceMac);
    }

    public String getVersionName() {
        return trim(versionName);
    }

    public String getImei() {
        return trim(imei);
    }

    public String getDeviceNo() {
        return trim(deviceNo);
    }

    public String getProductNo() {
        return trim(productNo);
    }

    /** Drops the zero bytes that pad a field. */
    private static String trim(String field) {
        return field == null ? null : field.trim();
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + "power=" + power + ", deviceMac='" + getDeviceMac() + '\'' + ", versionName='"
                + getVersionName() + '\'' + ", imei='" + getImei() + '\'' + ", deviceNo='" + getDeviceNo() + '\''
                + ", productNo='" + getProductNo() + '\'' + '}';
    }
}
