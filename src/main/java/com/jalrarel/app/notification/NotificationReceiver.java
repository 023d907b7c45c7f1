package com.jalrarel.app.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.mediatek.ctrl.notification.NotificationController;

/**
 * The receiver of the phone's notifications that MainService is told about: a notification of an
 * app that is not in the IgnoreList goes to the watch with its title and text.
 */
public class NotificationReceiver {

    public void onNotificationPosted(Context context, StatusBarNotification sbn) {
        if (IgnoreList.getInstance().getIgnoreList().contains(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        NotificationController.getInstance(context).sendNotification(sbn.getPackageName(),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
    }
}
