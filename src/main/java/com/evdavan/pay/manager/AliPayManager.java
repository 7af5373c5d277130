/*
 * Starts an Alipay payment and turns the launcher's reply into PayCallback calls. Each pay creates
 * a fresh main-thread Handler that receives the raw result message. PayJsonParser reads the
 * message, and success, cancel or failure is then reported with pay type 6.
 */
package com.evdavan.pay.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evdavan.pay.alipayplugin.AlipayPayLauncher;
import com.evdavan.pay.bean.AlipayPluginResult;
import com.evdavan.pay.net.PayJsonParser;
import com.evdavan.sdk.util.LogUtil;

/**
 * Pays an order with the Alipay SDK through AlipayPayLauncher and reports the outcome as pay
 * type 6.
 */
public class AliPayManager {

    private static final String TAG = "AliPayManager";
    private static final int PAY_TYPE = 6;
    private static final int MSG_PAY_RESULT = 1000;

    /**
     * The callback runs on the main thread once the Alipay SDK returns; a result that cannot be
     * parsed is reported as a failure with code -1.
     */
    public void pay(String payInfo, Activity activity, final PayCallback callback) {
        // Bound to the main looper, so the callback runs there whatever thread payAsync replies
        // from.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != MSG_PAY_RESULT) {
                    return;
                }
                LogUtil.verbose(TAG, String.valueOf(msg.obj));
                // A null message object and an unparsable string both end as a null result.
                AlipayPluginResult result = msg.obj == null ? null : PayJsonParser.parseAlipayResult(msg.obj.toString());
                if (result == null) {
                    callback.onFail(PAY_TYPE, -1, "");
                } else if (result.isSuccess()) {
                    callback.onSuccess(PAY_TYPE);
                } else if (result.isCancelled()) {
                    callback.onCancel(PAY_TYPE);
                } else {
                    callback.onFail(PAY_TYPE, result.getCode(), result.getMsg());
                }
            }
        };
        // payAsync is given the message code so its reply reaches handleMessage; messages with any
        // other code are ignored above.
        new AlipayPayLauncher().payAsync(payInfo, handler, MSG_PAY_RESULT, activity);
    }
}
