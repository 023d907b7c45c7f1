/*
 * Gathers device identifiers and properties: a device code, UUID and token from DeviceUtils and
 * DeviceIdUtils, the IMEI raw or zero-padded to 16 or 32 characters, the Android ID, the SIM
 * country code, the Wi-Fi MAC, the brand and the model. The methods without a Context parameter
 * read MainApplication.appContext and return "" or 0 when it is null.
 */
package com.fenvatia.haodong.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.scale.lib.util.DeviceIdUtils;

/**
 * 
 * @describe 设备信息工具类
 */
public class DeviceInfoUtils {
    /** 填充数量： 16 */
    public static final int PAD_LENGTH_16 = 16;
    /** 填充数量： 20 */
    public static final int PAD_LENGTH_20 = 20;
    /** 填充数量： 32 */
    public static final int PAD_LENGTH_32 = 32;

    public static String getDeviceIdString(Context context) {
        return String.valueOf(DeviceUtils.getDeviceCode(context));
    }

    public static String getDeviceUuid(Context context) {
        return DeviceUtils.getDeviceIdentifier(context);
    }

    /**
     * 获取填充16位的IMEI码字符串.
     * 
     * @param context 上下文
     * @return 16位IMEI码字符串
     */
    public static String getPaddedImei16(Context context) {
        // A null context returns null, not an empty or zero-padded string.
        if (context == null) {
            return null;
        }

        String imei = getImei(context);
        int len = (imei == null) ? 0 : imei.length();
        StringBuilder buf = new StringBuilder();
        // Pads on the left: a 15-character IMEI gets one '0' and becomes 16 characters, an empty
        // IMEI becomes sixteen zeros, and one longer than 16 is kept whole.
        if (PAD_LENGTH_16 > len) {
            for (int i = 0; i < PAD_LENGTH_16 - len; i++) {
                buf.append('0');
            }
        }
        if (imei != null) {
            buf.append(imei);
        }

        return buf.toString();
    }

    /**
     * 获取IMEI码.
     * 
     * @param context 上下文
     * @return 设备IMEI码
     */
    public static String getImei(Context context) {
        // Without READ_PHONE_STATE this returns "" instead of calling getDeviceId. A null device
        // id also becomes "", so this method never returns null.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telphonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telphonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }

            return imei;
        } else {
            return "";
        }
    }

    /**
     * 获取填充32位的IMEI码字符串.
     *
     * @param context 上下文
     * @return 32位IMEI码字符串
     */
    public static String getPaddedImei32(Context context) {
        if (context == null) {
            return null;
        }

        String imei = getImei(context);
        int len = (imei == null) ? 0 : imei.length();
        StringBuilder buf = new StringBuilder();
        // The loop does not run when the IMEI has 32 or more characters; a 15-character IMEI gets
        // 17 leading zeros.
        for (int i = 0; i < PAD_LENGTH_32 - len; i++) {
            buf.append('0');
        }
        if (imei != null) {
            buf.append(imei);
        }

        return buf.toString();
    }

    public static String getDeviceToken(Context context) {
        return DeviceIdUtils.getDeviceToken(context);
    }

    public static byte[] getDeviceTokenBytes(Context context) {
        // String.getBytes() encodes with the platform default charset.
        return getDeviceToken(context).getBytes();
    }

    /**
     * @return 设备android id
     */
    public static String getAndroidId() {
        Context ctx = MainApplication.appContext;
        if (ctx == null) {
            return "";
        }
        // Any exception while reading the setting gives "".
        try {
            return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static int getMcc() {
        Context ctx = MainApplication.appContext;
        if (ctx == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String o = tm.getSimOperator();
        // The SIM operator string is the MCC followed by the MNC, so its first three characters
        // are the country code: "31026" gives 310. A null string, or one shorter than three
        // characters, gives 0.
        if (o != null && o.length() >= 3) {
            return Integer.valueOf(o.substring(0, 3));
        }
        return 0;
    }

    public static String getWifiMacAddress() {
        Context ctx = MainApplication.appContext;
        if (ctx == null) {
            return "";
        }
        WifiManager wifiService = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info gives "".
        WifiInfo wifiInfo = wifiService != null ? wifiService.getConnectionInfo() : null;
        if (wifiInfo != null) {
            return wifiInfo.getMacAddress();
        }
        return "";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
