package com.fenvatia.scale.lib.util;

import android.content.Context;

public class DeviceIdUtils {

    /** The device's own id: the Android id, or "" when it has none. */
    public static String getDeviceToken(Context context) {
        String id = SystemUtils.getDeviceIdentifier(context);
        return id == null ? "" : id;
    }
}
