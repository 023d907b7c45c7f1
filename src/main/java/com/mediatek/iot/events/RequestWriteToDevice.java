package com.mediatek.iot.events;

/**
 * Data to send to the watch on the health channel.
 */
public class RequestWriteToDevice {

    private final byte[] bytes;

    public RequestWriteToDevice(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
