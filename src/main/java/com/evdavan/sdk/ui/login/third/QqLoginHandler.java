/*
 * Runs QQ login through the Tencent SDK and hands the returned token to the account login task.
 * attach creates the Tencent instance when a QQ app id is configured, and login starts the SDK
 * flow. The host must route activity results into onActivityResult, which passes the two QQ
 * request codes to the SDK. The SDK then calls uiListener: its onComplete drops empty responses
 * and its override calls loginWithToken, while errors and cancels show a toast and report a QQ
 * failure.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.task.AccountLoginTask;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHandler extends AbstractLoginHandler {

    private static final String TAG = "QQLogin";

    /**
     * Stays null when no QQ app id is configured or attach was not called, and login then does
     * nothing.
     */
    private Tencent tencent;


    class BaseQqUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                LogUtil.debug(TAG, "onComplete: 返回为空 登录失败");
                return;
            }
            // The cast assumes the SDK returns a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                LogUtil.debug(TAG, "onComplete: 返回为空 登录失败");
                return;
            }
            LogUtil.debug(TAG, "onComplete: 登录成功");
            onAuthResult(jsonResponse);
        }

        /**
         * Does nothing by default; uiListener overrides it to continue the login.
         */
        protected void onAuthResult(JSONObject jsonResponse) {
        }

        @Override
        public void onError(UiError e) {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtils.showLongToast(activity, ResourceUtil.getStringByName(activity, "lib_login_error") + e.errorDetail);
            }
            // Reported even when the activity is gone, through the application context saved by
            // attach.
            LoginManager2.getInstance().reportLoginFailure(
                    appContext,
                    CommonUtils.QQ_NAME,
                    CommonUtils.FAILURE_STATE,
                    e.errorDetail);
        }

        @Override
        public void onCancel() {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtils.showLongToast(activity, ResourceUtil.getStringByName(activity, "lib_user_cancel"));
            }
            LoginManager2.getInstance().reportLoginFailure(
                    appContext,
                    CommonUtils.QQ_NAME,
                    CommonUtils.FAILURE_STATE,
                    "user cancel");
        }

        @Override
        public void onWarning(int code) {
            LogUtil.warn(TAG, "onWarning: " + code);
        }
    }


    /**
     * The same instance is given to the SDK at login and when activity results are forwarded, so
     * successful responses always reach loginWithToken.
     */
    IUiListener uiListener = new BaseQqUiListener() {
        @Override
        protected void onAuthResult(JSONObject jsonResponse) {
            LogUtil.debug(TAG, "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            loginWithToken(jsonResponse);
        }
    };

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        String qqAppId = AppPreferences.getInstance().getQqAppId(activity);
        if (!StringUtils.isEmptyOrNull(qqAppId)) {
            tencent = Tencent.createInstance(qqAppId, activity);
        }
    }

    @Override
    public void login() {
        Activity activity = getActivity();
        if (tencent != null && activity != null) {
            tencent.login(activity, "all", this.uiListener);
        }
    }

    public void loginWithToken(JSONObject jsonObject) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // getString throws when any of the three keys is missing; the catch below then only
            // prints the stack trace and no task starts.
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            String open_id = jsonObject.getString("openid");
            if (!StringUtils.isEmptyOrNull(access_token) && !StringUtils.isEmptyOrNull(expires_in) && !StringUtils.isEmptyOrNull(open_id)) {
                // The token and open id are stored on the Tencent instance before the network
                // check, so they stay set even when offline.
                tencent.setAccessToken(access_token, expires_in);
                tencent.setOpenId(open_id);
                if (!NetworkUtil2.getInstance(activity).isNetworkAvailable()) {
                    return;
                }
                // Only the token and its expiry go to the task; the open id is kept on the Tencent
                // instance.
                new AccountLoginTask(activity, access_token, expires_in)
                        .setKeepActivity(isLoadingShown())
                        .setShowDialog(isSilentMode())
                        .executeTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // request codes used by the QQ SDK for login results
        if (requestCode == 11101
                || requestCode == 10102) {
            // Results with any other request code are ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public boolean isNativeLogin() {
        return true;
    }
}
