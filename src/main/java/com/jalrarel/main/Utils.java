package com.jalrarel.main;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    private static final AtomicInteger MESSAGE_ID = new AtomicInteger();

    /** A new id for each message (notification) shown. */
    public static int genMessageId() {
        return MESSAGE_ID.incrementAndGet();
    }
}
