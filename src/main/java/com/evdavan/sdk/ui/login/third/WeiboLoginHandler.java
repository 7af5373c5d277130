/*
 * Runs Weibo login through the Weibo SDK and hands the access token to the phone login task.
 * attach creates the API object. login builds the auth info from the stored app key; while a
 * shared initialized flag is unset, it registers the app and calls login again from the init
 * callback, so the second pass authorizes. The host must forward activity results to
 * onActivityResult, which gives them to the SDK. The SDK then calls WeiboAuthListener, which
 * starts the task on success and shows a toast and reports a Weibo failure on cancel or error.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.content.Intent;

import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.task.PhoneLoginTask;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThirdPartyWorkaround;
import com.evdavan.sdk.util.ToastUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiboLoginHandler extends AbstractLoginHandler {

    private static final String TAG = "SinaLoginHandler";
    /**
     * Created by attach; login and onActivityResult use it, so attach must run first.
     */
    private IWBAPI wbApi;

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        wbApi = WBAPIFactory.createWBAPI(activity);
    }

    @Override
    public boolean isNativeLogin() {
        return true;
    }

    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        String sinaAppKey = AppPreferences.getInstance().getSinaAppKey(activity);
        // The redirect URL and the scope list are fixed strings; only the app key comes from
        // preferences.
        AuthInfo authInfo = new AuthInfo(activity, sinaAppKey, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The initialized flag is read through a static accessor outside this handler, so it stays
        // set across login calls and handler instances.
        if (!ThirdPartyWorkaround.isSinaInitialized()) {
            wbApi.registerApp(activity, authInfo, new SdkListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.info(TAG, "onInitSuccess: ");
                    // The flag is set before login is called again, so the second call takes the
                    // authorize branch instead of registering once more.
                    ThirdPartyWorkaround.setSinaInitialized(true);
                    WeiboLoginHandler.this.login();
                }

                @Override
                public void onInitFailure(Exception e) {
                    // An init failure is logged, shown to the user and reported as a login failure.
                    LogUtil.warn(TAG, "onInitFailure: " + e.getMessage());
                    Activity current = getActivity();
                    if (current != null) {
                        ToastUtils.showLongToast(current, e.getMessage());
                    }
                    LoginManager2.getInstance().reportLoginFailure(
                            appContext,
                            CommonUtils.WEIBO_NAME,
                            CommonUtils.FAILURE_STATE,
                            e.getMessage());
                }
            });
        } else {
            // With the SDK ready, authorization starts with a new listener each time.
            wbApi.authorize(getActivity(), new WeiboAuthListener());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        if (getActivity() != null) {
            // Every result is passed on without checking the request code.
            wbApi.authorizeCallback(getActivity(), requestCode, resultCode, data);
        }
    }

    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onComplete(final Oauth2AccessToken token) {
            Activity activity = getActivity();

            if (activity != null) {
                // The success toast appears before the token check, so a null token still shows it
                // but starts no task.
                ToastUtils.showShortToast(activity, ResourceUtil.getStringByName(activity, "lib_Sina_auth_success"));
                if (token != null) {
                    LogUtil.debug(TAG, "WbAuth onComplete");
                    if (!NetworkUtil2.getInstance(activity).isNetworkAvailable()) {
                        // When offline, the login stops here with no failure report.
                        return;
                    }
                    // The expiry is converted to text by concatenation; for example, 7200 becomes
                    // "7200".
                    new PhoneLoginTask(activity, token.getAccessToken(), "" + token.getExpiresTime())
                            .setKeepActivity(isLoadingShown())
                            .setShowDialog(isSilentMode())
                            .executeTask();
                }
            }
        }

        @Override
        public void onCancel() {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtils.showLongToast(activity, ResourceUtil.getStringByName(activity, "lib_Sina_auth_cancel"));
            }
            // Reported through the application context, so the report is made even when the
            // activity is gone.
            LoginManager2.getInstance().reportLoginFailure(
                    appContext,
                    CommonUtils.WEIBO_NAME,
                    CommonUtils.FAILURE_STATE,
                    "user cancel");

        }

        @Override
        public void onError(UiError e) {
            // The error code is only logged; the toast and the report use the message.
            LogUtil.error(TAG, "onError: " + e.errorCode + "----" + e.errorMessage);
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtils.showLongToast(activity, e.errorMessage);
            }
            LoginManager2.getInstance().reportLoginFailure(
                    appContext,
                    CommonUtils.WEIBO_NAME,
                    CommonUtils.FAILURE_STATE,
                    e.errorMessage);
        }
    }
}
