package com.fenvatia.haodong.activity.me.bind;

/**
 * Holds the log tag that the firmware upgrade presenter writes under.
 */
public class MyWatchListActivity {
    public static final String TAG = "MyWatchListActivity";
}
