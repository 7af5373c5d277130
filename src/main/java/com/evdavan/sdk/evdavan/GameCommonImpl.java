/*
 * Implements the account API mostly by delegating to the CorePlatform singleton, covering login,
 * account checks, phone binding, real-name identification, sharing, payment, QR-code scanning and
 * passport binding. Most public methods first run the same guards: ClickGuard against repeated
 * taps, a current-account lookup and CorePlatform.ensureSession. When a guard fails they show a
 * toast and return. Login entry points store activation, login type and listener on CorePlatform,
 * load the app config, then reach autoLogin, which opens the default login page or revalidates the
 * stored account through LoginCallback. setRoleAndServer should run before openCustomerService,
 * which reads the role data it stores.
 */
package com.evdavan.sdk.evdavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.BasePayManager;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform.OnAdCallbackConfirmListener;
import com.evdavan.sdk.EvdavanPlatform.OnAuthListener;
import com.evdavan.sdk.EvdavanPlatform.OnBigRQueryStateListener;
import com.evdavan.sdk.EvdavanPlatform.OnBindPhoneListener;
import com.evdavan.sdk.EvdavanPlatform.OnBindWmPassportListener;
import com.evdavan.sdk.EvdavanPlatform.OnIdentificationListener;
import com.evdavan.sdk.EvdavanPlatform.OnIdentificationStateListener;
import com.evdavan.sdk.EvdavanPlatform.OnLoginListener;
import com.evdavan.sdk.EvdavanPlatform.OnPayProcessListener;
import com.evdavan.sdk.EvdavanPlatform.OnQrCodeValidateListener;
import com.evdavan.sdk.EvdavanPlatform.OnQueryAuthResultListener;
import com.evdavan.sdk.EvdavanPlatform.OnRegisterSuccessListener;
import com.evdavan.sdk.EvdavanPlatform.OnValidAccountListener;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.conversion.AdConversionHandler;
import com.evdavan.sdk.conversion.ConversionManager;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.manager.UserAuthManager;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.tencent.WeixinShareHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.auth.AuthRequests;
import com.evdavan.sdk.ui.game.GameSupportWebFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EvdavanEmailLoginFragment;
import com.evdavan.sdk.ui.login.NativeAccountLoginFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoTask;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.scanCode.task.ScanCodeTask;
import com.evdavan.sdk.ui.setting.AccountManagerFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.CheckUserIdentificationFragment;
import com.evdavan.sdk.ui.setting.LinkTortatixPassportFragment;
import com.evdavan.sdk.ui.setting.PersonHomeFragment;
import com.evdavan.sdk.ui.setting.task.AppConfigLoader;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.task.PassportTasks;
import com.evdavan.sdk.ui.setting.task.SendAuthCodeTask;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.PermissionChecker;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.HashMap;

/**
 * State kept here is read later from callbacks; most other state lives on CorePlatform and the
 * other singletons these methods call.
 */
public class GameCommonImpl implements AccountApi {

    private static final String TAG = "GameCommonI";

    /**
     * Static, so the value set through setCloudGameMode is shared by every instance and can be
     * read by the static LoginCallback when an automatic login fails.
     */
    private static boolean cloudGameMode;
    /**
     * Written by loginForGame before the app config loads and read by startLoginFlow inside the
     * loader callback; a second loginForGame call before that callback fires replaces the value
     * the first call set.
     */
    private boolean autoLoginEnabled;

    /**
     * Replaced on every getValidAccount call and never cleared, so notifyValidAccount reports to
     * the most recently given listener, also for the result of an earlier task that is still
     * running.
     */
    private OnValidAccountListener validAccountListener;

    @Override
    public void logoutAccount(Context context) {
        // Without a current account nothing is reported, cleared or dispatched.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        HashMap<String, String> params = CommonUtils.buildUidParams(context);
        // The logoutSDK event carries the uid parameters plus type 3.
        params.put("type", "3");
        DfgaManager.getInstance().sendEvent(context, 1, "logoutSDK", params);
        CorePlatform.getInstance().clearAccountData(context, account);
        // Login code 5 is also what LoginCallback dispatches after it clears the account in
        // cloud-game mode.
        CorePlatform.getInstance().dispatchLoginCode(context, 5);
    }

    @Override
    public void setCloudGameMode(boolean enabled) {
        cloudGameMode = enabled;
    }

