/*
 * Stand-in for the MediaTek wearable SDK's Controller (com.mediatek.wearable, not served on Maven
 * Central): a client of the link that WearableManager hands the messages whose receiver tag it
 * listens to, and that sends its own messages ("<sender> <receiver> 0 0 <length> " + data) to the
 * watch.
 */
package com.mediatek.wearable;

import java.util.HashSet;

public abstract class Controller {

    private final String mControllerTag;
    private final int mCmdType;
    private HashSet<String> mReceiverTags = new HashSet<String>();

    public Controller(String controllerTag, int cmdType) {
        mControllerTag = controllerTag;
        mCmdType = cmdType;
    }

    public void setReceiverTags(HashSet<String> receiverTags) {
        mReceiverTags = receiverTags != null ? receiverTags : new HashSet<String>();
    }

    HashSet<String> getReceiverTags() {
        return mReceiverTags;
    }

    /** Sends header + data to the connected watch; dropped when no watch is connected. */
    public void send(String header, byte[] data, boolean response, boolean progress, int priority) {
        WearableManager.getInstance().sendMessage(this, header, data);
    }

    /** A message for one of this controller's receiver tags: its header and its data. */
    protected void onReceive(byte[] data) {
    }

    protected void onConnectionStateChange(int state) {
    }

    public void init() {
    }

    public void tearDown() {
    }

    @Override
    public String toString() {
        return mControllerTag + "/" + mCmdType;
    }
}
