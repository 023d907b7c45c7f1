/*
 * Connection phases MtkManager reports through onBleConnState: failure, connected, connecting and
 * the start of a scan.
 */
package com.jalrarel.appplugin;

/**
 * 连接状态
 * 
 */
public enum ConnState {
    FAIL, CONNED, CONNING, START_SCAN
}
