/*
 * Carries health commands between the app and a connected watch over the wearable link, and works
 * out which health features the watch supports. A single instance forwards every
 * RequestWriteToDevice posted on RxBus to the watch, and sends three handshake probes when the
 * connection state becomes 3. Handshake replies set FeatureConfig flags, cancel a 60-second
 * timeout and broadcast MT2511_HANDSHAKE_ACTION. If no reply arrives in time, the timeout clears
 * the flags and broadcasts instead. Other incoming frames are parsed for a length field, and the
 * trailing payload is posted on RxBus as ReceiveData; connection changes are republished there as
 * AdapterStateChange.
 */
package com.jalrarel.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.mediatek.iot.events.AdapterStateChange;
import com.mediatek.iot.events.ReceiveData;
import com.mediatek.iot.events.RequestWriteToDevice;
import com.mediatek.iot.utils.RxBus;
import com.fenvatia.haodong.MainApplication;
import com.mediatek.mwcdemo.MContext;
import com.mediatek.mwcdemo.services.UserSession;
import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.HashSet;

import rx.functions.Action1;

class MT2511Controller extends Controller {

    private static final String TAG = "[2511]MT2511Controller"; 

    /**
     * Created on the first getInstance call. Each construction adds its own RxBus subscription, so
     * a second instance would send every RequestWriteToDevice to the watch twice.
     */
    private static MT2511Controller sInstance = null;

    /**
     * Broadcast whenever the support flags may have changed: after a handshake reply, after the
     * timeout, and when a connection change resets them.
     */
    static final String MT2511_HANDSHAKE_ACTION = "com.jalrarel.btnotification.cmd.MT2511_HANDSHAKE_ACTION";

    /**
     * 60000 ms, or 60 s. Handshake replies must arrive within this time after the last
     * sendHankShake, or mStopRunnable reports no support.
     */
    private static final long STOP_PERIOD = 60000;

    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the controller,
     * so mStopRunnable runs on that thread.
     */
    private Handler mMT2511Handler = new Handler();

    private static final String HEALTH_SENDER = "health_sender";
    private static final String HEALTH_RECEIVER = "health_receiver";
    /**
     * The same strings serve as outgoing handshake payloads and as substrings that onReceive looks
     * for in lowercased replies.
     */
    private static final String HR_HANDSHAKE = "hr_handshake";
    private static final String BP_HANDSHAKE = "bp_handshake";
    private static final String CAL_HANDSHAKE = "calibration";

    private static final String sControllerTag = "MT2511Controller";

    private MT2511Controller() {

        super(sControllerTag, 9);
        HashSet<String> receiverTags = new HashSet<String>();
        receiverTags.add(HEALTH_RECEIVER);
        // Declares health_receiver as the receiver tag, which is also the second header field of
        // every frame this class sends.
        super.setReceiverTags(receiverTags);

        UserSession.getInstance().clearRecordInfo();

        // Any component can write to the watch by posting RequestWriteToDevice on RxBus; the bytes
        // go out through sendCommand with the standard header.
        RxBus.getInstance().toObservable(RequestWriteToDevice.class).subscribe(new Action1<RequestWriteToDevice>() {
            @Override
            public void call(RequestWriteToDevice requestWriteToDevice) {
                sendCommand(requestWriteToDevice.getBytes());
            }
        });
    }

    public static MT2511Controller getInstance() {

        if (null == sInstance) {

            sInstance = new MT2511Controller();
        }

        return sInstance;
    }

    @Override
    public void init() {

        super.init();
    }

    @Override
    public void tearDown() {

        super.tearDown();
    }

    /**
     * send hand shake to watch
     */
    private void sendHankShake() {
        Log.d(TAG, "sendHankShake");

        // The old timeout is removed before a new one is posted, so a repeated handshake restarts
        // the 60-second window instead of queuing a second timeout.
        mMT2511Handler.removeCallbacks(mStopRunnable);
        mMT2511Handler.postDelayed(mStopRunnable, STOP_PERIOD);

        int lengthBpShakeHand = BP_HANDSHAKE.length();
        int lengthHrShakeHand = HR_HANDSHAKE.length();
        int lengthCalShakeHand = CAL_HANDSHAKE.length();
        
        try {
            // The header is "health_sender health_receiver 0 0 <length> ", followed by the payload
            // bytes; hr_handshake has 12 characters, so this header ends in "0 0 12 ". If one send
            // throws, the later probes are skipped and the exception is only printed.
            super.send(HEALTH_SENDER + " " + HEALTH_RECEIVER + " " + 0 + " " + 0 + " " + lengthHrShakeHand + " ",
                    HR_HANDSHAKE.getBytes(), true, false, 2);
            super.send(HEALTH_SENDER + " " + HEALTH_RECEIVER + " " + 0 + " " + 0 + " " + lengthBpShakeHand + " ",
                    BP_HANDSHAKE.getBytes(), true, false, 2);
            super.send(HEALTH_SENDER + " " + HEALTH_RECEIVER + " " + 0 + " " + 0 + " " + lengthCalShakeHand + " ",
                    CAL_HANDSHAKE.getBytes(), true, false, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only if no handshake reply removed it within STOP_PERIOD. It clears all three support
     * flags, then broadcasts so that listeners re-read them.
     */
    private Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "mStopRunnable begin");
            FeatureConfig.setDeviceSupport2511HR(false);
            FeatureConfig.setDeviceSupport2511BP(false);
            FeatureConfig.setDeviceSupport2511BP_Calibration(false);
            Intent broadcast = new Intent(MT2511_HANDSHAKE_ACTION);
            MainApplication.appContext.sendBroadcast(broadcast);
        }
    };

