/*
 * Runs the SDK's login flows through one singleton. Each loginBy… method sends one
 * OpenApiDownloader request and passes the result through handleLoginResult. On code 0 that makes
 * the account current; on codes 12102, 12104, 12107 or 12108 it caches an AccountTemp that
 * loginOneClick later reads. autoLogin checks a saved token and removes stored accounts when it is
 * rejected, and autoLoginWithCache then loads the account from the server or the local database.
 * The class also relays identification results to listeners, opens the screen for the configured
 * login type, caches real-name config and reports login events.
 */
package com.evdavan.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.LocalLoginFragment;
import com.evdavan.sdk.ui.login.third.OneFastLoginHandler;
import com.evdavan.sdk.ui.login.third.ThirdAuthListener;
import com.evdavan.sdk.ui.login.third.ThirdLoginCallback;
import com.evdavan.sdk.util.AccountNotifier;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.TimeFormatter;

import java.util.HashMap;

/**
 * 包含了SDK接入用户系统后，其对应的接口
 */
public class LoginManager2 {

    private static final LoginManager2 INSTANCE = new LoginManager2();
    private static final String TAG = "LoginManager";

    /**
     * Optional listeners registered through the setters. notifyIdentificationFinished calls them,
     * and either one may be null.
     */
    private EvdavanPlatform.OnIdentificationListener identificationListener;
    private EvdavanPlatform.OnIdentificationStateListener identificationStateListener;
    /**
     * Holds the pending account from a login that needs a further step. handleLoginResult or
     * setAccountTemp sets it and loginOneClick reads it; it stays until replaced.
     */
    private AccountTemp accountTemp;

    private LoginManager2() {
    }

    public static LoginManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Refreshes the session from the server, and any non-zero code returns null. When the account
     * must bind a mobile number, it is attached to the PrivacyAccount inside baseResult, so
     * callers of autoLoginWithCache can reach it.
     */
    private Account fetchAccountDetails(Context context, long userId, String token, BaseResult2<PrivacyAccount> baseResult) {
        Account account;
        BaseResult2<Account> result = new EvdavanApiClient(context).refreshAccountSession(String.valueOf(userId), token);
        if (result.getCode() != 0) {
            return null;
        }
        account = result.getResult();
        if (account != null && account.isNeedBindMobile()) {
            PrivacyAccount privacyAccount = baseResult.getResult();
            if (privacyAccount == null) {
                privacyAccount = new PrivacyAccount();
            }
            privacyAccount.setAccount(account);
        }
        return account;
    }

