/*
 * Thin static helpers over a named private SharedPreferences file; each write opens its own editor
 * and commits synchronously.
 */
package com.fenvatia.scale.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPrefs(context, name).edit();
    }

    public static void clearPrefs(Context context, String name) {
        SharedPreferences.Editor editor = getPrefs(context, name).edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Overwrites the key with "" rather than removing it, so getString afterwards returns ""
     * either way.
     */
    public static void clearKey(Context context, String preference, String key) {
        SharedPreferences.Editor editor = getPrefs(context, preference).edit();
        editor.putString(key, "");
        editor.commit();
    }


    public static void putString(Context context, String preference, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context, preference).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key; a non-string value stored under the key makes getString throw
     * ClassCastException.
     */
    public static String getString(Context context, String preference, String key) {
        return getPrefs(context, preference).getString(key, "");
    }

}
