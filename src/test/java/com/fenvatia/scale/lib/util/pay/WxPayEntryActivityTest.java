/*
 * Checks the WeChat payment path on a phone without WeChat. pay first reports RESULT_NOT_INSTALLED
 * to the callback. The test then packs a cancelled PayResp the way the SDK's sender does and lets
 * MMessageActV2.send start the entry screen. It checks that the manifest resolves
 * <package>.wxapi.WXPayEntryActivity to WxPayEntryActivity and launches that screen with the same
 * intent. The callback must then receive the cancel, and the screen must finish.
 */
package com.fenvatia.scale.lib.util.pay;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxPayEntryActivityTest {

    /**
     * Without WeChat on the phone a payment is refused as not installed; the result that WeChat hands
     * to <package>.wxapi.WXPayEntryActivity reaches the payment's callback and closes the screen.
     */
    @Test
    public void weChatResultReachesThePaymentAndClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The list keeps callback order, and the assertion compares the whole list.
        List<String> results = new ArrayList<>();
        WxPayHelper.init(app, "wx-test");
        WxPayHelper.getInstance().pay("{\"appid\":\"wx-test\"}", new WxPayHelper.WxPayCallback() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onError(int reason) {
                results.add("error " + reason);
            }

            @Override
            public void onCancel() {
                results.add("cancelled");
            }
        });

        // WeChat answers, as its SDK sends it, that the user cancelled
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx-test";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send starts an activity on the shadow application instead of delivering it, so the
        // intent it recorded is taken from there.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        ResolveInfo entry = app.getPackageManager().resolveActivity(intent, 0);
        // A set targetActivity means the resolved entry is an alias whose target is
        // WxPayEntryActivity.
        assertEquals(WxPayEntryActivity.class.getName(), entry.activityInfo.targetActivity);

        WxPayEntryActivity screen = Robolectric.buildActivity(WxPayEntryActivity.class, intent).setup().get();

        // The not-installed error from pay comes first, then the cancel delivered through the
        // entry screen.
        assertEquals("[error " + WxPayHelper.RESULT_NOT_INSTALLED + ", cancelled]", results.toString());
        assertTrue(screen.isFinishing());
    }
}
