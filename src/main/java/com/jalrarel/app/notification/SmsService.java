package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.fenvatia.scale.common.LogUtils.Logger;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Receives the arriving SMS for MainService and sends its sender and text to the watch, under the
 * AppList's SMS id.
 */
public class SmsService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("mtk", "SmsService " + intent.getAction());
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // a long message arrives in parts
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : messages) {
            text.append(message.getMessageBody());
        }
        NotificationController.getInstance(context).sendNotification(AppList.SMSRESULT_APPID,
                messages[0].getOriginatingAddress(), text.toString());
    }
}
