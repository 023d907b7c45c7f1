package com.fenvatia.scale.common;

import android.content.Context;

/**
 * The application context for the library code, set by the Application.
 */
public class AppGlobal {

    public static Context context;

    public static boolean isDebug() {
        return false;
    }
}
