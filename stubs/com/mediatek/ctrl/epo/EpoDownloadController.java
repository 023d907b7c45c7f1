/*
 * Stand-in for the MediaTek SDK's EpoDownloadController (com.mediatek.ctrl.epo, not served on
 * Maven Central): the controller for the SDK's own satellite-data (EPO) messages. The app only adds
 * and removes it; the simulated watch sends it nothing.
 */
package com.mediatek.ctrl.epo;

import com.mediatek.wearable.Controller;

public class EpoDownloadController extends Controller {

    private static EpoDownloadController sInstance;

    public static synchronized EpoDownloadController getInstance() {
        if (sInstance == null) {
            sInstance = new EpoDownloadController();
        }
        return sInstance;
    }

    private EpoDownloadController() {
        super("EpoDownloadController", 1);
    }
}
