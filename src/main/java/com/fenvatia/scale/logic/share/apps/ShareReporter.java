package com.fenvatia.scale.logic.share.apps;

import com.fenvatia.haodong.MainApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a share as an analytics event.
 */
public class ShareReporter {

    public static void report(String event) {
        MobclickAgent.onEvent(MainApplication.appContext, event);
    }
}
