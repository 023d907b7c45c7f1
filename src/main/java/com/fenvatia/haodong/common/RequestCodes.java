/*
 * Holds two shared integer request codes, 1001 and 1002.
 */
package com.fenvatia.haodong.common;

/**
 * @describe 请求码
 */
public class RequestCodes {
    public static final int REQUEST_CODE_FIRST = 1001;

    public static final int REQUEST_CODE_SECOND = 1002;
}
