/*
 * Stand-in for the MediaTek SDK's NotificationController (com.mediatek.ctrl.notification, not
 * served on Maven Central): the controller for the SDK's own notification messages, with the
 * listener the app sets for them. The simulated watch sends it nothing.
 */
package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

public class NotificationController extends Controller {

    private static NotificationController sInstance;
    private static Object sListener;

    public static synchronized NotificationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationController();
        }
        return sInstance;
    }

    public static void setListener(Object listener) {
        sListener = listener;
    }

    private NotificationController() {
        super("NotificationController", 3);
    }
}
