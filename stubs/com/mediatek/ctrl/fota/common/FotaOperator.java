/*
 * Stand-in for the MediaTek SDK's FotaOperator (com.mediatek.ctrl.fota.common, not served on Maven
 * Central): sends a file (5 firmware, 6 other data such as AGPS or a watch face) to the connected
 * watch, the simulated watch (watch.SimulatedWatch), in ten steps, reporting progress and status
 * to the registered callbacks on the main thread.
 */
package com.mediatek.ctrl.fota.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mediatek.wearable.WearableManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import watch.SimulatedWatch;

public class FotaOperator {

    private static FotaOperator sInstance;

    private final List<IFotaOperatorCallback> mCallbacks = new CopyOnWriteArrayList<IFotaOperatorCallback>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Counts transfers; a step of an older (cancelled) transfer stops. */
    private int mTransfer;

    public static synchronized FotaOperator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FotaOperator();
        }
        return sInstance;
    }

    public boolean registerFotaCallback(IFotaOperatorCallback callback) {
        if (callback == null || mCallbacks.contains(callback)) {
            return false;
        }
        return mCallbacks.add(callback);
    }

    public boolean unregisterFotaCallback(IFotaOperatorCallback callback) {
        return mCallbacks.remove(callback);
    }

    public void sendFotaFirmwareData(final int type, String path) {
        final int transfer = ++mTransfer;
        final byte[] content = read(path);
        if (content == null || WearableManager.getInstance().getConnectState() != WearableManager.STATE_CONNECTED) {
            postStatus(transfer, -1);
            return;
        }
        for (int step = 1; step < 10; step++) {
            final int progress = step * 10;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (transfer == mTransfer) {
                        for (IFotaOperatorCallback callback : mCallbacks) {
                            callback.onProgress(progress);
                        }
                    }
                }
            });
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (transfer != mTransfer) {
                    return;
                }
                int status = SimulatedWatch.get().onFile(type, content);
                if (status == 2) {
                    for (IFotaOperatorCallback callback : mCallbacks) {
                        callback.onProgress(100);
                    }
                }
                for (IFotaOperatorCallback callback : mCallbacks) {
                    callback.onStatusReceived(status);
                }
            }
        });
    }

    /** A status the watch reports later (3: the new firmware is installed). */
    public void reportStatus(int status) {
        postStatus(mTransfer, status);
    }

    public void close() {
        cancelTransfer();
        mCallbacks.clear();
    }

    /** Stops the running transfer (after a lost link or when the send list is cleared). */
    public void cancelTransfer() {
        mTransfer++;
    }

    /** The link state, passed on to the callbacks; a transfer stops when the link goes. */
    public void onConnectionStateChange(int state) {
        if (state != WearableManager.STATE_CONNECTED) {
            cancelTransfer();
        }
        for (IFotaOperatorCallback callback : mCallbacks) {
            callback.onConnectionStateChange(state);
        }
    }

    private void postStatus(final int transfer, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (transfer == mTransfer) {
                    for (IFotaOperatorCallback callback : mCallbacks) {
                        callback.onStatusReceived(status);
                    }
                }
            }
        });
    }

    private static byte[] read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] content = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < content.length) {
                int n = in.read(content, read, content.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return content;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
