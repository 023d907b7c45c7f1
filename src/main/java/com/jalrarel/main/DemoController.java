package com.jalrarel.main;

import com.mediatek.wearable.Controller;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.util.HashSet;

/**
 * Sends free text to the watch on the demo channel, for the test screen.
 */
public class DemoController extends Controller {

    private static final String DEMO_SENDER = "demo_sender";
    private static final String DEMO_RECEIVER = "demo_receiver";

    private static DemoController sInstance;

    public static DemoController getInstance() {
        if (sInstance == null) {
            sInstance = new DemoController();
        }
        return sInstance;
    }

    private DemoController() {
        super("DemoController", 9);
        HashSet<String> receiverTags = new HashSet<String>();
        receiverTags.add(DEMO_RECEIVER);
        super.setReceiverTags(receiverTags);
    }

    /** The message header and data: the length first, the data second. */
    public String getCmdPattern() {
        return DEMO_SENDER + " " + DEMO_RECEIVER + " 0 0 %d %s";
    }

    public void sendDemoCmd(String data) {
        byte[] bytes = data.getBytes();
        try {
            super.send(DEMO_SENDER + " " + DEMO_RECEIVER + " 0 0 " + bytes.length + " ", bytes, true, false, 0);
        } catch (Exception e) {
            Logger.log("mtk", "sendDemoCmd " + e);
        }
    }
}
