/*
 * Stand-in for the MediaTek SDK's IFotaOperatorCallback (com.mediatek.ctrl.fota.common, not served
 * on Maven Central): what FotaOperator reports about a file sent to the watch.
 */
package com.mediatek.ctrl.fota.common;

public interface IFotaOperatorCallback {

    /** 2 sent, 3 updated, negative an error (-3 the watch is full). */
    void onStatusReceived(int status);

    /** 0..100 percent of the file sent. */
    void onProgress(int progress);

    void onFotaVersionReceived(FotaVersion version);

    void onCustomerInfoReceived(String customerInfo);

    /** The link state during a transfer (5 = lost). */
    void onConnectionStateChange(int state);
}
