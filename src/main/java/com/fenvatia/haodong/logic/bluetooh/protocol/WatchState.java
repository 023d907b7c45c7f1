/*
 * Holds a single package-visible integer status with no methods.
 */
package com.fenvatia.haodong.logic.bluetooh.protocol;

public class WatchState {

    int status;
}
