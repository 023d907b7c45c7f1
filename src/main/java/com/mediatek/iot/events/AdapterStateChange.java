package com.mediatek.iot.events;

/**
 * The link to the watch changed (16 disconnected, 32 connecting, 48 connected).
 */
public class AdapterStateChange {

    private final int state;
    private final String address;

    public AdapterStateChange(int state, String address) {
        this.state = state;
        this.address = address;
    }
}
