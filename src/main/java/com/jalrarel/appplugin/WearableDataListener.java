/*
 * Callback contract delivering raw response bytes from the wearable.
 */
package com.jalrarel.appplugin;

public interface WearableDataListener {

    void onBleDataResponse(byte[] data);
}
