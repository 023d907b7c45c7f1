/*
 * Keeps app configuration in the private "config_sp" preferences file. It holds a status flag
 * stored as 1 or 0, a string under puKey, and a region saved per user by appending the
 * UserSession2 user id to its key. Reads fall back to false, the empty string or 0 when nothing is
 * stored.
 */
package com.fenvatia.haodong.logic.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

/**
 * 配置文件
 */
public class ConfigPrefs {

    private static final String SP_NAME        = "config_sp";

    private static final String STATUS_KEY = "config_status";
    private static final String PU_KEY     = "puKey";
    private static final String REGION_KEY = "user_region";


    public static SharedPreferences getPrefs() {
        return MainApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取配置当前状态
     */
    public static boolean getConfigStatus() {
        // Only the stored value 1 reads as true; 0, a missing key or any other integer reads as
        // false.
        return getPrefs().getInt(STATUS_KEY, 0) == 1;
    }

    /**
     * 设置配置当前状态
     */
    public static boolean setConfigStatus(boolean status) {
        return getPrefs().edit().putInt(STATUS_KEY, status ? 1 : 0).commit();
    }

    public static String getPuKey() {
        return getPrefs().getString(PU_KEY, "");
    }

    public static void setPuKey(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(PU_KEY, key);
        editor.commit();
    }

    public static void clearAll() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The region chosen for the session user, as setUserRegion keeps it (0 when none was chosen).
     */
    public static int getUserConfigStatus() {
        return getPrefs().getInt(REGION_KEY + UserSession2.getInstance().getUserId(), 0);
    }

    public static boolean setUserRegion(int region) {
        // Returns the commit result, so false means the region was not written. The same user-id
        // suffix must be in place when getUserConfigStatus reads it back.
        return getPrefs().edit().putInt(REGION_KEY + UserSession2.getInstance().getUserId(), region).commit();
    }

}
