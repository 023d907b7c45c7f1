/*
 * Receives one success or failure flag when an asynchronous configuration request finishes.
 */
package com.fenvatia.haodong.logic.config;

public interface ConfigCallback {
    void onResult(boolean resultOK);
}
