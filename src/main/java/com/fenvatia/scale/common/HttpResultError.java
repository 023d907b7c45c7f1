/*
 * Unchecked exception carrying a failing server status code and its message.
 */
package com.fenvatia.scale.common;

/**
 * A server answer whose result.code is not 0.
 */
public class HttpResultError extends RuntimeException {

    private final int code;
    private final String msg;

    public HttpResultError(int code, String msg) {
        // The message reads code then msg, so 1001 and "x" give "1001: x".
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
