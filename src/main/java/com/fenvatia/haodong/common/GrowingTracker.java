package com.fenvatia.haodong.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.fenvatia.scale.lib.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper over the GrowingIO SDK that drops calls with empty keys or values instead of
 * passing them on.
 */
public final class GrowingTracker {

    @SuppressWarnings("WeakerAccess")
    public static class HomeShopAdvEvents {
        public final static String advDisplayEvent = "home_shop_adv_display";
        public final static String advClickEvent = "home_shop_adv_click";
    }

    public static void initGrowingIO(Application app, String metaDataKey, boolean isDebugMode) {
        String channel = readChannelFromManifest(app, metaDataKey);
        // The SDK is started only when the manifest holds a non-empty channel under metaDataKey;
        // otherwise this method does not start GrowingIO.
        if (StringUtils.isNotNullString(channel)) {
            GrowingIO.startWithConfiguration(app,
                    new Configuration().trackAllFragments()
                            .setChannel(channel)
                            .setDebugMode(isDebugMode));
        }
    }

    private static String readChannelFromManifest(Context context, String metaDataKey) {
        // Returns null for a null context, an empty key, an unknown package or a missing meta-data
        // entry.
        if (context == null || StringUtils.isNullString(metaDataKey)) {
            return null;
        }
        String result = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    result = info.metaData.getString(metaDataKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /* User Variables */

    /**
     * 设置 string 型 联合users的 User Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setUserStringVar(String key, String value) {
        // String variables need both a non-empty key and a non-empty value. The Number and Boolean
        // variants check only the key, so a null value is passed on to the SDK.
        if (StringUtils.isNullString(key) || StringUtils.isNullString(value)) {
            return;
        }
        GrowingIO.getInstance().setPeopleVariable(key, value);
    }

    /**
     * 设置 number 型 联合users的 User Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setUserNumberVar(String key, Number value) {
        if (StringUtils.isNullString(key)) {
            return;
        }
        GrowingIO.getInstance().setPeopleVariable(key, value);
    }

    /**
     * 设置 boolean 型 联合users的 User Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setUserBoolVar(String key, Boolean value) {
        if (StringUtils.isNullString(key)) {
            return;
        }
        GrowingIO.getInstance().setPeopleVariable(key, value);
    }

    /**
     * Set People Variable Key-ValueArray
     * @param vars See Documents of GrowingIO, Type: [String=String,Number,Boolean,String[],Number[]]
     */
    public static void setUserVars(JSONObject vars) {
        // A null object is ignored; its contents are not checked here.
        if (vars == null) {
            return;
        }
        GrowingIO.getInstance().setPeopleVariable(vars);
    }

    /* Page Variables */

    /**
     * 设置 string 型 联合pages的 Page Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setPageStringVar(Activity activity, String key, String value) {
        // Same rule as setUserStringVar: both key and value must be non-empty.
        if (StringUtils.isNullString(key) || StringUtils.isNullString(value)) {
            return;
        }
        GrowingIO.getInstance().setPageVariable(activity, key, value);
    }

    /**
     * 设置 number 型 联合pages的 Page Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setPageNumberVar(Activity activity, String key, Number value) {
        if (StringUtils.isNullString(key)) {
            return;
        }
        GrowingIO.getInstance().setPageVariable(activity, key, value);
    }

    /**
     * 设置 boolean 型 联合pages的 Page Variables
     * @param key Variables name
     * @param value Variables value
     */
    public static void setPageBoolVar(Activity activity, String key, Boolean value) {
        if (StringUtils.isNullString(key)) {
            return;
        }
        GrowingIO.getInstance().setPageVariable(activity, key, value);
    }

    /**
     * Set Page Variable Key-ValueArray
     * @param vars See Documents of GrowingIO, Type: [String=String,Number,Boolean,String[],Number[]]
     */
    public static void setPageVars(Activity activity, JSONObject vars) {
        if (vars == null) {
            return;
        }
        GrowingIO.getInstance().setPageVariable(activity, vars);
    }

    /* Tracker */

    public static void trackWithProps(String tag, String[] keys, String[] values) throws JSONException {
        // A null keys array tracks nothing.
        if (keys == null) {
            return;
        }
        GrowingIO giIo = GrowingIO.getInstance();
        JSONObject propsObj = new JSONObject();
        // values must have at least keys.length entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keys.length; ++i) {
            // A null value leaves the key out of the object, and a null key throws JSONException.
            propsObj.put(keys[i], values[i]);
        }
        giIo.track(tag, propsObj);
    }

    public static void track(String tag) {
        GrowingIO.getInstance().track(tag);
    }

    public static void clearUserId() {
        GrowingIO.getInstance().clearUserId();
    }

}
