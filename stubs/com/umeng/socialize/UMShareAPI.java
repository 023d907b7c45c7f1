/*
 * Stand-in for Umeng's social SDK sign-in (not served on Maven Central), which hands the login to
 * the WeChat, QQ or Weibo app and reports the platform account back. No platform app is here, so
 * this plain stand-in plays the platform on the device: the first sign-in to a platform makes that
 * platform's account on this device (a random openid and unionid, kept in the app's preferences),
 * each sign-in issues a fresh access token, and deleteOauth forgets the token. The answer carries
 * the keys the app reads for each platform; the account has no name or picture.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** The action code of a profile request, as reported to the listener. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final SharedPreferences accounts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        accounts = context.getApplicationContext().getSharedPreferences("umeng_platform_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        accounts.edit().remove(media + ".token").commit();
        if (listener != null) {
            handler.post(() -> listener.onComplete(media, 1, new HashMap<String, String>()));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        listener.onStart(media);
        handler.post(() -> listener.onComplete(media, ACTION_GET_PROFILE, profile(media)));
    }

    /** The platform reports through the activity's result; this stand-in answers at once instead. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> profile(SHARE_MEDIA media) {
        String openid = stored(media + ".openid");
        String unionid = stored(media + ".unionid");
        String token = accounts.getString(media + ".token", null);
        if (token == null || config.needAuthOnGetUserInfo) {
            token = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(media + ".token", token).commit();
        }
        Map<String, String> data = new HashMap<>();
        if (media == SHARE_MEDIA.SINA) {
            data.put("id", openid);
            data.put("accessToken", token);
        } else if (media == SHARE_MEDIA.QQ) {
            data.put("openid", openid);
            data.put("unionid", unionid);
            data.put("access_token", token);
        } else {
            data.put("openid", openid);
            data.put("unionid", unionid);
            data.put("accessToken", token);
        }
        return data;
    }

    private String stored(String key) {
        String value = accounts.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            accounts.edit().putString(key, value).commit();
        }
        return value;
    }
}
