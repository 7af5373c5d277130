/*
 * Drives WeChat payment for one app id. The constructor registers the app id with the WeChat API,
 * init registers a one-shot local receiver for the result broadcast, and pay sends the request.
 * init must come before pay, because the result broadcast only reaches a receiver that is already
 * registered. The receiver maps the broadcast's code to success, cancel or failure with pay type
 * 9.
 */
package com.evdavan.pay.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.ui.WebPaymentFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat PayReq with the app id set as the server name, and reports the result that
 * WXPayEntryActivity broadcasts as pay type 9.
 */
public class WeChatPayManager {

    private static final int PAY_TYPE = 9;

    // 微信支持的最小版本
    private static final int MIN_WXPAY_SUPPORTED_VERSION = 570425345;

    private Context context;
    private IWXAPI wxApi;
    private PayCallback callback;
    private BroadcastReceiver resultReceiver;

    public WeChatPayManager(Context context) {
        // Only the application context is kept, so the instance holds no activity.
        this.context = context.getApplicationContext();
        // The WeChat app id is the server name held by the pay manager.
        String appId = EvdavanPayManager.getInstance(context).getServerName();
        wxApi = WXAPIFactory.createWXAPI(this.context, appId, true);
        wxApi.registerApp(appId);
    }

    public boolean isWeChatSupported() {
        // True only when WeChat is installed and its reported API level reaches the minimum
        // constant.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= MIN_WXPAY_SUPPORTED_VERSION;
    }

    /**
     * Listens for one result; a later init replaces the earlier listener.
     */
    public void init(Activity activity, PayCallback callback) {
        this.callback = callback;
        final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Drops an earlier unanswered listener, so at most one result receiver is registered at a
        // time.
        if (resultReceiver != null) {
            broadcastManager.unregisterReceiver(resultReceiver);
        }
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters itself first, so each init yields at most one callback.
                broadcastManager.unregisterReceiver(this);
                resultReceiver = null;
                // 0 success, 1 cancel, anything else an error with WeChat's code and message
                int payResult = intent.getIntExtra("pay_result_param", -1);
                if (payResult == 0) {
                    // Reads the field rather than the init parameter, so the callback from the
                    // latest init is the one called.
                    WeChatPayManager.this.callback.onSuccess(PAY_TYPE);
                } else if (payResult == 1) {
                    WeChatPayManager.this.callback.onCancel(PAY_TYPE);
                } else {
                    WeChatPayManager.this.callback.onFail(PAY_TYPE, intent.getIntExtra("pay_result_code", -1),
                            intent.getStringExtra("pay_result_msg"));
                }
            }
        };
        // Listens for the package-specific action built by PayResources.
        broadcastManager.registerReceiver(resultReceiver, new IntentFilter(PayResources.getResultAction(activity)));
    }

    /**
     * payParam is the decrypted "key=value&..." string of the order's WeChat parameters.
     */
    public void pay(String payParam) {
        // buildPayReq turns the key=value string into the PayReq fields before the request is sent
        // to WeChat.
        PayReq request = WebPaymentFragment.buildPayReq(payParam);
        wxApi.sendReq(request);
    }
}
