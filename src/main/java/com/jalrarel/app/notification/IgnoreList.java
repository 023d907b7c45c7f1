package com.jalrarel.app.notification;

import android.content.Context;

import com.fenvatia.haodong.MainApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages whose notifications (and, for "com.android.call", calls) do not go to the watch,
 * kept in preferences.
 */
public class IgnoreList {

    private static final String PREFS = "IgnoreList";
    private static final String KEY = "ignore";

    private static IgnoreList sInstance;

    public static synchronized IgnoreList getInstance() {
        if (sInstance == null) {
            sInstance = new IgnoreList();
        }
        return sInstance;
    }

    public Set<String> getIgnoreList() {
        return new HashSet<>(MainApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY, new HashSet<String>()));
    }
}
