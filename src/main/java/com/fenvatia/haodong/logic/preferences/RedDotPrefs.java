/*
 * Records, per user, which prompts or red dots have already been dismissed, as boolean flags in
 * the private "config_reddot" preferences file. Every key is a fixed prefix followed by the user
 * id from UserSession2's user model, so each account keeps its own flags. The firmware flag also
 * appends the tv value of the upgrade bean cached by WatchUpgradeHelper. Getters default to false
 * and setters only write true, so nothing here clears a flag once it is set.
 */
package com.fenvatia.haodong.logic.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.activity.me.bind.upgrade.WatchUpgradeHelper;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.WatchUpgradeBean;

/**
 * 红点提示
 */
public class RedDotPrefs {
    
    private static final String SP_NAME        = "config_reddot";

    private static final String DATA_CLICK_KEY = "main_data_click";
    private static final String FIRST_BIND_SUCCESS_CLOSE_KEY = "isFirstBindSuccessClose";
    private static final String FIRST_BIND_SKIP_CLOSE_KEY = "isFirstBindSkipClose";
    private static final String FIRMWARE_UPDATE_KEY = "firmware_update";

    public static SharedPreferences getPrefs() {
        return MainApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirmwareUpdateShown() {
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        WatchUpgradeHelper watchUpgradeHelper = new WatchUpgradeHelper();
        // The tv suffix ties the flag to one cached upgrade: for user 7 and tv "T1" the key is
        // "firmware_update7T1". A newly cached bean with another tv therefore reads as not shown.
        WatchUpgradeBean watchUpgradeBean = watchUpgradeHelper.getCachedUpgradeBean(MainApplication.appContext);
        // With no cached bean the prompt counts as not shown, and setFirmwareUpdateShown writes
        // nothing in that case.
        if (watchUpgradeBean == null) {
            return false;
        }
        String tv = watchUpgradeBean.getTv();
        return getPrefs().getBoolean(FIRMWARE_UPDATE_KEY + userId + tv, false);
    }

    public static void setFirmwareUpdateShown() {
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        WatchUpgradeHelper watchUpgradeHelper = new WatchUpgradeHelper();
        WatchUpgradeBean watchUpgradeBean = watchUpgradeHelper.getCachedUpgradeBean(MainApplication.appContext);
        if (watchUpgradeBean == null) {
            return;
        }
        String tv = watchUpgradeBean.getTv();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(FIRMWARE_UPDATE_KEY + userId + tv, true);
        edit.commit();
    }

    public static boolean isMainDataClicked() {
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        // Example: user 7 reads key "main_data_click7". The two first-bind flags below follow the
        // same pattern, each with its own prefix.
        return getPrefs().getBoolean(DATA_CLICK_KEY + userId, false);
    }

    public static void setMainDataClicked() {
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(DATA_CLICK_KEY + userId, true);
        edit.commit();
    }

    public static boolean isFirstBindSkipClosed(){
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        return getPrefs().getBoolean(FIRST_BIND_SKIP_CLOSE_KEY + userId, false);
    }

    public static void setFirstBindSkipClosed(){
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(FIRST_BIND_SKIP_CLOSE_KEY + userId, true);
        edit.commit();
    }

    public static boolean isFirstBindSuccessClosed(){
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        return getPrefs().getBoolean(FIRST_BIND_SUCCESS_CLOSE_KEY + userId, false);
    }

    public static void setFirstBindSuccessClosed(){
        int userId = UserSession2.getInstance().getUserModel().getUserId();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(FIRST_BIND_SUCCESS_CLOSE_KEY + userId, true);
        edit.commit();
    }
}
