/*
 * Checks that, with the watch connected, a posted notification, an incoming SMS and a low-battery
 * broadcast each reach the watch, while a notification from a package in the ignore list is
 * dropped. The test connects through MtkManager and writes the ignore set into the IgnoreList
 * preferences. It creates the notification listener service and calls onListenerConnected, then
 * feeds it four events. The watch is polled until three notifications arrive, which are checked in
 * order: chat, SMS, battery.
 */
package com.jalrarel.app.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.fenvatia.haodong.MainApplication;
import com.jalrarel.appplugin.MtkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import watch.SimulatedWatch;
import watch.WatchTestSupport;

import static org.junit.Assert.assertArrayEquals;
import static watch.WatchTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class NotificationToWatchTest {

    /**
     * With the watch connected, a posted notification, an arriving SMS and the phone's low battery
     * reach the watch; a notification of an app in the ignore list does not.
     */
    @Test
    public void notificationsSmsAndLowBatteryReachTheWatch() throws Exception {
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        MtkManager.getInstance().startConnect(watch.getDevice());
        waitFor("the watch", MtkManager.getInstance()::hasConned);
        Context phone = MainApplication.appContext;
        // commit writes synchronously, so the ignore set is in place before the first notification
        // is posted.
        phone.getSharedPreferences("IgnoreList", Context.MODE_PRIVATE).edit()
                .putStringSet("ignore", Collections.singleton("com.example.games")).commit();
        // the notification access the user granted: the system binds the listener
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();
        listener.onListenerConnected();

        // com.example.games is in the ignore set, so only the next three events may reach the
        // watch.
        listener.onNotificationPosted(posted("com.example.games", "Lives", "Full again"));
        listener.onNotificationPosted(posted("com.example.chat", "Ann", "See you at six"));
        phone.sendBroadcast(sms("13800138000", "On my way"));
        phone.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));

        waitFor("the low battery", () -> watch.getNotifications().size() == 3);
        List<String[]> shown = watch.getNotifications();
        assertArrayEquals(new String[]{"com.example.chat", "Ann", "See you at six"}, shown.get(0));
        assertArrayEquals(new String[]{AppList.SMSRESULT_APPID, "13800138000", "On my way"}, shown.get(1));
        // The low-battery entry carries only its app id, with an empty title and text.
        assertArrayEquals(new String[]{AppList.BATTERYLOW_APPID, "", ""}, shown.get(2));
    }

    /**
     * Wraps the title and text in a notification posted under package app with id 1, for the
     * current user, at the current time.
     */
    private static StatusBarNotification posted(String app, String title, String text) {
        Notification notification = new Notification.Builder(MainApplication.appContext)
                .setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }

    /** An SMS as the system hands it on: one GSM deliver PDU, its text in UCS-2. */
    private static Intent sms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length field counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte, low nibble first, and an odd count pads the last high
        // nibble with 0x0F. For example, "138" becomes 0x31, 0xF8.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0x0F;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        byte[] stamp = {0x62, 0x10, 0x10, 0, 0, 0, 0};
        pdu.write(stamp, 0, stamp.length);
        // For UCS-2 the length byte counts octets: "On my way" has 9 characters, so 18 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // The PDUs go in as an Object array of byte arrays with the 3gpp format, the shape the
        // system uses for this broadcast.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }
}
