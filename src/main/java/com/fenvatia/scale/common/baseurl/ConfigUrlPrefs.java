/*
 * Copies the domain singleton's four values to and from a private preference file. restoreDomains
 * loads stored values into the singleton, saveDomains writes the singleton's current values out,
 * and clearDomains empties both the file and the singleton.
 */
package com.fenvatia.scale.common.baseurl;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigUrlPrefs {

    private static final String PREFS_NAME = "config_url_sp";
    private static final String KEY_ACCOUNT_DOMAIN = "accountDomain";
    private static final String KEY_DATA_DOMAIN = "dataDomain";
    private static final String KEY_WATCH_DOMAIN = "watchDomain";
    private static final String KEY_API_DOMAIN = "apiDomain";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }



    /**
     * Missing keys become empty strings in the singleton, so after a first launch or a clear every
     * getter still returns "".
     */
    public static void restoreDomains(Context context) {
        String defaultValue = "";
        SharedPreferences sharedPreferences = getPrefs(context);
        String accountDomainValue = sharedPreferences.getString(KEY_ACCOUNT_DOMAIN, defaultValue);
        ConfigApiPathModel.getInstance().setAccountDomain(accountDomainValue);

        String dataDomainValue = sharedPreferences.getString(KEY_DATA_DOMAIN, defaultValue);
        ConfigApiPathModel.getInstance().setDataDomain(dataDomainValue);

        String watchDomainValue = sharedPreferences.getString(KEY_WATCH_DOMAIN, defaultValue);
        ConfigApiPathModel.getInstance().setWatchDomain(watchDomainValue);

        String apiDomainValue = sharedPreferences.getString(KEY_API_DOMAIN, defaultValue);
        ConfigApiPathModel.getInstance().setApiDomain(apiDomainValue);
    }


    /**
     * Values come from the getters, so an unset domain is stored as "" rather than dropped; commit
     * writes synchronously on the calling thread.
     */
    public static void saveDomains(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_ACCOUNT_DOMAIN,  ConfigApiPathModel.getInstance().getAccountDomain());
        editor.putString(KEY_DATA_DOMAIN,  ConfigApiPathModel.getInstance().getDataDomain());
        editor.putString(KEY_WATCH_DOMAIN,  ConfigApiPathModel.getInstance().getWatchDomain());
        editor.putString(KEY_API_DOMAIN,  ConfigApiPathModel.getInstance().getApiDomain());

        editor.commit();

    }

    /**
     * Clears every key in this preference file, not only the four domain keys, then resets the
     * fields to null, which the getters report as "".
     */
    public static void clearDomains(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

        ConfigApiPathModel.getInstance().setAccountDomain(null);
        ConfigApiPathModel.getInstance().setDataDomain(null);
        ConfigApiPathModel.getInstance().setWatchDomain(null);
        ConfigApiPathModel.getInstance().setApiDomain(null);
    }

}
