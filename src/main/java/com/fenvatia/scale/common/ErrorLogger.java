/*
 * Writes error-level entries under one fixed tag; every alias method funnels into one of the two
 * log overloads.
 */
package com.fenvatia.scale.common;

import android.util.Log;

/**
 * Logs errors; a null throwable is logged as "null".
 */
public class ErrorLogger {

    private static final String TAG = "haodong-error";

    public static void log(Throwable throwable) {
        // The throwable's text becomes the message and its stack trace is attached.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        log(msg);
    }

    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logThrowable(Throwable throwable) {
        log(throwable);
    }

    public static void report(Throwable throwable) {
        log(throwable);
    }
}
