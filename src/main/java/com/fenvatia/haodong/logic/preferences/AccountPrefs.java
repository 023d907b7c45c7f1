/*
 * Stores account details in the private "account_sp" preferences file through static helpers, each
 * reading or writing one key and committing synchronously. The sync time key ends in the
 * UserSession2 user id, so each user keeps a separate value. The user id, phone, email and length
 * unit use shared keys. clearAll removes every key in the file, per-user sync times included.
 */
package com.fenvatia.haodong.logic.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息
 */
public class AccountPrefs {

    private static final String SP_NAME        = "account_sp";

    private static final String CURRENT_UID_KEY = "current_user_uid";

    private static final String SYNC_TIME_KEY   = "sync_data_time";

    private static final String PHONE_KEY = "phone";

    private static final String EMAIL_KEY = "email";

    private static final String LENGTH_UNIT_KEY = "lengthUnit";

    public static SharedPreferences getPrefs() {
        return MainApplication.appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads getUserId from the model, so a null model throws before anything is written.
     */
    public static void setUserId(WatchUserBaseModel currentUser) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(CURRENT_UID_KEY, currentUser.getUserId());
        edit.commit();
    }

    public static int getUserId() {
        return getPrefs().getInt(CURRENT_UID_KEY, 0);
    }

    /**
     * Example: if the session user id is 42, the key is "sync_data_time42", and a user with no
     * stored time gets 0.
     */
    public static int getSyncTime() {
        return getPrefs().getInt(SYNC_TIME_KEY + UserSession2.getInstance().getUserId(), 0);
    }

    public static void setSyncTime(int timeStamp) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(SYNC_TIME_KEY + UserSession2.getInstance().getUserId(), timeStamp);
        editor.commit();
    }

    public static String getPhone() {
        return getPrefs().getString(PHONE_KEY, "");
    }

    public static void setPhone(String phone) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(PHONE_KEY, phone);
        edit.commit();
    }

    public static String getEmail() {
        return getPrefs().getString(EMAIL_KEY, "");
    }

    public static void setEmail(String email) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(EMAIL_KEY, email);
        edit.commit();
    }

    public static String getLengthUnit(){
        return getPrefs().getString(LENGTH_UNIT_KEY, "");
    }

    public static void setLengthUnit(String unit){
        // The old unit is read before the write so the event can report whether it changed:
        // storing "km" over "km" posts false, and over anything else posts true. A null unit is
        // committed and then throws at equals.
        String lastUnit = getLengthUnit();
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(LENGTH_UNIT_KEY, unit);
        edit.commit();
        EventBus.getDefault().post(new AppEvents.LengthUnitEvent(!unit.equals(lastUnit)));
    }

    public static void clearAll() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.commit();
    }
}
