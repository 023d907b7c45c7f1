/*
 * Static helpers that open a named preferences file in private mode on each call and read or write
 * one key. Every write goes through commit, which writes on the calling thread, and its boolean
 * result is ignored. Reads fall back to an empty string, false, 0 or 0f when the key is absent.
 */
package com.fenvatia.haodong.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Description : SharedPreferences存储工具类
 */

public class SharedPrefsUtils {

    public static SharedPreferences getPrefs(Context context, String prefsFileName) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static Editor getPrefsEditor(Context context, String prefsFileName) {
        return getPrefs(context, prefsFileName).edit();
    }

    /**
     * Removes every key in the named file, not only the ones written through this class.
     */
    public static void clearPrefs(Context context, String prefsFileName) {
        Editor editor = getPrefsEditor(context, prefsFileName);
        editor.clear();
        editor.commit();
    }

    /**
     * Stores an empty string instead of removing the key, so getString returns "" just as it does
     * for a missing key, but the key still exists in the file.
     */
    public static void clearString(Context context, String prefsFileName, String key) {
        final Editor editor = getPrefsEditor(context, prefsFileName);
        editor.putString(key, "");
        editor.commit();
    }

    public static void putString(Context context, String prefsFileName, String key, String value) {
        final Editor editor = getPrefsEditor(context, prefsFileName);
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String prefsFileName, String key, boolean value) {
        final Editor editor = getPrefsEditor(context, prefsFileName);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A key stored under another type makes these getters throw ClassCastException rather than
     * return the default.
     */
    public static String getString(Context context, String prefsFileName, String key) {
        return getPrefs(context, prefsFileName).getString(key, "");
    }

    public static boolean getBoolean(Context context, String prefsFileName, String key) {
        return getPrefs(context, prefsFileName).getBoolean(key, false);
    }

    public static void putInt(Context context, String prefsFileName, String key, int value) {
        final Editor editor = getPrefsEditor(context, prefsFileName);
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String prefsFileName, String key) {
        return getPrefs(context, prefsFileName).getInt(key, 0);
    }

    public static void putFloat(Context context, String prefsFileName, String key, float value) {
        final Editor editor = getPrefsEditor(context, prefsFileName);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static float getFloat(Context context, String prefsFileName, String key) {
        return getPrefs(context, prefsFileName).getFloat(key, 0f);
    }
}
