package com.jalrarel.app.notification;

/**
 * The listener MainService sets on the SDK's NotificationController.
 */
public class NotificationService {
}