    /**
     * 自动登录校验，失败时清理本地保存的账号
     */
    public BaseResult2<PrivacyAccount> autoLogin(final Context context, final long userId, final String token) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<PrivacyAccount> baseResult = downloader.fetchDeviceStatus(String.valueOf(userId), token);
        // Code 0 keeps all local data, and 10091 deletes only this user's saved account. Every
        // other code reports autoLoginTokenError and calls deleteAccount with null. In all cases
        // the result is returned unchanged.
        switch (baseResult.getCode()) {
        case 0:
            break;
        case 10091:
            //need to delete
            AccountManager.getInstance().deleteAccountById(context, userId);
            break;
        default:
            DfgaManager.getInstance().reportEvent2(context, "autoLoginTokenError",
                    CommonUtils.buildUidParams(context));
            AccountManager.getInstance().deleteAccount(context, null);
        }
        return baseResult;
    }

    /**
     * 登录，返回12107时缓存临时账号信息
     */
    public BaseResult2<Account> loginByUserId(final Context context, final String token, final long userId) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginByThirdParty(token, userId);
        baseResult = handleLoginResult(context, baseResult);
        return baseResult;
    }

    /**
     * 根据用户id查询到的账号自动登录
     */
    public BaseResult2<PrivacyAccount> autoLoginWithCache(final Context context, final long userId, String token,
            boolean isRefresh) {

        // Only code 0 continues. On any other code autoLogin has already done its cleanup, and the
        // result is returned as is.
        BaseResult2<PrivacyAccount> baseResult = autoLogin(context, userId, token);
        if (baseResult.getCode() == 0) {
            Account account;
            // isRefresh chooses between a fresh server copy from fetchAccountDetails and the copy
            // saved in AccountDBManager. Either may be null, and then the current account is left
            // unchanged.
            if (isRefresh) {
                account = fetchAccountDetails(context, userId, token, baseResult);
            } else {
                account = AccountDBManager.getInstance(context).getAccount(userId);
            }
            if (account != null) {
                // The login time is stamped with the present moment before the account becomes
                // current.
                account.setLastLoginTime(TimeFormatter.formatDate(System.currentTimeMillis()));
                AccountManager.getInstance().updateCurrentAccount(context, account);
            }
        }

        return baseResult;
    }

    /**
     * 通过账号密码登录sdk
     */
    public BaseResult2<Account> loginByAccount(Context context, String account, String password) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        // Sends the same request with the same handling as loginByCredentials.
        BaseResult2<Account> baseResult = downloader.loginWithPassword(account, password);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginByToken(Context context, String token) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginByWeixin(token);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginByCredentials(Context context, String account, String password) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginWithPassword(account, password);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginByEmail(Context context, String email, String password) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.refreshAccessToken(email, password);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginByMobile(Context context, String account, String pwd) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginByMacKey(account, pwd);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginByMobileCode(Context context, String phoneNumber, String code) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.exchangeAccessToken(phoneNumber, code);
        baseResult = handleLoginResult(context, baseResult);
        return baseResult;
    }

    public BaseResult2<Account> loginByTypeCode(Context context, String code, int type) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginByAccessToken(code, type);
        return handleLoginResult(context, baseResult);
    }

    public BaseResult2<Account> loginByAuthCode(Context context, String userId, String token, String code) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.resetEmailPassword(userId, token, code);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginOneClick(Context context, String password) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        // accountTemp must be non-null here, because it is dereferenced without a check. It is
        // normally filled by a prior 12102, 12104, 12107 or 12108 result.
        BaseResult2<Account> baseResult = downloader
                .verifyCaptcha(accountTemp.getUserId(), accountTemp.getTicket(), password);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public BaseResult2<Account> loginWithPhone(Context context, String tele, String passwordMac, String tips, int id) {
        OpenApiDownloader downloader = new OpenApiDownloader(context);
        BaseResult2<Account> baseResult = downloader.loginByCellphone(passwordMac, tele, tips, id);
        baseResult = handleLoginResult(context, baseResult);

        return baseResult;
    }

    public void setAccountTemp(AccountTemp accountTemp) {
        this.accountTemp = accountTemp;
    }

    public AccountTemp getAccountTemp() {
        return accountTemp;
    }

    public void setIdentificationListener(EvdavanPlatform.OnIdentificationListener listener) {
        this.identificationListener = listener;
    }

    public void setIdentificationStateListener(EvdavanPlatform.OnIdentificationStateListener listener) {
        this.identificationStateListener = listener;
    }

    public void notifyIdentificationFinished(int statusCode) {
        // The state listener receives every status code, while identificationListener is only
        // called on 0. The debug line is logged whenever that second listener is not called.
        if (this.identificationStateListener != null) {
            this.identificationStateListener.onIdentificationFinished(statusCode);
        }
        if (this.identificationListener != null && statusCode == 0) {
            this.identificationListener.identificationFinished();
        } else {
            LogUtil.debug(TAG, "identificationFinished is null!");
        }
    }

    public BaseResult2<Account> handleLoginResult(Context context, BaseResult2<Account> baseResult) {
        Account account = null;
        int code = baseResult.getCode();
        switch (code) {
        case 0:
            account = baseResult.getResult();
            // On code 0 the result must hold an account, because it is used without a null check.
            // A new login also signals a registration to CorePlatform.
            if (account.isNewLogin()) {
                CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
            }
            // An account that still needs a bound mobile number is not stored as the current
            // account here.
            if (!account.isNeedBindMobile()) {
                account.setLastLoginTime(TimeFormatter.formatDate(System.currentTimeMillis()));
                AccountManager.getInstance().updateCurrentAccount(context, account);
            }
            break;
        // Both codes cache the user id and ticket for a follow-up call such as loginOneClick. For
        // example, a 12104 result for user 1001 with ticket T leaves accountTemp holding 1001 and
        // T.
        case 12102:
        case 12104:
            account = baseResult.getResult();
            if (account != null) {
                AccountTemp accountTemp = new AccountTemp(account.getUserId(), account.getTicket(),
                        account.isOversea());
                setAccountTemp(accountTemp);
            }
            break;
        // 12107 caches the user id, ticket, phone and ID number for the second factor, with the ID
        // number stored in the password slot.
        case 12107:
            account = baseResult.getResult();
            if (account != null) {
                AccountTemp accountTemp = new AccountTemp(account.getUserId(), account.getTicket(), account.isOversea());
                accountTemp.setPhone(account.getPhone());
                accountTemp.setPassword(account.getIdNumber());
                setAccountTemp(accountTemp);
            }
            break;
        // Caches the same way as 12102 and 12104, but with the third-login ticket instead of the
        // normal ticket.
        case 12108:
            account = baseResult.getResult();
            if (account != null) {
                AccountTemp accountTemp = new AccountTemp(account.getUserId(), account.getThirdLoginTicket(),
                        account.isOversea());
                setAccountTemp(accountTemp);
            }
            break;
        // Any other code is only logged, and as in every branch the result is passed back
        // untouched.
        default:
            LogUtil.warn(TAG, "onAfterLogin code" + code);
        }
        return baseResult;
    }

    public void notifyAccountLogin(Context context, boolean netWork) {
        // Does nothing without a context or a current account. Otherwise AccountNotifier receives
        // the account and the netWork flag.
        if (context != null) {
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            if (account != null) {
                dispatchAccount(context, account, netWork);
            }
        }
    }

    private void dispatchAccount(Context context, Account account, boolean netWork) {
        AccountNotifier.notifyAccount(context, account, netWork);
    }

    public void saveAccountWithTag(Context context, String tag) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        // Does nothing when no account is current.
        CorePlatform.getInstance().onLoginSuccessWithTip(context, account, tag);
    }

    public void refreshAccount(Context context) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        CorePlatform.getInstance().onAccountChanged(context, account);
    }

    public void startOneClickLogin(final Activity activity, final boolean autoLoginFlag, final int loginSource,
            final ThirdLoginCallback callback) {
        // ClickGuard drops rapid repeated taps before anything is created or reported.
        if (ClickGuard.isFastClick()) {
            return;
        }
        final OneFastLoginHandler loginHandler = new OneFastLoginHandler(loginSource, autoLoginFlag);
        // The listener is set before init2 and setupListeners so that results from the handler
        // reach it. Success and failure each report a monitor event, and only failure calls
        // callback.onFinish.
        loginHandler.setLoginCallback(new ThirdAuthListener() {
            @Override
            public void onResult(boolean success) {
                HashMap<String, String> params = ReportParams.buildOperatorParams(activity);
                if (success) {
                    DfgaManager.getInstance().reportEvent2(activity, "monitorOneClickLoginSuccess", params);
                } else {
                    DfgaManager.getInstance().reportEvent2(activity, "monitorOneClickLoginFail", params);
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only loginSource 0 turns a finished flow into a cancelled login on CorePlatform.
                // Other sources end without that call.
                if (loginSource == 0) {
                    CorePlatform.getInstance().onLoginCancelled();
                }
            }
        });
        HashMap<String, String> params = ReportParams.buildOperatorParams(activity);
        // The start event is reported before the handler is initialised, so every attempt that
        // passes the click guard is counted even if it later fails.
        DfgaManager.getInstance().reportEvent2(activity, "monitorOneClickLoginStart", params);
        loginHandler.init2(activity);
        loginHandler.setupListeners();
    }

    public void removeAccount(Context context) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        // Passes the current account to CorePlatform.onLoginSucceeded, and does nothing when there
        // is none.
        CorePlatform.getInstance().onLoginSucceeded(context, account);
    }

    public void openLoginPageDefault(Context context) {
        openLoginPage(context, true);
    }

    public void openAccountPage(Context context, boolean canShowDialogWindow) {
        ActivityStartAccount.startAccountOrLogin(context, false, canShowDialogWindow);
    }

    public void openLoginPage(Context context, boolean canShowDialogWindow) {
        // The platform's login type picks the screen: 0 opens the account start screen, 1 the
        // local login fragment, 4 a third-party login, and any other value nothing.
        int type = CorePlatform.getInstance().getLoginType();
        switch (type) {
        case 0:
            ActivityStartAccount.startWithDefaults(context, canShowDialogWindow);
            break;
        case 4:
            // Third-party login needs an Activity context and a configured ThirdPlatform. If
            // either is missing, case 4 opens nothing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (CorePlatform.getInstance().getThirdPlatform() != null) {
                    ThirdPlatform thirdPlatform = CorePlatform.getInstance().getThirdPlatform();
                    LoginHandlerRegistry.getInstance().thirdLogin(activity, thirdPlatform, false);
                }
            }
            break;
        case 1:
            ActivityLogin.startFragment(context, LocalLoginFragment.class);
            break;
        default:
            break;
        }
    }

    public void startIdentification(Context context) {
        CorePlatform.getInstance().dispatchLoginCode(context, 8);
    }

    public void saveRealNameConfig(Context context, RealNameConfig realNameConfig) {
        LogUtil.debug("cacheRealNameConfig", "thread:"+Thread.currentThread().getName()+"; realNameCOnfig="+realNameConfig);
        final SharedPreferences sp = context.getSharedPreferences("lib_real_name_configs", Context.MODE_PRIVATE);
        // Tips and status are saved in two separate synchronous commits. realNameConfig must be
        // non-null, because both getters are called directly.
        sp.edit().putString("tips", realNameConfig.getRealNameTips()).commit();
        sp.edit().putInt("status", realNameConfig.getRealNameStatus()).commit();
    }

    public RealNameConfig loadRealNameConfig(Context context) {
        RealNameConfig config = new RealNameConfig();
        final SharedPreferences sp = context.getSharedPreferences("lib_real_name_configs", Context.MODE_PRIVATE);
        // Without a saved config, the status is 0 and the tips come from CommonUtils.getString
        // with "lib_un_enforce_realname_default_tips".
        final int status = sp.getInt("status", 0);
        config.setRealNameStatus(status);
        final String tips = sp.getString("tips", CommonUtils.getString(context, "lib_un_enforce_realname_default_tips"));
        config.setRealNameTips(tips);
        return config;
    }

    public void reportLogin(Context context, String key) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // The report type comes from the current account's platform, as mapped by ReportParams.
        String type = ReportParams.getAccountPlatformKey(account);
        reportLoginSuccess(context, type, key);
    }

    public void reportLoginSuccess(Context context, String type, String key) {
        HashMap<String, String> params = CommonUtils.buildUidParams(context);
        params.put("type", type);
        params.put(CommonUtils.REPORT_KEY_EXTRA, key);
        // Only one-key logins add the operator name to the event.
        if (ReportConstants.sourceOneKeyLogin.equals(type)) {
            params.put("operator", OneFastLoginHandler.getOperatorName(context));
        }
        DfgaManager.getInstance().reportEvent2(context, "loginSuccessSDK", params);
    }

    public void reportLoginFailureResult(Context context, String type, String key, BaseResult2<?> result) {
        String error = null;
        if (result != null) {
            // Code -1 is reported as "network error", any other code as the server message, and a
            // null result as a null error. For example, a result with code 12102 and message M
            // reports M.
            error = result.getCode() == -1 ? "network error" : result.getMessage();
        }
        reportLoginFailure(context, type, key, error);
    }

    public void reportLoginFailure(Context context, String type, String key, String error) {
        HashMap<String, String> params = CommonUtils.buildUidParams(context);
        params.put("type", type);
        params.put(CommonUtils.REPORT_KEY_EXTRA, key);
        params.put(CommonUtils.ERROR_KEY, error);
        if (ReportConstants.sourceOneKeyLogin.equals(type)) {
            params.put("operator", OneFastLoginHandler.getOperatorName(context));
        }
        DfgaManager.getInstance().reportEvent2(context, "loginFailSDK", params);
    }

    public interface Checker {
        boolean check();
    }
}
