/*
 * Stand-in for the MediaTek SDK's log helper HLog (com.mediatek.utils, not served on Maven
 * Central): writes to the Android log.
 */
package com.mediatek.utils;

import android.util.Log;

public class HLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
