/*
 * Exposes methods to JavaScript running in a WebView for a signed handshake. getToken must run
 * first: it records the device number, a seconds timestamp and an MD5 token in fields that
 * getAppInfo and getUserInfo read later. getUserInfo accepts only the token issued by getToken
 * plus a matching MD5 over user, device, timestamp, that token and a service key, and answers with
 * a JSON object carrying a further signature. The device number is the IMEI left-padded with
 * zeros.
 */
package com.fenvatia.scale.common.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.fenvatia.scale.common.FDJsonUtil;
import com.fenvatia.scale.common.NetworkUtils;
import com.fenvatia.scale.common.lib.AppConstants;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.AppInfoUtils;
import com.fenvatia.scale.lib.util.Md5Utils;

public class JsBridge {

    private Context mContext;
    private int userId;
    private String deviceNO;
    public static final int UUID_LENGTH = 32;
    private String client_key;
    private String client_time;
    private String client_token;
    private int registerType;

    public JsBridge(Context mContext,int userId,int registerType) {
        this.mContext = mContext;
        this.registerType = registerType;
        this.userId =userId ;
    }

    /**
     * Example: user 42, device number D, time T and web key K hash the string "42DTK". Any
     * exception, such as the telephony lookup failing, yields "" instead of JSON.
     */
    @JavascriptInterface
    public String getToken() {

        try {
            deviceNO = getUUID(mContext);
            client_time = (System.currentTimeMillis()/1000) + "";

            client_key = userId + deviceNO + client_time+ AppConstants.getWebKey(mContext);
            client_token = Md5Utils.getStringMd5(client_key);

            return  "{\"userId\":\""+ userId +"\",\"deviceNo\":\""+ deviceNO +"\",\"time\":\"" + client_time +"\",\"token\":\""+client_token+"\"}";
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * code is the time from the last getToken call; before any such call it is null and the
     * concatenations turn it into the text "null".
     */
    @JavascriptInterface
    public String getAppInfo() {

        String code = client_time;
        String token = Md5Utils.getStringMd5(client_time + AppConstants.getServiceKey(mContext));
        String mobilemac;
        String brand = "";
        String appver = "";
        String sysver = "";
        String channel = "";
        String net = "";

        try {
            mobilemac = JsBridge.getUUID(mContext);
            brand = android.os.Build.BRAND;
            appver = AppInfoUtils.getAppVersion(mContext);
            sysver = android.os.Build.VERSION.SDK_INT + "";
            channel = AppInfoUtils.getChannel(mContext);
            net = NetworkUtils.getNetworkType(mContext) + "";

            return "{\"code\":\"" + code + "\",\"token\":\"" + token + "\"," +
                    "\"mobilemac\":\"" + mobilemac + "\",\"brand\":\"" + brand + "\"," +
                    "\"appver\":\"" + appver + "\",\"sysver\":\"" + sysver + "\"," +
                    "\"channel\":\"" + channel + "\",\"net\":\"" + net + "\"}";
        } catch (Exception e) {
            Logger.error(e.toString());
            return "";
        }


    }

    /**
     * Two checks in order: code must equal the token from the last getToken, then token must equal
     * MD5 of userId + device number + ts + code + service key. A null argument, a failed check or
     * an exception gives "".
     */
    @JavascriptInterface
    public String getUserInfo(String code, String ts, String token) {

        if (code == null || token == null) {
            return "";
        }

        if (!code.equals(client_token)) {
            return "";
        }

        try {
            client_key = userId + deviceNO + ts + code + AppConstants.getServiceKey(mContext);

            String clientToken = Md5Utils.getStringMd5(client_key);

            if (!clientToken.equals(token)) {
                return "";
            }

            TokenInfo info= new TokenInfo();

            info.setUid(userId + "");
            info.setLoginType(registerType + "");
            info.setTime((System.currentTimeMillis()/1000) + "");
            info.setToken(code);
            info.setToken1(token);

            // token2 signs the returned fields: MD5 over userId, device number, login type, the
            // current time, both tokens and the service key, in that order.
            client_key = userId + deviceNO + info.getLoginType() + info.getTime() + info.getToken()+ info.getToken1() + AppConstants.getServiceKey(mContext);

            info.setToken2(Md5Utils.getStringMd5(client_key));
            return FDJsonUtil.toJson(info);

        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return  "";
    }

    /**
     * 获取唯一标识UUID
     *
     * @param context 调用者活动空间
     * @return UUID
     */
    private static String getUUID(Context context) {
        // Pads with leading zeros to 32 characters: a 15-digit IMEI gets 17 zeros in front, an
        // empty IMEI gives 32 zeros, and an IMEI of 32 or more characters comes back unpadded. A
        // null context gives null.
        if (context == null) {
            return null;
        }
        String imei = getIMEI(context);

        int length = 0;
        if (imei != null) {
            length += imei.length();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < UUID_LENGTH - length; i++) {
            sb.append('0');
        }

        if (imei != null) {
            sb.append(imei);
        }

        return sb.toString();
    }

    private static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // A null device id is turned into "" so getUUID always has a string to pad.
        String imei = telephonyManager.getDeviceId();

        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * Filled by getUserInfo and handed to FDJsonUtil.toJson to form the reply.
     */
    public class TokenInfo {
        private String loginType;
        private String time;
        private String token;
        private String token1 ;
        private String token2 ;
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getToken1() {
            return token1;
        }

        public void setToken1(String token1) {
            this.token1 = token1;
        }

        public String getToken2() {
            return token2;
        }

        public void setToken2(String token2) {
            this.token2 = token2;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    @JavascriptInterface
    public void gotoActivity(String string) {
        // The string is taken as an Intent action, and the activity is started from the bridge's
        // stored context.
        Intent intent = new Intent(string);

        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public String getClientName() {
        return "Android";
    }

    @JavascriptInterface
    public String test() {
        return "I from Android!!";
    }

}