    @Override
    public boolean isCurrentAccountTemporary(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            throw new IllegalStateException("必须登录后才可调用isCurrentAccountTemporary方法！");
        }
        // Only a platform value of exactly -1 counts as temporary; having no account throws
        // instead of returning false, so callers must be logged in first.
        return account.getPlatform() == -1;
    }

    @Override
    public void verifyPhoneState(final Context ctx) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        // The account is checked before ensureSession here, so a missing login shows the
        // not-logged-in toast even when the session could not be set up.
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_no_user_login"));
            return;
        }
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_init_app_error"));
            return;
        }
        // A phone bound locally starts auth-code verification at once; the GM check below runs
        // only when no phone is bound, so a GM account with a bound phone still reaches
        // verification.
        if (isHasBindCellphone(ctx)) {
            CellphoneAuthTasks task = new CellphoneAuthTasks(ctx);
            task.launchAuthCodeVerify(account);
            return;
        }
        if (account.isGMAccount()) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_verify_gm_failed"));
            return;
        }
        // With no phone known locally, the account info is refreshed from the server before
        // choosing between the broadcast and the bind-phone page.
        AccountInfoTask.fetchAccountInfo(ctx, account.getUserId(), account.getToken(), new ResponseListener<Account>() {
            @Override
            public void onSuccess(Account account) {
                // isHasBindCellphone reads the account from CorePlatform again rather than using
                // the callback's account argument.
                if (isHasBindCellphone(ctx)) {
                    Intent intent = new Intent();
                    // Receivers of this local broadcast get bind_or_verify_phone set to 1;
                    // LocalBroadcastManager keeps it inside the app process.
                    intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                    intent.putExtra("bind_or_verify_phone", 1);
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                } else {
                    ActivityPersonCenter.startBindPhone(ctx);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // An empty error message shows no toast, and this method has no listener to report
                // the failure to.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showLongToast(ctx, errMsg);
                }
            }
        });
    }

    @Override
    public String showWmPassport(Context ctx) {
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (current == null) {
            Log.i(TAG, "showWmPassport: not login");
            // Returns null when nobody is logged in; otherwise it returns whatever
            // gameBindWmPassport last cached through setExtraInfo, with no network request.
            return null;
        }
        // 直接返回玩家已绑定的（内存中存放的）wm通行证信息
        return CorePlatform.getInstance().getExtraInfo();
    }

    @Override
    public boolean isSimulatorLogin(Context ctx) {
        // Reads through isConfigEnabled, while setSimulatorLogin writes through setAutoOpen.
        return CorePlatform.getInstance().isConfigEnabled();
    }

    @Override
    public void setSimulatorLogin(Context ctx, boolean enabled) {
        CorePlatform.getInstance().setAutoOpen(enabled);
    }

    @Override
    public void startAccountHome(Context ctx) {
        openAccountHome(ctx);
    }

    @Override
    public void startBindPhone(Context ctx) {
        // With a null listener, success and failure show up only as toasts, broadcasts or page
        // changes.
        startBindPhone(ctx, null);
    }

    @Override
    public void startChangePassword(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_no_user_login"));
            return;
        }
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        // The change-password flow starts by sending an auth code for the current account; nothing
        // in this method reports a result back to the caller.
        SendAuthCodeTask authCodeTask = new SendAuthCodeTask(ctx, account);
        authCodeTask.execute();
    }

    @Override
    public void openPolicyOnWebView(Context ctx, String policyUrl) {
        // The page opens in a container activity hosting GameSupportWebFragment; type 3 is passed,
        // the refresh and previous/next buttons are hidden, and the page title is shown.
        Intent intent = ActivityContainer.createFragmentIntent(ctx, GameSupportWebFragment.class);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", policyUrl);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", false);
        intent.putExtra("extra_wether_show_web_title", true);
        ctx.startActivity(intent);
    }

    @Override
    public void setQRCodePayMode(Context context, boolean isDebug) {
        // isDebug true puts the pay helper into sandbox mode.
        CorePlatform.getInstance().getPayHelper(context).setSandbox(isDebug);
    }

    @Override
    public void setLoginListener(OnLoginListener loginListener) {
        // Stored on CorePlatform, where every login entry point that takes a listener overwrites
        // it.
        CorePlatform.getInstance().setLoginListener(loginListener);
    }

    @Override
    public void setOnRegisterSuccessListener(OnRegisterSuccessListener listener) {
        CorePlatform.getInstance().setRegisterSuccessListener(listener);
    }

    @Override
    public void doTortatixLogin(Context ctx) {
        // The cast makes the chosen overload explicit; that overload stores null as the login
        // listener, replacing any listener set earlier.
        doTortatixLogin(ctx, (OnLoginListener) null);
    }

    @Override
    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {
        // Only roleId and roleName are required; serverName may be empty and serverId is not
        // range-checked. Example: roleId "1001" with roleName "" is rejected and nothing below
        // runs.
        if (StringUtils.isEmptyOrNull(roleId) || StringUtils.isEmptyOrNull(roleName)) {
            String msg = "角色区服信息不能为空：\nroleId = " + roleId + "\nroleName = " + roleName + "\nserverId = " + serverId + "\nserverName = " + serverName;
            LogUtil.error(TAG, msg);
            // Outside debug logging the problem is only logged; a dialog needs an Activity
            // context, so any other context falls back to a toast.
            if (LogUtil.getDebugEnabled()) {
                if (context instanceof Activity) {
                    DialogUtils.showConfirmDialog(context, msg, null).show();
                } else {
                    ToastUtils.showLongToast(context, msg);
                }
            }
            return;
        }
        // These values are what openCustomerService later puts into the customer-service URL.
        FloatView.KEFUINFO.setRoleId(roleId);
        FloatView.KEFUINFO.setRoleName(roleName);
        FloatView.KEFUINFO.setServerId(serverId);
        FloatView.KEFUINFO.setServerName(serverName);

        // The same four values also go to the pay manager before roleLoginSuccess is reported with
        // role and server ids.
        EvdavanPayManager.getInstance(context).setRoleInfo(roleId, roleName, serverId, serverName);
        // 上报roleLoginSuccess
        HashMap<String, String> params = CommonUtils.buildUidParams(context);
        params.put("roleid", roleId);
        params.put("serverid", String.valueOf(serverId));
        DfgaManager.getInstance().sendEvent(context, 1, "roleLoginSuccess", params);
    }

    @Override
    public void doThirdLogin(final Context context, ThirdPlatform thirdPlatform, OnLoginListener listener) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_init_app_error"));
            return;
        }
        // Activation, login type 4, the listener and the third platform are all stored on
        // CorePlatform before the config loads, so they are set when autoLogin runs.
        CorePlatform.getInstance().setActivated(false);
        CorePlatform.getInstance().setLoginType((short) 4);
        CorePlatform.getInstance().setLoginListener(listener);
        CorePlatform.getInstance().setThirdPlatform(thirdPlatform);
        DfgaManager.getInstance().reportEvent2(context, "loginBegin", CommonUtils.buildEmptyUidParams());
        // The config result is ignored: success and failure both call autoLogin with true
        // directly, without the ensureSession step that initAndAutoLogin adds for loginForGame.
        AppConfigLoader.getInstance().loadConfig(context, new AppConfigLoader.Callback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                autoLogin(context, true);
            }

            @Override
            public void onFailure() {
                autoLogin(context, true);
            }
        }, true);
    }

    @Override
    public void startScanCode(final Context context) {
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // A stored account that is not the current login account is treated like no account and
        // sent through loginForGame.
        if (account == null || !account.isCurrentLoginAccount()) {
            loginForGame(context);
        } else {
            // A denied permission ends the flow without a message.
            PermissionChecker.checkPermission(context, new PermissionChecker.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        // The token is checked first; the scanner opens only from onNeedLogin, and
                        // a failed check shows a verification-failed toast.
                        CheckTokenTask checkTokenTask = new CheckTokenTask(context, account.getUserId(), account.getToken(), true, false, new CheckTokenTask.CheckTokenListener() {
                            @Override
                            public void onFail2(BaseResult2<PrivacyAccount> result) {
                                ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_verify_failed"));
                            }

                            @Override
                            public void onNeedLogin() {
                                ScanCodeActivity.startScanCode(context);
                            }
                        });
                        Context ctx = context;
                        if (ctx != null) {
                            // setUserName receives the loading message string here, and automatic
                            // retry is turned off before the task starts.
                            checkTokenTask.setUserName(ResourceUtil.getString(ctx, "lib_loading_wait_msg"));
                            checkTokenTask.setAutoRetry(false);
                            checkTokenTask.execute();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loginForGame(Context ctx, OnLoginListener listener) {
        // These overloads funnel into the three-argument form; autoLogin defaults to true, and
        // forms without a listener pass null, which replaces the stored login listener once
        // startLoginFlow runs.
        loginForGame(ctx, listener, true);
    }

    @Override
    public void loginForGame(Context ctx) {
        loginForGame(ctx, null, true);
    }

    @Override
    public void loginForGame(Context ctx, boolean autoLogin) {
        loginForGame(ctx, null, autoLogin);
    }

    @Override
    public void loginForGame(final Context ctx, final OnLoginListener listener, boolean autoLogin) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }

        // 标记用户行为
        autoLoginEnabled = autoLogin;

        // Activation is cleared and the context stored before the config loads, while login type
        // and listener are set only afterwards in startLoginFlow.
        CorePlatform.getInstance().setActivated(false);
        CorePlatform.getInstance().setContextRef(ctx);

        /**
         * ---------------------------- loginBegin ----------------------------
         */
        DfgaManager.getInstance().reportEvent2(ctx, "loginBegin", CommonUtils.buildEmptyUidParams());
        // Either outcome of the config load continues the login, so a failed config load does not
        // block it.
        AppConfigLoader.getInstance().loadConfig(ctx, new AppConfigLoader.Callback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                startLoginFlow(ctx, listener);
            }

            @Override
            public void onFailure() {
                startLoginFlow(ctx, listener);
            }
        }, true);
    }

    /**
     * Runs inside the config loader callback; login type 0 marks this path, and initAndAutoLogin
     * uses the autoLoginEnabled value captured by loginForGame.
     */
    private void startLoginFlow(final Context ctx, OnLoginListener listener) {
        CorePlatform.getInstance().setLoginType((short) 0);
        CorePlatform.getInstance().setLoginListener(listener);
        initAndAutoLogin(ctx, autoLoginEnabled);
    }

    @Override
    public void doEvdavanLogin(Context ctx) {
        // Delegates to the listener overload with null, which replaces any stored login listener.
        doEvdavanLogin(ctx, null);
    }

    @Override
    public void doEvdavanLogin(Context ctx, boolean isFullScreen) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        // Login type 1 is set as in the listener overload, and the email login fragment opens
        // through startFullScreen with the requested mode.
        CorePlatform.getInstance().setActivated(false);
        CorePlatform.getInstance().setLoginType((short) 1);
        ActivityLogin.startFullScreen(ctx, EvdavanEmailLoginFragment.class, isFullScreen);
    }

    @Override
    public void doEvdavanLogin(Context ctx, OnLoginListener listener) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        CorePlatform.getInstance().setActivated(false);
        CorePlatform.getInstance().setLoginType((short) 1);
        CorePlatform.getInstance().setLoginListener(listener);
        // The email login fragment opens in the login activity in its default mode.
        ActivityLogin.startFragment(ctx, EvdavanEmailLoginFragment.class);
    }

    @Override
    public void doTortatixLogin(Context ctx, OnLoginListener listener) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        CorePlatform.getInstance().setActivated(false);
        // This path sets platform type 2 instead of a login type and passes 93 to the login
        // activity along with the native account fragment.
        CorePlatform.getInstance().setPlatformType((short) 2);
        CorePlatform.getInstance().setLoginListener(listener);
        ActivityLogin.startWithPlatform(ctx, NativeAccountLoginFragment.class, (short) 93);
    }

    @Override
    public void doTortatixLogin(Context ctx, boolean isFullScreen) {
        if (!CorePlatform.getInstance().isInited()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        CorePlatform.getInstance().setActivated(false);
        CorePlatform.getInstance().setPlatformType((short) 2);
        // This overload keeps the previously set login listener, as doEvdavanLogin's does.
        ActivityLogin.startFullScreen(ctx, NativeAccountLoginFragment.class, isFullScreen);
    }

    @Override
    public void startBindOrChangeBindPhone(Context ctx) {
        // Same as startBindPhone with no listener.
        startBindPhone(ctx);
    }

    @Override
    public void startBindPhone(Context ctx, OnBindPhoneListener listener) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        // The session is checked before the account here, the reverse of verifyPhoneState.
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_init_app_error"));
            return;
        }

        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            // 必须登录后才能查看绑定手机页面
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_no_user_login"));
            return;
        }

        if (account.isGMAccount()) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_verify_gm_failed"));
            return;
        }

        // A phone already known locally only produces a toast; the listener is not called in that
        // case.
        if (isHasBindCellphone(ctx)) {
            ToastUtils.showLongToast(ctx, ResourceUtil.getString(ctx, "lib_tips_bound_phone"));
            return;
        }
        // When no phone is known locally, the account is refreshed from the server before choosing
        // between the broadcast and the bind page.
        AccountInfoTask.fetchAccountInfo(ctx, account.getUserId(), account.getToken(), new ResponseListener<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (isHasBindCellphone(ctx)) {
                    Intent intent = new Intent();
                    intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                    intent.putExtra("bind_or_verify_phone", 1);
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                    // getCurrentAccount returns the result of copyAccountForDisplay, and the
                    // listener receives its getShowCellphone value.
                    if (listener != null) {
                        Account currentAccount = getCurrentAccount(ctx);
                        listener.onSuccess(currentAccount.getShowCellphone());
                    }
                } else {
                    // 没有绑定手机号码时，跳转手机绑定流程
                    CorePlatform.getInstance().setBindPhoneListener(listener);
                    // Only this branch hands the listener to CorePlatform; the bind page's outcome
                    // does not come back through this method.
                    ActivityPersonCenter.startBindPhone(ctx);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A failure toasts a non-empty message and also forwards the code and message to
                // the listener when one was given.
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showLongToast(ctx, errMsg);
                }
                if (listener != null) {
                    listener.onFail(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void startAccountManage(Context ctx) {
        openAccountManage(ctx);
    }

    @Override
    public void startCustomer(final Context ctx) {
        openCustomerService(ctx);
    }

    @Override
    public void shareToWeixinFriend(Context ctx, String url, String title, String description, String imageUrl) {
        // Session shares pass toSession true and report type weixin; shareToWeixinCommunity passes
        // false and weixin_timeline.
        shareToWeixin(ctx, true, "weixin", url, title, description, imageUrl);
    }

    @Override
    public void shareToWeixinCommunity(Context ctx, String url, String title, String description, String imageUrl) {
        shareToWeixin(ctx, false, "weixin_timeline", url, title, description, imageUrl);
    }

    /**
     * 微信未安装时提示，无网络时直接返回；分享助手未注册时用保存的微信appId注册
     */
    private void shareToWeixin(Context ctx, boolean toSession, String type, String url, String title,
                               String description, String imageUrl) {
        // The helper is fetched lazily: when CorePlatform has none yet, registration runs with the
        // saved app id and the helper is fetched again.
        WeixinShareHelper helper = CorePlatform.getInstance().getWeixinShareHelper();
        if (helper == null) {
            CorePlatform.getInstance().registerWeixin(ctx, AppPreferences.getInstance().getWeixinAppId(ctx));
            helper = CorePlatform.getInstance().getWeixinShareHelper();
        }
        if (!helper.isWXAppInstalled()) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_not_install_webchat"));
            return;
        }
        // No network returns without a toast, unlike the not-installed case above.
        if (!NetworkUtil2.getInstance(ctx).isNetworkAvailable()) {
            return;
        }
        // The callSingleShare event is sent only after both checks pass, right before the share
        // starts.
        HashMap<String, String> params = CommonUtils.buildUidParams(ctx);
        params.put("type", type);
        DfgaManager.getInstance().sendEvent(ctx, 1, "callSingleShare", params);
        helper.share(ctx, url, title, description, imageUrl, toSession);
    }

    @Override
    public void identification(final Context ctx, final OnIdentificationListener listener) {
        // Each identification overload stores its own listener type on LoginManager2 and then
        // calls startIdentification; firstIdentification defaults to false.
        identification(ctx, false, listener);
    }

    @Override
    public void identification(Context ctx, boolean firstIdentification, OnIdentificationListener listener) {
        LoginManager2.getInstance().setIdentificationListener(listener);
        startIdentification(ctx, firstIdentification);
    }

    @Override
    public void identification(Context ctx, OnIdentificationStateListener listener) {
        identification(ctx, false, listener);
    }

    @Override
    public void identification(Context ctx, boolean firstIdentification, OnIdentificationStateListener listener) {
        LoginManager2.getInstance().setIdentificationStateListener(listener);
        startIdentification(ctx, firstIdentification);
    }

    @Override
    public boolean isHasIdentification(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_not_login"));
            return false;
        }

        // Counted as identified only when an identification object exists with a non-empty real
        // name; a missing login returns false after a toast, the same as not identified.
        return account.getIdentification() != null
                && !StringUtils.isEmptyOrNull(account.getIdentification().getRealName());
    }

    private void startIdentification(Context ctx, boolean firstIdentification) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_not_login"));
            return;
        }
        // Not yet identified: the identification page is opened first and then
        // ActivityStack.finishAllActivities runs; an identified account only gets a toast.
        if (account.getIdentification() == null || StringUtils.isEmptyOrNull(account.getIdentification().getRealName())) {
            CorePlatform.getInstance().openIdentificationPage(ctx);
            ActivityStack.getInstance().finishAllActivities();
        } else {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_has_realnamed_tips"));
        }
    }

    @Override
    public void realNameAuthentication(Context context, OnIdentificationStateListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_toast_not_login"));
            return;
        }
        //如果已经实名认证，提示&不启动认证页面
        if (account.getIdentification() != null &&
                !StringUtils.isEmptyOrNull(account.getIdentification().getRealName())) {
            // Same real-name test as isHasIdentification; when it passes, the listener is not
            // stored.
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_toast_has_realnamed_tips"));
            return;
        }

        //记录监听器
        LoginManager2.getInstance().setIdentificationStateListener(listener);

        //启动实名认证
        Intent intent = ActivityContainer.createFragmentIntent(context, CheckUserIdentificationFragment.class);
        // Unlike startIdentification, this opens CheckUserIdentificationFragment in a container
        // activity and finishes no activities.
        context.startActivity(intent);
    }

    @Override
    public boolean isHasBindEmail(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_not_login"));
            return false;
        }
        // A null or empty email counts as not bound.
        if (StringUtils.isEmptyOrNull(account.getEmail())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isHasBindCellphone(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_not_login"));
            return false;
        }
        // A phone number or shown contact info, either one, counts as bound. Example: phone null
        // with non-empty contact info returns true; both empty returns false.
        if (StringUtils.isEmptyOrNull(account.getPhone())
                && StringUtils.isEmptyOrNull(account.getShowContactInfo())) {
            return false;
        }
        return true;
    }

    @Override
    public Account getCurrentAccount(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        // The stored account goes through copyAccountForDisplay before reaching callers;
        // AccountCheckTask uses the same helper when it reports a valid account.
        return AccountManager.copyAccountForDisplay(account);
    }

    @Override
    public int getQRCodeAccountPlatform(Context ctx) {
        // Reads getUserStatus from CorePlatform, whereas payment takes the QR-code account
        // platform from AppPreferences.
        return CorePlatform.getInstance().getUserStatus(ctx);
    }

    @Override
    public void authAccount(Context context, AuthType type, OnAuthListener listener) {
        UserAuthManager.getInstance().startAuth(context, type, listener);
    }

    @Override
    public void queryAuthResult(Context context, String userAuthId, final OnQueryAuthResultListener listener) {
        // A null listener drops both outcomes.
        AuthRequests.getUserAuthResult(context, userAuthId, new ResponseListener<UserAuthResult>() {
            @Override
            public void onSuccess(UserAuthResult userAuthResult) {
                if (null != listener) {
                    listener.onQuerySuccess(userAuthResult);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (null != listener) {
                    listener.onQueryFail(errorCode, msg);
                }
            }
        });
    }

    @Override
    public void authIdentity(Context context, AuthIdentityType type, String cusFlowId, OnAuthListener listener) {
        // WM routes to face auth and the second checked type to identity auth, each with
        // cusFlowId; any other value, null included, does nothing and never calls the listener.
        if (type == AuthIdentityType.WM) {
            UserAuthManager.getInstance().startFaceAuth(context, cusFlowId, listener);
        } else if (type == AuthIdentityType.TENCENT) {
            UserAuthManager.getInstance().startIdentityAuth(context, cusFlowId, listener);
        }
    }

    @Override
    public void showBigRService(Context context) {

    }

    @Override
    public void loadBigRState(Context context, OnBigRQueryStateListener listener) {

    }

    @Override
    public void startAccountForum(Context context) {
        // A new PlatformImpl is created for each forum call.
        new com.evdavan.sdk.channel.PlatformImpl().startAccountForum(context);
    }

    @Override
    public void startCustomerForum(Context context) {
        new com.evdavan.sdk.channel.PlatformImpl().startCustomerForum(context);
    }

    /* ---------------------------- valid ---------------------------- */

    @Override
    public void getValidAccount(Context ctx, OnValidAccountListener listener) {
        // Stored before the session check so the failure path below can report null to this
        // listener.
        validAccountListener = listener;

        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            notifyValidAccount(null);
            return;
        }

        // The account check runs in AccountCheckTask, which reports back through
        // notifyValidAccount.
        new AccountCheckTask(ctx).execute();
    }

    @Override
    public int getLoginStatus(Context context) {
        return CorePlatform.getInstance().getLoginState(context);
    }

    /* ---------------------------- private methods ---------------------------- */

    /**
     * 自动登录初始化
     *
     * @param ctx
     */
    private void initAndAutoLogin(Context ctx, boolean autoLogin) {
        // A failed session setup shows a toast and dispatches login code 2 instead of continuing.
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            CorePlatform.getInstance().dispatchLoginCode(ctx, 2);
            return;
        }
        autoLogin(ctx, autoLogin);
    }

    /**
     * ---------------------------- 自动登录 ----------------------------
     */
    private void autoLogin(Context ctx, boolean autoLogin) {
        NetworkUtil2 networkUtil = NetworkUtil2.getInstance(ctx);
        // Without a network nothing happens: no page opens and no login code is dispatched.
        if (networkUtil.isNetworkAvailable()) {
            Account currentAcct = CorePlatform.getInstance().getCurrentAccount(ctx);
            if (currentAcct == null || !autoLogin) {
                // 未登录账号或者autoLogin为false则直接打开登录界面
                LoginManager2.getInstance().openLoginPageDefault(ctx);
            } else {
                // autoLoginStart is reported before the stored account logs in again through
                // LoginHandlerRegistry, whose outcome arrives at LoginCallback.
                DfgaManager.getInstance().reportEvent2(ctx, "autoLoginStart", CommonUtils.buildUidParams(ctx));
                LoginHandlerRegistry.getInstance().accountLogin(ctx, currentAcct, true, false, new LoginCallback(ctx));
            }
        }
    }

    /**
     * ---------------------------- 自动登录/账号登录CheckTokenListener ----------------------------
     */
    private static class LoginCallback implements CheckTokenTask.CheckTokenListener {

        /**
         * The context handed over by autoLogin; onNeedLogin also checks it for a live Activity
         * before showing the floating window.
         */
        private final Context context;

        private LoginCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onFail2(BaseResult2<PrivacyAccount> result) {
            // 只有cloudGameMode=true时，自动登录失败才直接退出账号；否则打开登录页面
            if (cloudGameMode) {
                // In cloud-game mode the stored account is cleared and code 5 dispatched, as in
                // logoutAccount; a non-empty server message is shown first, and nothing happens if
                // no account is stored.
                Account currentAcct = CorePlatform.getInstance().getCurrentAccount(context);
                if (currentAcct != null) {
                    String message = result.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showLongToast(context, message);
                    }
                    CorePlatform.getInstance().clearAccountData(context, currentAcct);
                    CorePlatform.getInstance().dispatchLoginCode(context, 5);
                }
            } else {
                // Outside cloud-game mode a failed automatic login opens the default login page
                // instead.
                LoginManager2.getInstance().openLoginPageDefault(context);
            }
        }

        @Override
        public void onNeedLogin() {
            // This path reports the login with ResourceHelper.loginKey and removes the account
            // through LoginManager2 before deciding on the floating window.
            LoginManager2.getInstance().reportLogin(context, ResourceHelper.loginKey);
            LoginManager2.getInstance().removeAccount(context);
            // A finishing Activity or a non-Activity context skips starting the floating window
            // service.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                FloatWindowManager.getInstance().startFloatService2(context);
            }
        }
    }

    /**
     * ---------------------------- 打开用户中心 ----------------------------
     */
    private void openAccountHome(Context ctx) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        // The session is checked before the account here; with no account, loginForGame starts the
        // full login flow.
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (current == null) {
            loginForGame(ctx);
        } else {
            // pressUser is reported only when the person center actually opens.
            DfgaManager.getInstance().reportEvent2(ctx, "pressUser", ReportParams.buildContextUidParams(ctx));
            Intent intent = ActivityPersonCenter.createIntent(ctx, PersonHomeFragment.class);
            ctx.startActivity(intent);
        }
    }

    /**
     * 打开管理
     *
     * @param ctx
     */
    private void openAccountManage(Context ctx) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        // Order differs from openAccountHome: a missing account starts login even if the session
        // would fail, and the session is checked only for a logged-in account.
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (current == null) {
            loginForGame(ctx);
        } else {
            if (!CorePlatform.getInstance().ensureSession(ctx)) {
                ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
                return;
            }
            Intent intent = ActivityPersonCenter.createIntent(ctx, AccountManagerFragment.class);
            ctx.startActivity(intent);
        }
    }

    /* ---------------------------- 打开客服系统 ---------------------------- */
    private void openCustomerService(final Context ctx) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        // A missing login only shows a toast here instead of starting a login.
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (current == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_no_user_login"));
            return;
        }
        if (!CorePlatform.getInstance().ensureSession(ctx)) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_init_app_error"));
            return;
        }
        // The account is read again after the checks; the URL combines the user id and token with
        // the role and server values last stored by setRoleAndServer.
        EvdavanApiClient client = new EvdavanApiClient(ctx);
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        String kefuUrl = client.buildKefuUrl(
                "" + account.getUserId(), account.getToken(),
                FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());

        // The customer-service URL opens in a refreshable web container.
        ctx.startActivity(ActivityContainer.createRefreshableWebIntent(ctx, kefuUrl));
    }

    /* ---------------------------- 支付相关 ---------------------------- */

    @Override
    public void payment(final Context ctx, EvdavanOrder order, OnPayProcessListener listener) {
        if (ClickGuard.isFastClick()) {
            // 双击屏蔽
            return;
        }
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        // A missing account, login info or order aborts; only the missing account shows a toast,
        // the other two are just logged, and the listener is never called.
        if (current == null || CorePlatform.getInstance().getLoginInfo(ctx) == null || order == null) {
            if (current == null) {
                ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_no_user_login"));
            }
            LogUtil.error(TAG, "not login or no AppInfo or no EvdavanOrder");
            return;
        }

        // 支付时先停止浮动按钮服务
        FloatWindowManager.getInstance().stopFloatService2(false);

        // The floating button was stopped just above; among pay results, only state 1 restarts it.
        EvdavanPayUser evdavanPayUser = new EvdavanPayUser();
        evdavanPayUser.setUserId(current.getUserId());
        evdavanPayUser.setToken(current.getToken());
        evdavanPayUser.setTempAccount(current.isTempAccount());
        // Session type and account status come from the QR-code values saved in AppPreferences.
        int qrCodePlatform = AppPreferences.getInstance().getQrCodeAccountPlatform(ctx);
        evdavanPayUser.setSessionType(qrCodePlatform);
        evdavanPayUser.setAccountStatus(AppPreferences.getInstance().getQrCodeAccountAppId(ctx));
        CorePlatform.getInstance().getPayHelper(ctx).payWithOrder(ctx, order, evdavanPayUser, new BasePayManager.CloseCallback() {
            @Override
            public void onClose() {
                // Closing the pay screen hands control back through onAccountResume.
                CorePlatform.getInstance().onAccountResume(ctx);
            }
        }, new BasePayManager.PayResultCallback() {
            @Override
            public void onPayResult(PayResult payResult) {
                int payState = payResult.getCode();
                // State 1 restarts the floating window; state 2 reports the purchase with the
                // result's order id and the original order; every state is then forwarded to the
                // listener.
                if (payState == 1) {
                    // 重新显示浮标
                    FloatWindowManager.getInstance().startFloatService2(ctx);
                }
                if (payState == 2) {
                    ConversionManager.getInstance().reportPurchase(ctx, String.valueOf(payResult.getOrderId()), order);
                }
                notifyPayResult(listener, payState);
            }
        });
    }

    /* ---------------------------- 渠道相关 ---------------------------- */
    @Override
    public void adCallbackConfirm(Context ctx, String bidId, OnAdCallbackConfirmListener listener) {
        AdConversionHandler.adCallbackConfirm(ctx, bidId, listener);
    }

    @Override
    public String getExternalInviteUrl(Context ctx) {
        Account account = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (account == null) {
            ToastUtils.showLongToast(ctx, CommonUtils.getString(ctx, "lib_toast_not_login"));
            return null;
        }

        // Session id and user id become strings by concatenation. Example: session 42, user 1001
        // and type 1 give sign=42:1001:1 in the query.
        String loginState = "" + CorePlatform.getInstance().getSessionId(ctx);
        String userId = "" + account.getUserId();
        int type = 1;// 游戏内、外邀请码类型默认为1

        String format = "http://user.platform.example/m/toApp?sign=%s:%s:%d";
        return String.format(format, loginState, userId, type);
    }

    @Override
    public void validateQrCode(final Context context, final String qrValue, final OnQrCodeValidateListener validateListener) {
        // This overload does not check for a logged-in account before validating the code.
        new ScanCodeTask(context, qrValue, new ScanCodeTask.ScanCallback() {
            @Override
            public void onSuccess(QrLoginInfo loginInfo) {
                // Normal QR codes open the PC login confirm page; every other type is converted by
                // toUserAuthInfo and given to the listener, or dropped when the listener is null.
                if (loginInfo.isTypeNormal()) {
                    //正常扫码登录流程，跳转到登录确认页面
                    Bundle extras = new Bundle();
                    extras.putString("scan_code_gamename", loginInfo.getGameName());
                    extras.putString("scan_code_qrvalue", qrValue);
                    extras.putString("scan_code_pcappid", loginInfo.getPcAppId());
                    Intent intent = ScanCodeActivity.createIntent(context, PcLoginConfirmFragment.class, extras);
                    // FLAG_ACTIVITY_NEW_TASK lets the confirm page start from a context that is
                    // not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    if (validateListener != null) {
                        UserAuthInfo authInfo = toUserAuthInfo(loginInfo);
                        validateListener.onValidateSuccess(authInfo);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (validateListener != null) {
                    validateListener.onFail(errorCode, errorMsg);
                }
            }
        }).execute();
    }

    @Override
    public void validateQrCode(Context context, final String qrValue) {
        // This overload requires a logged-in account and has no listener: non-normal QR types are
        // ignored and failures only toast the message.
        if (CorePlatform.getInstance().getCurrentAccount(context) == null) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_no_user_login"));
            return;
        }
        new ScanCodeTask(context, qrValue, new ScanCodeTask.ScanCallback() {
            @Override
            public void onSuccess(QrLoginInfo loginInfo) {
                if (loginInfo.isTypeNormal()) {
                    //正常扫码登录流程，跳转到登录确认页面
                    Bundle extras = new Bundle();
                    extras.putString("scan_code_gamename", loginInfo.getGameName());
                    extras.putString("scan_code_qrvalue", qrValue);
                    extras.putString("scan_code_pcappid", loginInfo.getPcAppId());
                    Intent intent = ScanCodeActivity.createIntent(context, PcLoginConfirmFragment.class, extras);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showLongToast(context, errorMsg);
            }
        }).execute();
    }

    @Override
    public void authAccount(Context context, AuthType authType, String time, OnAuthListener listener) {
        UserAuthManager.getInstance().startAuthFlow(context, authType, time, listener);
    }

    /**
     * Builds the object handed to OnQrCodeValidateListener for non-normal QR codes, copying type,
     * game name, PC app id, order id, auth URL and auth result.
     */
    private UserAuthInfo toUserAuthInfo(QrLoginInfo loginInfo) {
        UserAuthInfo info = new UserAuthInfo();
        info.setQrType(loginInfo.getQrType());
        info.setGameName(loginInfo.getGameName());
        info.setPcAppId(loginInfo.getPcAppId());
        info.setOrderId(loginInfo.getOrderId());
        info.setUserAuthUrl(loginInfo.getUserAuthUrl());
        info.setUserAuthResult(loginInfo.getUserAuthResult());
        return info;
    }

    /**
     * Inner, not static, so onPostExecute can call notifyValidAccount on the instance that started
     * it; doInBackground yields 1 for an accepted account and 0 otherwise.
     */
    private class AccountCheckTask extends BaseAsyncTask<Integer, Integer, Short> {

        private Context context;

        public AccountCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected Short doInBackground(Integer... params) {
            // The account comes from the local account database, not from CorePlatform.
            AccountDBManager accountDBManager = AccountDBManager.getInstance(context);
            Account account = accountDBManager.getCurrentLoginAccount();
            EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
            // An account without a token skips the server check and yields 0.
            if (account != null && !StringUtils.isEmptyOrNull(account.getToken())) {
                BaseResult2<PrivacyAccount> baseResult2 = evdavanApiClient.fetchSecurityInfo(account);
                // Codes 0 and 12004 both accept the account and make it current; 10004 deletes it
                // through AccountManager; any other code leaves it stored and still yields 0.
                if (baseResult2.getCode() == 0 || baseResult2.getCode() == 12004) {
                    CorePlatform.getInstance().setCurrentAccount(account);
                    return 1;
                } else if (baseResult2.getCode() == 10004) {
                    AccountManager.getInstance().deleteAccount(context, account);
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Short result) {
            super.onPostExecute(result);
            // Any result other than 1 reports null; on success the account is read back from
            // CorePlatform, where doInBackground set it, and passed through copyAccountForDisplay.
            if (result != 1) {
                notifyValidAccount(null);
                return;
            }

            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            notifyValidAccount(AccountManager.copyAccountForDisplay(account));
        }
    }

    private void notifyValidAccount(Account account) {
        // With no listener the result is only logged and then lost.
        if (validAccountListener == null) {
            LogUtil.error(TAG, "OnValidAccountListener is null");
            return;
        }

        validAccountListener.onValidAccount(account);
    }

    private void notifyPayResult(OnPayProcessListener listener, int payResult) {
        // With no listener the pay state is only logged.
        if (listener == null) {
            LogUtil.error(TAG, "OnPayProcessListener is null");
            return;
        }

        listener.finishPayProcess(payResult);
    }

    @Override
    public void gameBindWmPassport(final Context ctx, final OnBindWmPassportListener bindListener) {
        // Without a login this returns quietly without calling the listener.
        Account current = CorePlatform.getInstance().getCurrentAccount(ctx);
        if (current == null) {
            Log.i(TAG, "gameBindWmPassport: not login");
            return;
        }

        PassportTasks.fetchCurrentPassport(ctx, new ResponseListener<ActivityWmPassport>() {

            @Override
            public void onSuccess(ActivityWmPassport passport) {
                // A non-null passport means one is already bound; the account name is preferred,
                // with the uid as fallback when it is empty.
                if (passport != null) {
                    // 玩家已经绑定过小玩通行证了
                    if (bindListener != null) {
                        // This branch, including the setExtraInfo cache that showWmPassport reads,
                        // runs only when a listener was given.
                        String wmAccount = passport.getWmAccount();
                        if (TextUtils.isEmpty(wmAccount)) {
                            wmAccount = passport.getWmUid();
                        }
                        // 缓存已绑定passport信息以便再次访问
                        CorePlatform.getInstance().setExtraInfo(wmAccount);
                        bindListener.onSuccess(wmAccount);
                    }
                } else {
                    // 玩家手机自行绑定通行证成功后的回调
                    CorePlatform.getInstance().setBindWmPassportListener(bindListener);
                    // With no passport, the listener is stored on CorePlatform and the link page
                    // opens with wm_passport_from 2; this method does not call the listener on
                    // that path.
                    Bundle extras = new Bundle();
                    extras.putShort("wm_passport_from", (short) 2);
                    Intent intent = ActivityPersonCenter.createIntent(ctx, LinkTortatixPassportFragment.class, extras);
                    ctx.startActivity(intent);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Query failures are logged and forwarded to the listener; nothing is cached.
                LogUtil.warn(TAG, "gameBindWmPassport: query onFail: code = " + errCode + " msg = " + errMsg);
                if (bindListener != null) {
                    bindListener.onFail(errCode, errMsg);
                }
            }
        });
    }
}
