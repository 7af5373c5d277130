/*
 * Runs WeChat login through the WeChat OpenSDK. attach creates and registers an IWXAPI using the
 * app id from AppPreferences, and login sends a SendAuth request with the snsapi_userinfo scope.
 * WeChat's reply reaches handleIntent, which lets the SDK call onResp on the given handler. A
 * successful auth code goes to a UsernameLoginTask, and every other outcome is reported to
 * LoginManager2 as a failure. attach must run before handleIntent, because api stays null until
 * then.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.task.UsernameLoginTask;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinLoginHandler extends AbstractLoginHandler implements IWXAPIEventHandler {

    private static final String TAG = "WeixinLogin";

    private IWXAPI api;

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        final String weixinAppID = AppPreferences.getInstance().getWeixinAppId(activity);
        LogUtil.debug(TAG, "loginOtherPlatform: weixinAppID = " + weixinAppID);
        api = WXAPIFactory.createWXAPI(appContext, weixinAppID, true);
        api.registerApp(weixinAppID);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth responses are acted on; any other response type falls through the switch and
        // is ignored.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuthResponse((SendAuth.Resp) baseResp);
                break;
        }
    }

    @Override
    public void login() {
        final Activity activity = getActivity();
        // Returns quietly if the handler was never attached or the activity is gone, so nothing is
        // sent and no failure is reported.
        if (activity == null || api == null) {
            return;
        }

        // Without the WeChat app installed, the user sees a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLongToast(activity, ResourceUtil.getString(activity, "lib_not_install_webchat"));
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The result does not come back here; it arrives later in onResp once handleIntent
        // receives WeChat's callback intent.
        api.sendReq(req);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        return api.handleIntent(intent, eventHandler);
    }

    private void handleAuthResponse(SendAuth.Resp resp) {
        // Denial and cancel report fixed reasons; any other error code reports errStr, or the
        // number when errStr is empty, so errCode -1 with no errStr reports "-1".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String code = resp.code;
                Log.i("WXEntryActivity", "onResp: code received");
                Log.i("WXEntryActivity", "onResp: state== " + resp.state);
                loginWithCode(code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LoginManager2.getInstance().reportLoginFailure(appContext, CommonUtils.WECHAT_NAME, CommonUtils.FAILURE_STATE, "auth denied");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LoginManager2.getInstance().reportLoginFailure(appContext, CommonUtils.WECHAT_NAME, CommonUtils.FAILURE_STATE, "user cancel");
                break;
            default:
                String errorCode = TextUtils.isEmpty(resp.errStr) ? String.valueOf(resp.errCode) : resp.errStr;
                LoginManager2.getInstance().reportLoginFailure(appContext, CommonUtils.WECHAT_NAME, CommonUtils.FAILURE_STATE, errorCode);
                break;
        }
    }

    /**
     * If the activity is gone or the network is down, the code is dropped without reporting;
     * otherwise UsernameLoginTask exchanges it.
     */
    private void loginWithCode(String code) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (!NetworkUtil2.getInstance(activity).isNetworkAvailable()) {
            return;
        }
        new UsernameLoginTask(activity, code)
                .setKeepActivity(isLoadingShown())
                .setShowDialog(isSilentMode())
                .executeTask();
    }
}
