/*
 * Keeps the map in the "AppList" preference file of MainApplication.appContext, which must be set
 * before any call, behind a lazily created singleton. getAppList copies the stored entries into a
 * new map, so changing that map leaves the preferences alone until saveAppList is called.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatia.haodong.MainApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The apps whose notifications go to the watch, by id ("MaxApp" holds the highest id), kept in
 * preferences.
 */
public class AppList {

    public static final String BATTERYLOW_APPID = "com.jalrarel.batterylow";
    public static final String SMSRESULT_APPID = "com.jalrarel.smsresult";

    private static final String PREFS = "AppList";

    private static AppList sInstance;

    public static synchronized AppList getInstance() {
        if (sInstance == null) {
            sInstance = new AppList();
        }
        return sInstance;
    }

    public Map<Object, Object> getAppList() {
        Map<Object, Object> appList = new HashMap<>();
        appList.putAll(prefs().getAll());
        return appList;
    }

    public void saveAppList(Map<Object, Object> appList) {
        // Clearing first makes the given map replace the whole file, so keys missing from it are
        // dropped. Every key and value is stored as a string, so a value of 3 comes back from
        // getAppList as "3".
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<Object, Object> entry : appList.entrySet()) {
            editor.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        // apply writes in the background, but the in-memory preferences already hold the new
        // entries for a following getAppList.
        editor.apply();
    }

    private SharedPreferences prefs() {
        return MainApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
