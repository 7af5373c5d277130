/*
 * Runs TapTap login and passes the resulting access token to the mobile login task. attach reads
 * the client id and client token from preferences and initializes the TapTap SDK only when the id
 * is non-empty; login then asks for the public_profile scope. On success, with an activity and the
 * network available, the token's kid and mac key start MobileLoginTask. Cancel and failure show a
 * toast and report a TapTap failure through the application context.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.text.TextUtils;

import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.task.MobileLoginTask;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

public class TapLoginHandler extends AbstractLoginHandler {

    private static final String TAG = "TaptapLoginHandler";
    /**
     * Null until attach runs, and login does nothing while it is null.
     */
    private String clientId;

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        clientId = AppPreferences.getInstance().getTaptapClientId(activity);
        String clientToken = AppPreferences.getInstance().getTaptapClientToken(activity);
        if (!TextUtils.isEmpty(clientId)) {
            // The SDK is initialized on each attach with the stored client id and token; its log
            // switch follows LogUtil's debug flag.
            TapTapSdkOptions tapSdkOptions = new TapTapSdkOptions(clientId, clientToken,
                    0);
            tapSdkOptions.setScreenOrientation(1);
            tapSdkOptions.setEnableLog(LogUtil.getDebugEnabled());
            TapTapSdk.init(activity, tapSdkOptions);
        } else {
            // Without a client id the SDK is left uninitialized and only a warning is logged.
            LogUtil.warn(TAG, "onCreate: getClientId failed");
        }
    }

    @Override
    public void login() {
        if (clientId != null) {
            Activity activity = getActivity();
            if (activity != null) {
                // The callback is created per login call and reads the handler's flags only when
                // it runs.
                TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"},
                        new TapTapCallback<TapTapAccount>() {
                            @Override
                            public void onSuccess(TapTapAccount tapTapAccount) {
                                LogUtil.debug(TAG, "TapTap authorization succeed");
                                // The activity is read again because this callback runs after the
                                // login flow, when it may already be gone.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // When offline, the token is dropped without a toast or a
                                    // failure report.
                                    if (!NetworkUtil2.getInstance(activity).isNetworkAvailable()) {
                                        return;
                                    }
                                    // The token's kid and mac key, not a single access token
                                    // string, are what the task receives.
                                    new MobileLoginTask(activity, tapTapAccount.getAccessToken().getKid(), tapTapAccount.getAccessToken().getMacKey())
                                            .setKeepActivity(isLoadingShown())
                                            .setShowDialog(isSilentMode())
                                            .executeTask();
                                }
                            }

                            @Override
                            public void onCancel() {
                                LogUtil.debug(TAG, "TapTap authorization cancelled");
                                Activity activity = getActivity();
                                if (activity != null) {
                                    ToastUtils.showLongToast(activity, ResourceUtil.getStringByName(activity, "lib_user_cancel"));
                                }
                                // The failure is reported whether or not a toast could be shown.
                                LoginManager2.getInstance().reportLoginFailure(
                                        appContext,
                                        CommonUtils.TAPTAP_NAME,
                                        CommonUtils.FAILURE_STATE,
                                        "user cancel");
                            }

                            @Override
                            public void onFail(TapTapException e) {
                                LogUtil.debug(TAG, "TapTap authorization failed. cause: " + e.getMessage());
                                Activity activity = getActivity();
                                if (activity != null) {
                                    // The toast text is the localized error prefix followed by the
                                    // exception message.
                                    ToastUtils.showLongToast(activity, ResourceUtil.getStringByName(activity, "lib_login_error") + e.getMessage());
                                }
                                LoginManager2.getInstance().reportLoginFailure(
                                        appContext,
                                        CommonUtils.TAPTAP_NAME,
                                        CommonUtils.FAILURE_STATE,
                                        e.getMessage());
                            }
                        });
            }
        }
    }
}
