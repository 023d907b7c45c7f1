package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvatia.scale.common.LogUtils.Logger;
import com.mediatek.ctrl.notification.NotificationController;

/**
 * Receives the battery and power broadcasts MainService registers it for; the phone's low battery
 * goes to the watch under the AppList's low-battery id.
 */
public class SystemNotificationService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("mtk", "SystemNotificationService " + intent.getAction());
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            NotificationController.getInstance(context).sendNotification(AppList.BATTERYLOW_APPID, "", "");
        }
    }
}