    /**
     * send command to watch
     * 
     * @param data
     *            command data
     */
    private void sendCommand(byte[] data) {
        Log.d(TAG, "sendCommand, data=" + new String(data));
        try {
            int length = data.length;
            // The length field is the byte count of the payload; a 5-byte command gives the header
            // "health_sender health_receiver 0 0 5 ".
            super.send(HEALTH_SENDER + " " + HEALTH_RECEIVER + " " + 0 + " " + 0 + " " + length + " ", data, true,
                    false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onConnectionStateChange(int state) {

        super.onConnectionStateChange(state);
        Log.d(TAG, "onConnectionStateChange, state = " + state);

        // On states 3, 4 or 5, any support left from earlier is cleared and broadcast. For state 3
        // the handshake below then rebuilds the flags from fresh replies.
        if ((state == 4 || state == 5 || state == 3)
                && (FeatureConfig.isDeviceSupport2511HR() || FeatureConfig.isDeviceSupport2511BP() || FeatureConfig
                        .isDeviceSupport2511BP_Calibration())) {

            FeatureConfig.setDeviceSupport2511HR(false);
            FeatureConfig.setDeviceSupport2511BP(false);
            FeatureConfig.setDeviceSupport2511BP_Calibration(false);
            MContext.getInstance().setFeatureConfig("BP_CALIBRATION", 0);

            Intent broadcast = new Intent(MT2511_HANDSHAKE_ACTION);
            MainApplication.appContext.sendBroadcast(broadcast);
        }

        if (state == 3) {

            sendHankShake();
        }

        // With no remote device, the all-zero placeholder address is posted instead.
        BluetoothDevice bluetoothDevice = WearableManager.getInstance().getRemoteDevice();

        String deviceAddress = "00:00:00:00:00:00";
        if (bluetoothDevice != null) {

            deviceAddress = bluetoothDevice.getAddress();
        }

        // Maps the wearable state to an adapter code: 2 gives 32, 3 gives 48, and every other
        // state gives 16.
        int connState = 16;

        switch (state) {

            case 2:

                connState = 32;
                break;

            case 3:

                connState = 48;
                break;

            default:

                connState = 16;
                break;
        }

        RxBus.getInstance().post(new AdapterStateChange(connState, deviceAddress));
    }

    @Override
    protected void onReceive(byte[] data) {

        super.onReceive(data);

        // Lowercasing makes the handshake matching case-insensitive.
        String command = new String(data).toLowerCase();
        Log.d(TAG, "onReceive, command = " + command + " len = " + command.length());

        // Replies are recognised by substring, so one frame can set several flags. Any text
        // containing "_handshake" passes this test even if none of the three names match, and it
        // still cancels the timeout and broadcasts.
        if (command.contains("_handshake") || command.contains(CAL_HANDSHAKE)) {

            if (command.contains(HR_HANDSHAKE)) {

                FeatureConfig.setDeviceSupport2511HR(true);
            }

            if (command.contains(BP_HANDSHAKE)) {

                FeatureConfig.setDeviceSupport2511BP(true);
            }

            if (command.contains(CAL_HANDSHAKE)) {

                FeatureConfig.setDeviceSupport2511BP_Calibration(true);
                MContext.getInstance().setFeatureConfig("BP_CALIBRATION", 1);
            }
            mMT2511Handler.removeCallbacks(mStopRunnable);
            // broadcast the handshake result
            Intent broadcast = new Intent(MT2511_HANDSHAKE_ACTION);
            MainApplication.appContext.sendBroadcast(broadcast);
        } else {

            int i = 0;
            int j = 0;
            int dataBegin = 0;
            int dataLen = 0;
            // Counts spaces: dataBegin falls just after the third one, and the loop stops with i
            // on the fourth. For "a b c 3 xyz", dataBegin is 6 and i is 7, so the length field is
            // "3".
            for (i = 0; i < data.length; i++) {

                if (data[i] == ' ') {

                    j++;

                    if (j == 3) {

                        dataBegin = i + 1;
                    } else if (j == 4) {

                        break;
                    }
                }
            }

            // no fourth separator: there is no length field to read
            if (i >= data.length) {

                // Resetting i makes dataLen zero or negative, so a frame without four spaces is
                // dropped. With fewer than three spaces, dataBegin stays 0 and dataLen becomes 0.
                i = 0;
            }

            dataLen = i - dataBegin;

            if (dataLen > 0) {

                String dataLenStr = new String(data, dataBegin, dataLen);
                int needDataLen;
                try {
                    // A field that is not a number ends the handling of this frame without posting
                    // anything.
                    needDataLen = Integer.valueOf(dataLenStr.trim());
                } catch (NumberFormatException e) {
                    Log.d(TAG, "onReceive, invalid length field = " + dataLenStr);
                    return;
                }
                // The payload is the last needDataLen bytes of the frame, not whatever follows the
                // fourth space. In the example above, 11 - 3 = 8, so "xyz" is copied. Lengths of
                // zero or less, or longer than the frame, are dropped.
                if (needDataLen > 0 && needDataLen <= data.length) {

                    byte[] result = new byte[needDataLen];
                    
                    System.arraycopy(data, data.length - needDataLen, result, 0, needDataLen);
                    
                    RxBus.getInstance().post(new ReceiveData(result));
                }
            }
        }
    }
}
