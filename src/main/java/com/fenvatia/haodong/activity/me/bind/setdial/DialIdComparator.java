/*
 * Orders WatchDialBean objects by dial ID for sorting; compare casts both arguments, so every
 * element being sorted must be a WatchDialBean.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import java.util.Comparator;

// 按表盘 ID 升序排列
public class DialIdComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        WatchDialBean user1 = (WatchDialBean) obj1;
        WatchDialBean user2 = (WatchDialBean) obj2;
        return compareDialId(user1, user2);
    }

    public int compareDialId(WatchDialBean s1, WatchDialBean s2) {
        int len;
        // The difference is reduced to -1, 0 or 1; for example, IDs 300 and 12 differ by 288 and
        // return 1.
        int l = s1.getDialId() - s2.getDialId();
        if (l > 0) {
            len = 1;
        } else if (l == 0) {
            len = 0;
        } else {
            len = -1;
        }

        return len;
    }
}
