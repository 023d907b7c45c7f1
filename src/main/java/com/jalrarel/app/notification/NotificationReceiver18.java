package com.jalrarel.app.notification;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the user grants access to; MtkManager restarts it by switching the
 * component off and on.
 */
public class NotificationReceiver18 extends NotificationListenerService {
}
