/*
 * Checks that a received-notification broadcast shaped like the push client's reaches the receiver
 * declared in the manifest and gets logged. The intent names the app's package as both category
 * and target and carries a notification id and an extra JSON string. After sending, the main
 * looper is idled so delivery runs. The log lines under the receiver's tag are then collected and
 * searched.
 */
package com.fenvatia.haodong.logic.push;

import android.content.Intent;

import com.fenvatia.haodong.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * The push client's broadcast of a received notification reaches the receiver the manifest
     * registers, which logs the notification id and the keys of its extra JSON.
     */
    @Test
    public void notificationBroadcastIsHandledByTheManifestReceiver() {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.fenvatia.haodong")
                .setPackage(MainApplication.appContext.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 4711)
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://example.org/news\"}");
        MainApplication.appContext.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so idling it makes the receiver run
        // before the logs are read.
        shadowOf(getMainLooper()).idle();

        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JpushReceiver")) {
            lines.add(item.msg);
        }
        // One line must carry the id 4711. Another, starting with "onReceive - ", must list the
        // extra JSON's key url with its value.
        assertTrue(lines.toString(), lines.contains("接收到推送下来的通知的ID: 4711"));
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("onReceive - ")
                && line.contains("value: [url - http://example.org/news]")));
    }
}
