/*
 * Receives the result intent of a WeChat payment, forwards the error code to the shared
 * WxPayHelper and closes itself. onCreate and onNewIntent both pass the intent to the helper's
 * API, which calls back onResp. If WxPayHelper.init has not run, the activity finishes as soon as
 * it is created.
 */
package com.fenvatia.scale.lib.util.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WxPayHelper.getInstance() != null) {
            WxPayHelper.getInstance().getWxApi().handleIntent(getIntent(), this);
        } else {
            finish();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent delivered.
        setIntent(intent);
        if (WxPayHelper.getInstance() != null) {
            WxPayHelper.getInstance().getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded and finish the activity; other response types leave it
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WxPayHelper.getInstance() != null) {
            Log.d("action", "erbase Resprstr=" + resp.transaction + " " + resp.openId);
            if (resp.errStr != null) {
                Log.d("action", "errstr=" + resp.errStr);
            }
            WxPayHelper.getInstance().onPayResult(resp.errCode);
            finish();
        }
    }
}
