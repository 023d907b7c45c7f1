/*
 * Callback contract that reports whether a login attempt succeeded or failed.
 */
package com.fenvatia.haodong.activity;

public interface LoginCallback {
    void onSuccess();

    void onFailure();
}
