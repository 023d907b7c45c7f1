package com.fenvatia.scale.common;

/**
 * The log under its short names; LogUtils.Logger and LogUtils.ErrorLogger are the same log.
 */
public class LogUtils extends com.fenvatia.scale.common.Logger {

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static class Logger extends com.fenvatia.scale.common.Logger {
    }

    public static class ErrorLogger extends com.fenvatia.scale.common.ErrorLogger {
    }
}
