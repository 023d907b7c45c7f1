package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvatia.scale.common.LogUtils.Logger;

/**
 * Receives "com.jalrarel.btnotification.SMS_RECEIVED" for MainService.
 */
public class SmsService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("mtk", "SmsService " + intent.getAction());
    }
}
