package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvatia.scale.common.LogUtils.Logger;

/**
 * Receives the battery and power broadcasts MainService registers it for.
 */
public class SystemNotificationService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("mtk", "SystemNotificationService " + intent.getAction());
    }
}
