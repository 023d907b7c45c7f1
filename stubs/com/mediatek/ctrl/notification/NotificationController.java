/*
 * Stand-in for the MediaTek SDK's NotificationController (com.mediatek.ctrl.notification, not
 * served on Maven Central): the controller that carries the phone's notifications to the watch
 * (the simulated watch records them), with the listener the app sets for the watch's own
 * notification messages. The simulated watch sends it nothing.
 */
package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.nio.charset.Charset;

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

    /**
     * A notification for the connected watch: the app it comes from (a package or an AppList id),
     * its title and its text, as "app\0title\0text" in UTF-8. Dropped when no watch is connected.
     */
    public void sendNotification(String app, String title, String text) {
        byte[] data = (app + '\0' + title + '\0' + text).getBytes(Charset.forName("UTF-8"));
        send("notification_sender notification_receiver 0 0 " + data.length + " ", data, false, false, 0);
    }
}
