package com.jalrarel.app.notification;

import android.telephony.PhoneStateListener;

/**
 * The phone-state listener of the notification service; calls reach the watch through
 * CallNotifyManager, so it has nothing of its own to stop.
 */
public class CallService extends PhoneStateListener {

    public void stopCallService() {
    }
}
