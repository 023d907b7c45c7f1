package com.mediatek.iot.events;

/**
 * Data the watch sent on the health channel.
 */
public class ReceiveData {

    private final byte[] data;

    public ReceiveData(byte[] data) {
        this.data = data;
    }
}
