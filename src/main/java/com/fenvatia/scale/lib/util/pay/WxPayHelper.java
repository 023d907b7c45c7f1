/*
 * Wraps the payment SDK's IWXAPI. init builds one process-wide instance registered with an app id,
 * and pay checks a JSON order and sends a PayReq. onPayResult, called by WxPayEntryActivity, maps
 * the returned code to the stored callback and then clears it, so each pay call receives at most
 * one result that way. Input errors are reported before pay returns.
 */
package com.fenvatia.scale.lib.util.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayHelper {
    public static final int RESULT_NOT_INSTALLED = 1;
    public static final int RESULT_INVALID_PARAMS = 2;
    public static final int RESULT_ERROR = 3;

    /**
     * Set only by init and null until then, which WxPayEntryActivity checks; later init calls,
     * even with a different app id, are ignored.
     */
    private static WxPayHelper instance = null;
    private IWXAPI wxApi;

    private String payParams;
    private WxPayCallback callback;

    public interface WxPayCallback {
        void onSuccess();
        void onError(int reason);
        void onCancel();
    }

    public static void init(Context context, String appid) {
        if (instance == null) {
            instance = new WxPayHelper(context, appid);
        }
    }

    public static WxPayHelper getInstance() {
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * The constructor is public, but only the instance made by init is reached by getInstance and
     * so receives results.
     */
    public WxPayHelper(Context context, String appid) {
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(appid);
    }

    public void pay(String paramsJson, WxPayCallback callback) {
        payParams = paramsJson;
        this.callback = callback;

        if (!isWxAvailable()) {
            if (this.callback != null) {
                this.callback.onError(RESULT_NOT_INSTALLED);
            }
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onError(RESULT_INVALID_PARAMS);
            }
            return;
        }

        // optString returns an empty string for a missing key, so a missing field and an empty
        // field are rejected alike. All seven must be present.
        if (TextUtils.isEmpty(json.optString("appid"))
                || TextUtils.isEmpty(json.optString("partnerid"))
                || TextUtils.isEmpty(json.optString("prepayid"))
                || TextUtils.isEmpty(json.optString("package"))
                || TextUtils.isEmpty(json.optString("noncestr"))
                || TextUtils.isEmpty(json.optString("timestamp"))
                || TextUtils.isEmpty(json.optString("sign"))
        ) {
        // invalid params
            if (this.callback != null) {
                this.callback.onError(RESULT_INVALID_PARAMS);
            }
            return;
        }

        Log.d("action", "wxpay param " + json);
        PayReq req = new PayReq();
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign= json.optString("sign");

        wxApi.sendReq(req);
    }

    // Called by WxPayEntryActivity
    public void onPayResult(int resultCode) {
        if (callback == null) {
            return;
        }

        // 0 means success, -1 an error and -2 a user cancel. Any other code calls nothing but
        // still clears the callback.
        if (resultCode == 0) {
            callback.onSuccess();
        } else if (resultCode == -1) {
            callback.onError(RESULT_ERROR);
        } else if (resultCode == -2) {
            callback.onCancel();
        }
        callback = null;
    }

    private boolean isWxAvailable() {
        // Requires the app to be installed and its reported API level to be at least a fixed
        // minimum.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345;
    }
}
