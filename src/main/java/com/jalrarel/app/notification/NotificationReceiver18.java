package com.jalrarel.app.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.jalrarel.main.MainService;

/**
 * The notification listener the user grants access to; MtkManager restarts it by switching the
 * component off and on. While connected, MainService is told about its NotificationReceiver, which
 * takes every notification posted.
 */
public class NotificationReceiver18 extends NotificationListenerService {

    private final NotificationReceiver mReceiver = new NotificationReceiver();

    @Override
    public void onListenerConnected() {
        MainService.setNotificationReceiver(mReceiver);
    }

    @Override
    public void onListenerDisconnected() {
        MainService.clearNotificationReceiver();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        mReceiver.onNotificationPosted(this, sbn);
    }
}
