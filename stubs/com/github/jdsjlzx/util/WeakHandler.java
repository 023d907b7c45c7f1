/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): a
 * handler on the main thread for the refresh header's delayed steps.
 */
package com.github.jdsjlzx.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }
}
