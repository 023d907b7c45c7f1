/*
 * Answers connectivity questions from ConnectivityManager and sorts the active connection into one
 * of the TYPE_ constants. getNetworkType classifies Wi-Fi through isWifiActive, and mobile links
 * by subtype code first, then by subtype name. isWifiType, isMobileNetwork and
 * isNetworkUnavailable are all derived from its result. Each method that queries the system
 * services catches its exceptions and answers false or TYPE_NONE.
 */
package com.fenvatia.scale.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenvatia.scale.common.Logger;

@SuppressLint("MissingPermission")
public class NetworkUtils {

    /**
     * Returned only for a null context or an exception; a device with no connected network gets
     * TYPE_UNKNOWN instead.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_WIFI = 1;

    public static final int TYPE_2G = 2;

    public static final int TYPE_3G = 3;

    public static final int TYPE_4G = 4;

    public static final int TYPE_UNKNOWN = 5;

    private static final String TAG = null;

    /**
     * 描       述：网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Counts a network that is available even if not yet connected.
            if (conManager.getActiveNetworkInfo() != null) {
                return conManager.getActiveNetworkInfo().isAvailable();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wifi连接状态
     */
    public static boolean isWifiConnecting(Context context) {
        try {
            // getNetworkInfo can return null when the device has no such network type; the
            // resulting exception is caught and reported as false.
            NetworkInfo.State state = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            // A link still being set up counts as connected.
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 数据连接
     */
    public static boolean isMobileConnecting(Context context) {
        try {
            NetworkInfo.State state = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean checkNetwork(Context context) {
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cManager != null) {
                    NetworkInfo activeNetInfo = cManager.getActiveNetworkInfo();
                    // Unlike isNetworkAvailable, this requires the network to be both available
                    // and connected.
                    if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                        Logger.debug(TAG, "isNetworkAvailable");
                        result = true;
                    } else {
                        Logger.debug(TAG, "isNetworkAvailable fail");
                        result = false;
                    }
                }

            }
            catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 描       述：获取网络类型
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        try {
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo network = conManager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                    // Re-reads the active network, so a Wi-Fi link that drops between the two
                    // reads is reported as TYPE_UNKNOWN.
                    if (isWifiActive(context)) {
                        return TYPE_WIFI;
                    } else {
                        return TYPE_UNKNOWN;
                    }
                } else {
                    String subTypeName = network.getSubtypeName();
                    int networkType = network.getSubtype();
                    // Known subtype codes are tried first. The name checks below catch subtypes
                    // whose code is in none of the three lists; for example, a name of WCDMA gives
                    // TYPE_3G. Names matching nothing give TYPE_UNKNOWN.
                    if (is2GSubtype(networkType)) {
                        return TYPE_2G;
    
                    } else if (is3GSubtype(networkType)) {
                        return TYPE_3G;
    
                    } else if (is4GSubtype(networkType)) {
                        return TYPE_4G;
    
                    } else if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                            subTypeName.equalsIgnoreCase("WCDMA") ||
                            subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return TYPE_3G;
    
                    } else if (subTypeName.equalsIgnoreCase("LTE_CA") ||
                            subTypeName.equalsIgnoreCase("TD-LTE") || subTypeName.equalsIgnoreCase("LTE") || subTypeName.equalsIgnoreCase("D-LTE")) {
                        return TYPE_4G;
    
                    } else {
                        return TYPE_UNKNOWN;
                    }
                }
            }
        } catch (Exception e) {
            return TYPE_NONE;
        }
        // Reached when no network is connected, which is why callers such as isNetworkUnavailable
        // treat TYPE_UNKNOWN like TYPE_NONE.
        return TYPE_UNKNOWN;
    }

    public static boolean isWifiType(Context context) {
        return getNetworkType(context) == NetworkUtils.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        int type = getNetworkType(context);
        // True only for TYPE_2G, TYPE_3G or TYPE_4G.
        if (type != TYPE_UNKNOWN && type != TYPE_NONE && type != TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkUnavailable(Context context) {
        int type = getNetworkType(context);
        // A connected mobile link with an unrecognised subtype also counts as unavailable here,
        // since it maps to TYPE_UNKNOWN.
        return (type == TYPE_UNKNOWN || type == TYPE_NONE);
    }
    /**
     * 描       述：wifi是否活动状态
     */
    public static boolean isWifiActive(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Requires the active network itself to be Wi-Fi, not merely a Wi-Fi link being
            // present.
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.logException(TAG, e);
            return false;
        }
    }

    /**
     * Codes listed here map to TYPE_2G in getNetworkType; any other code falls through to the 3G
     * and 4G checks.
     */
    public static boolean is2GSubtype(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return true;
            default:
                return false;
        }
    }

    /**
     * 描       述：是否是3G的子类型
     */
    public static boolean is3GSubtype(int networType) {
        switch (networType) {
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            default:
                return false;
        }
    }

    /**
     * 描       述：是否是4G的子类型
     */
    private static boolean is4GSubtype(int networType) {
        // Only LTE matches by code; other 4G names rely on the subtype-name checks in
        // getNetworkType.
        switch (networType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }
}
