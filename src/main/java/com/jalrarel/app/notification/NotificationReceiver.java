package com.jalrarel.app.notification;

/**
 * The receiver of the phone's notifications that MainService is told about.
 */
public class NotificationReceiver {
}
