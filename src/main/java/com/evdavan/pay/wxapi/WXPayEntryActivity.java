/*
 * Receives WeChat OpenSDK callbacks after a payment and turns them into a local broadcast for the
 * pay module. Intents reaching handleIntent and onNewIntent go to an IWXAPI; the SDK then calls
 * onResp, and pay responses are mapped to a result code and sent through LocalBroadcastManager
 * before the activity finishes.
 */
package com.evdavan.pay.wxapi;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.ui.BaseFragmentActivity;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseFragmentActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI wxApi;

    @Override
    protected void initContent() {
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The API is created per intent with the app id from EvdavanPayManager. onNewIntent relies
        // on this field already being set here.
        wxApi = WXAPIFactory.createWXAPI(this, EvdavanPayManager.getInstance(this).getServerName());
        boolean result = false;
        try {
            // Passes getIntent() rather than the intent parameter; if the SDK does not recognise
            // it or throws, close() is called and nothing is broadcast from here.
            result = wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            close();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent runs first so later getIntent() calls see the newest intent; the return value
        // is ignored, so an unrecognised new intent does not close the activity.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp commandResult) {
        LogUtil.info(TAG, "baseresp.getType = " + commandResult.getType());
        // Only pay responses are handled; other response types are logged and ignored.
        if (commandResult.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            handlePayResult(commandResult);
        }
    }

    private void handlePayResult(BaseResp commandResult) {
        LogUtil.info(TAG, "onCommandPay errorCode-errStr " + commandResult.errCode + "-" + commandResult.errStr);
        // Success maps to 0 and user cancel to 1; a general error shows a toast and broadcasts -1
        // with the SDK code and message as extras. Any other errCode sends nothing and does not
        // finish the activity here.
        switch (commandResult.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                sendResult(0);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                sendResult(1);
                break;
            case BaseResp.ErrCode.ERR_COMM:
            	if (!TextUtils.isEmpty(commandResult.errStr)) {
            		ToastUtils.showLongToast(getApplicationContext(), commandResult.errStr);
            	} else {
                	ToastUtils.showLongToast(getApplicationContext(), PayResources.getString(this, "lib_pay_failed_please_retry"));
            	}
            	Bundle bundle = new Bundle();
            	bundle.putInt("pay_result_code", commandResult.errCode);
            	bundle.putString("pay_result_msg", commandResult.errStr);
                sendResultBroadcast(-1, bundle);
                break;
        }
    }

    private void sendResult(int result) {
        sendResultBroadcast(result, null);
    }

    private void sendResultBroadcast(int result, Bundle bundle) {
        // Listeners read the result from "pay_result_param", plus "pay_result_code" and
        // "pay_result_msg" in the error case; finish() follows the send, so each broadcast result
        // also closes this screen.
        String action = PayResources.getResultAction(context);
        Intent intent = new Intent(action);
        intent.putExtra("pay_result_param", result);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        finish();

    }
}
