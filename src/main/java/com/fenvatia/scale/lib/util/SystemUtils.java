/*
 * Reads platform facts: the SDK level, the app's version name, the device's Android id and a code
 * taken from the time zone.
 */
package com.fenvatia.scale.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.fenvatia.scale.common.AppGlobal;

public class SystemUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppVersion() {
        try {
            // AppGlobal.context must be set, and an unknown package name gives an empty string.
            Context context = AppGlobal.context;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getDeviceCode(Context context) {
        // Returns the zone's current UTC offset in seconds; the context is not read.
        return DateFormatUtils.getTimeZoneOffset();
    }
}
