/*
 * Callback for one dial's transfer: status changes, progress percent, the watch's reply listing
 * installed dials, and a final update notice.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import com.jalrarel.protocol.bean.SendedDialplateInfo;

public interface DialCallback {
    void onStatusChanged(int index, WatchDialBean bean);
    void onProgress(int progerss, int index, WatchDialBean bean);
    void onPlateInfo(SendedDialplateInfo dialplateInfo, WatchDialBean bean);
    void onUpdated(WatchDialBean bean);
}
