/*
 * Keeps one private SharedPreferences file for the app, opened through MainApplication.appContext
 * on first use and cached in a static field, and stores an auto-clear on/off flag in it.
 */
package com.fenvatia.haodong.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatia.haodong.MainApplication;

public class PreferenceHelper {

	private static SharedPreferences sharedPreferences;

	private static final String PREFS_NAME = "YMPreferences";

	private static final String KEY_AUTO_CLEAR = "is_auto_clear";
	
	public static SharedPreferences getPreferences() {
		if(sharedPreferences == null) {
			sharedPreferences = MainApplication.appContext.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	public static boolean isAutoClearEnabled() {
		// A missing key reads as true.
		return getPreferences().getBoolean(KEY_AUTO_CLEAR, true); // default value is true;
	}

	public static void setAutoClearEnabled(boolean enable) {
		// commit writes synchronously, and its boolean result is ignored.
		getPreferences().edit().putBoolean(KEY_AUTO_CLEAR, enable).commit();
	}
}
