/*
 * Runs an Alipay payment through PayTask on a background thread and reports the outcome on the
 * thread that called pay, through a Handler. The raw result string is searched for the
 * resultStatus={...} value, which selects one AlipayCallback method. The order string and callback
 * are kept in fields and read only when the thread and the posted runnable run. A second pay call
 * made before the first result arrives therefore changes where that result goes.
 */
package com.fenvatia.scale.lib.util.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {
    /**
     * Reason codes passed to onError.
     */
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_PARAM_ERROR = 2;
    public static final int RESULT_NETWORK_ERROR = 3;

    private PayTask payTask;
    private String orderInfo;

    private AlipayCallback callback;

    public AlipayHelper(Context context) {
        // The context must be an Activity; any other type makes this cast throw.
        payTask = new PayTask((Activity) context);
    }

    public interface AlipayCallback {
        void onSuccess();
        void onError(int reason);
        void onPending();
        void onCancel();
    }

    public void pay(String paramsJson, final AlipayCallback callback) {
        // Binds to the calling thread's looper, so pay must be called from a thread that has one.
        final Handler handler = new Handler();
        orderInfo = paramsJson;
        this.callback = callback;
        Log.d("action", "alipay params " + paramsJson);

        Thread payThraed = new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks until the payment flow returns, which is why it runs off the
                // calling thread.
                final String result = payTask.pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AlipayHelper.this.callback == null) {
                            return;
                        }
                        if (result == null) {
                            AlipayHelper.this.callback.onError(RESULT_ERROR);
                            return;
                        }
                        Log.d("action", "alipay " + result);
                        // 14 is the length of "resultStatus={", so start points at the value. For
                        // "resultStatus={9000};memo={}" the substring is "9000".
                        int start = result.indexOf("resultStatus={") + 14;
                        int end = result.indexOf("}", start);
                        final String resultStatus = result.substring(start, end);
                        Log.d("action", "alipay resultStatus " + resultStatus);

                        // Statuses other than these five produce no callback.
                        if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
                            AlipayHelper.this.callback.onSuccess();
                        } else if (TextUtils.equals(resultStatus, "8000")) {// 支付中
                            AlipayHelper.this.callback.onPending();
                        } else if (TextUtils.equals(resultStatus, "6001")) {// 用户取消
                            AlipayHelper.this.callback.onCancel();
                        } else if (TextUtils.equals(resultStatus, "6002")) {// 网络问题
                            AlipayHelper.this.callback.onError(RESULT_NETWORK_ERROR);
                        } else if (TextUtils.equals(resultStatus, "4000")) {// 其他错误
                            AlipayHelper.this.callback.onError(RESULT_PARAM_ERROR);
                        }
                    }
                });
            }
        });
        payThraed.start();
    }
}
