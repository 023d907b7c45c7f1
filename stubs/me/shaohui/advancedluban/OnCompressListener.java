/*
 * Stand-in for the AdvancedLuban image compressor (me.shaohui.advancedluban, not served on Maven
 * Central): what a compression reports.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
