/*
 * Acts as the account-facing entry point the game calls for login, logout, payment, sharing,
 * account queries and account screens, mostly by delegating to the CorePlatform singleton,
 * LoginManager and Intents for ActivityContainer or ActivityLogin screens. Most user actions
 * follow the same order: an optional fast-click guard, a login check via getLoginInfo, an
 * ensureSession check, then a screen or background task. Login is split in two steps: loginForGame
 * saves the context and auto-login flag, registers this object as the config callback, and onReady
 * later resumes the same login with that saved state. Network work runs in inner AsyncTask or
 * ProgressTask subclasses that report back through listeners, login codes or new screens.
 */
package com.evdavan.sdk.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evdavan.pay.BasePayManager;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.OneKeyConfig;
import com.evdavan.sdk.bean.RealNameConfig;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.ui.account.PersonHomeFragment;
import com.evdavan.sdk.ui.account.ThemeListFragment;
import com.evdavan.sdk.ui.account2.BindAuthFragment2;
import com.evdavan.sdk.ui.account2.BindPhoneFragment2;
import com.evdavan.sdk.ui.account2.RealNameFragment;
import com.evdavan.sdk.ui.setting.BindPhoneAuthFragment;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;
import com.evdavan.sdk.ui.share.WeiboShareFragment;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.KindTipsFragment;
import com.evdavan.sdk.ui.login.LocalLoginFragment;
import com.evdavan.sdk.ui.login.SetPasswordFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.ChunkedByteArrayStream;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.HashMap;

/**
 * Keeps the per-instance state that links separate calls: the context saved for the deferred
 * login, the auto-login flag and its in-progress guard, and the pay and valid-account listeners
 * read by asynchronous callbacks.
 */
public final class PlatformImpl implements CorePlatform.LoginStepCallback, AccountApi {
    /**
     * Context saved by loginForGame so onReady can start the deferred login later. Share and
     * tracking calls also read it, so before any loginForGame it is null there.
     */
    private Context pendingContext;
    /**
     * Auto-login choice from the latest loginForGame call. It is replayed by onReady, so a later
     * loginForGame call overwrites what a pending onReady will use.
     */
    private boolean autoLogin;
    /**
     * True from the moment an AutoLoginTask is constructed until its onPostExecute finishes or its
     * loading dialog is tapped. While it is true, loginForGame stores its arguments but returns
     * before changing the listener or starting another login.
     */
    private boolean autoLoginRunning;
    /**
     * Replaced on every payment call. The pay-result callback reads this field when the result
     * arrives, so a newer payment call redirects an older pending result to the newer listener.
     */
    private EvdavanPlatform.OnPayProcessListener payListener;
    /**
     * Set by getValidAccount and read by notifyValidAccount, both on the synchronous failure path
     * and after ValidAccountTask finishes.
     */
    private EvdavanPlatform.OnValidAccountListener validAccountListener;

    /**
     * Returns the logged-in account after sanitizeAccount has blanked its private fields. That
     * method changes the object it is given, and the result is null when nobody is logged in.
     */
    @Override
    public final Account getCurrentAccount(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        return sanitizeAccount(account);
    }

    /**
     * Maps the account's platform value to a status. No account or an unlisted platform gives 0,
     * platforms 0, 1, 2, 3 and 13 give 1, and platform -1 gives 2. For example, an account with
     * platform 13 returns 1. Platform -1 is also the value isCurrentAccountTemporary treats as
     * temporary.
     */
    @Override
    public final int getLoginStatus(Context context) {
        Account account = this.getCurrentAccount(context);
        if (account == null) {
            return 0;
        }
        short s = account.getPlatform();
        switch (s) {
            default: {
                return 0;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 13: {
                return 1;
            }
            case -1: {
                return 2;
            }
        }
    }

    @Override
    public final void setLoginListener(EvdavanPlatform.OnLoginListener loginListener) {
        CorePlatform.getInstance().setLoginListener(loginListener);
    }

    @Override
    public final void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener onRegisterSuccessListener) {
        CorePlatform.getInstance().setRegisterSuccessListener(onRegisterSuccessListener);
    }

    /**
     * The shorter overloads fill in defaults: a null login listener and auto-login set to true.
     */
    @Override
    public final void loginForGame(Context context) {
        this.loginForGame(context, null, true);
    }

    @Override
    public final void loginForGame(Context context, boolean autoLogin) {
        this.loginForGame(context, null, autoLogin);
    }

    @Override
    public final void loginForGame(Context context, EvdavanPlatform.OnLoginListener onLoginListener) {
        this.loginForGame(context, onLoginListener, true);
    }

    /**
     * Main login entry. It either opens the password screen for an existing login or starts the
     * session check and auto-login path. The context and flag are stored so onReady can repeat
     * that path once the config callback fires.
     */
    @Override
    public final void loginForGame(Context context, EvdavanPlatform.OnLoginListener onLoginListener, boolean autoLogin) {
        // These three steps run before the in-progress check. Even a call that returns early still
        // resets the platform type, re-registers this object for onReady/onCancel and updates the
        // saved context and flag.
        CorePlatform.getInstance().setPlatformType((short) 0);
        CorePlatform.getInstance().setConfigCallback(this);
        this.pendingContext = context;
        this.autoLogin = autoLogin;
        // Prevents a second login flow while AutoLoginTask runs. The listener passed in this call
        // is not installed in that case.
        if (this.autoLoginRunning) {
            return;
        }
        CorePlatform.getInstance().setLoginListener(onLoginListener);
        // With stored login info, the user goes to SetPasswordFragment with that account's
        // platform and user name. Without it, initAndAutoLogin checks the session first.
        if (CorePlatform.getInstance().getLoginInfo(this.pendingContext) == null) {
            this.initAndAutoLogin(this.pendingContext, this.autoLogin);
        } else {
            ActivityLogin.startWithAccount(this.pendingContext, SetPasswordFragment.class, CorePlatform.getInstance().getLoginInfo(this.pendingContext).getPlatform(), CorePlatform.getInstance().getLoginInfo(this.pendingContext).getUserName(), true);
        }
    }

    /**
     * Does nothing when no one is logged in. Otherwise it reports a logout event with type "3",
     * clears the account's stored data and dispatches login code 5 to the login listener.
     */
    @Override
    public final void logoutAccount(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account != null) {
            HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
            hashMap.put("type", "3");
            DfgaManager.getInstance().reportEvent(context, "logoutSDK", hashMap);
            CorePlatform.getInstance().clearAccountData(context, account);
            CorePlatform.getInstance().dispatchLoginCode(context, 5);
        }
    }

    @Override
    public final void startAccountForum(Context context) {
        this.openForum(context, "forum_show_normal");
    }

    @Override
    public final void startCustomerForum(Context context) {
        this.openForum(context, "forum_show_customer");
    }

    /**
     * Starts a payment for the logged-in user. It is guarded by the fast-click check, the login
     * and order checks and the real-name rule. It then passes the user id, token and temporary
     * flag to the pay helper with a close callback and a result callback.
     */
    @Override
    public final void payment(Context context, EvdavanOrder evdavanOrder, EvdavanPlatform.OnPayProcessListener onPayProcessListener) {
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        // A toast is shown only when there is no account. A null order is only logged, so the
        // caller gets neither a toast nor a pay callback.
        if (account == null || CorePlatform.getInstance().getLoginInfo(context) == null || evdavanOrder == null) {
            if (account == null) {
                Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_no_user_login"), Toast.LENGTH_LONG).show();
            }
            Logger2.warn("GameCommonI", "not login or no AppInfo or no EvdavanOrder");
            return;
        }
        // Without a real name on the account, the real-name config decides. Unless it reports
        // STATUS_COMPLETED, the user is sent to real-name entry and the payment is not started.
        if (account.getIdentification() == null || DisplayUtil.isEmpty(account.getIdentification().getRealName())) {
            RealNameConfig realNameConfig = LoginManager.getInstance().loadRealNameConfig(context);
            if (realNameConfig.getRealNameStatus() != RealNameConfig.STATUS_COMPLETED) {
                Intent intent = ActivityContainer.createFragmentIntent(context, RealNameFragment.class);
                intent.putExtra("source", ResourceHelper.payKey);
                context.startActivity(intent);
                return;
            }
        }
        // The floating window service is stopped before the pay screen opens, and the listener is
        // stored only once every check has passed.
        FloatWindowManager.getInstance().stopFloatService2(false);
        this.payListener = onPayProcessListener;
        EvdavanPayUser payCallbackInfo = new EvdavanPayUser();
        payCallbackInfo.setUserId(account.getUserId());
        payCallbackInfo.setToken(account.getToken());
        payCallbackInfo.setTempAccount(account.isTempAccount());

        BasePayManager serverInfo = CorePlatform.getInstance().getPayHelper(context);
        // When the pay UI closes, the session type is requested again for the same context that
        // started the payment.
        BasePayManager.CloseCallback onClose = new BasePayManager.CloseCallback() {
            @Override
            public final void onClose() {
                CorePlatform.getInstance().getSessionType(context);
            }
        };
        // Forwards only the integer code of PayResult. It reads payListener at result time rather
        // than capturing it, and it logs a warning when no listener was given.
        BasePayManager.PayResultCallback onPayResult = new BasePayManager.PayResultCallback() {
            @Override
            public final void onPayResult(PayResult payResult) {
                int n = payResult.getCode();
                if (payListener != null) {
                    payListener.finishPayProcess(n);
                } else {
                    Logger2.warn("GameCommonI", "OnPayProcessListener is null");
                }
            }
        };
        serverInfo.payWithOrder(context, evdavanOrder, payCallbackInfo, onClose, onPayResult);
        // Runs right after payWithOrder is called, with a null second argument, and does not wait
        // for the pay result.
        CorePlatform.getInstance().sendRequest(context, null);
    }

    /**
     * Stores the share listener first, so the picker screen can report through CorePlatform. All
     * five share values are passed as Intent extras even when null, and a launch flag is added to
     * the Intent.
     */
    @Override
    public final void openPickerToShare(Context context, String title, String url, String content, String picUrl, String picPath, EvdavanPlatform.OnShareListener onShareListener) {
        CorePlatform.getInstance().setShareListener(onShareListener);
        Intent intent = ActivityContainer.createFragmentIntent(context, ShareMethodPickerFragment.class);
        intent.putExtra("share_title", title);
        intent.putExtra("share_url", url);
        intent.putExtra("share_content", content);
        intent.putExtra("share_pic_url", picUrl);
        intent.putExtra("share_pic_path", picPath);
        intent.addFlags(0x20000000);
        context.startActivity(intent);
    }

    /**
     * Reports the share attempt with pendingContext before checking login, so the event is sent
     * even when sharing then stops with a toast. This overload leaves any earlier share listener
     * in place.
     */
    @Override
    public final void shareToSinaWeibo(Context context, String content, String picPath) {
        HashMap<String, String> hashMap = ResourceHelper.currentUidMap(this.pendingContext);
        hashMap.put("type", "weibo");
        DfgaManager.getInstance().reportEvent(this.pendingContext, "callSingleShare", hashMap);
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_no_user_login"), Toast.LENGTH_LONG).show();
        } else if (account.getBindInfo() == null) {
            Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_not_get_bind_info"), Toast.LENGTH_LONG).show();
        } else if (account.getBindInfo().isSinaBind()) {
            Intent intent = ActivityContainer.createFragmentIntent(context, WeiboShareFragment.class);
            intent.putExtra("share_content", content);
            intent.putExtra("share_pic_path", picPath);
            context.startActivity(intent);
        } else {
            // For an account without a bind, the same content and picture path go into a Bundle
            // handed to CorePlatform.bindSinaWeibo instead of opening the share screen.
            Bundle bundle = new Bundle();
            bundle.putString("share_content", content);
            bundle.putString("share_pic_path", picPath);
            CorePlatform.getInstance();
            CorePlatform.bindSinaWeibo(context, bundle);
        }
    }

    /**
     * Installs the listener and then runs the same checks and share flow as the three-argument
     * version.
     */
    @Override
    public final void shareToSinaWeibo(Context context, String content, String picPath, EvdavanPlatform.OnShareListener onShareListener) {
        CorePlatform.getInstance().setShareListener(onShareListener);
        shareToSinaWeibo(context, content, picPath);
    }

    @Override
    public final void initWeixin(Context context, String appId) {
        CorePlatform.getInstance().registerWeixin(context, appId);
    }

    /**
     * Target 0 becomes share(..., true) in shareToWeixin, and target 1 used by
     * shareToWeixinFriend's sibling becomes share(..., false).
     */
    @Override
    public final void shareToWeixinFriend(Context context, String url, String title, String description, String imageUrl) {
        this.shareToWeixin(context, (short)0, url, title, description, imageUrl);
    }

    @Override
    public final void shareToWeixinCommunity(Context context, String url, String title, String description, String imageUrl) {
        this.shareToWeixin(context, (short)1, url, title, description, imageUrl);
    }

    @Override
    public final void doTortatixLogin(Context context) {
        this.doTortatixLogin(context, null);
    }

    @Override
    public final void doTortatixLogin(Context context, EvdavanPlatform.OnLoginListener onLoginListener) {
        // Each login entry point sets its own platform type first: 0 in loginForGame, 2 here, 1 in
        // doEvdavanLogin.
        CorePlatform.getInstance().setPlatformType((short) 2);
        CorePlatform.getInstance().setLoginListener(onLoginListener);
        // Unlike loginForGame, this path makes no session or stored-login check before opening the
        // first login screen.
        ActivityLogin.startFragment(context, KindTipsFragment.class);
    }

    @Override
    public final void doEvdavanLogin(Context context) {
        this.doEvdavanLogin(context, null);
    }

    /**
     * Sets platform type 1 and opens the local login form directly, with the same listener
     * handling as doTortatixLogin.
     */
    @Override
    public final void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener onLoginListener) {
        CorePlatform.getInstance().setPlatformType((short) 1);
        CorePlatform.getInstance().setLoginListener(onLoginListener);
        ActivityLogin.startFragment(context, LocalLoginFragment.class);
    }

    /**
     * Checks the account against the server in the background and reports through the listener. A
     * failed ensureSession shows a toast and calls the listener with null straight away on the
     * calling thread.
     */
    @Override
    public final void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener onValidAccountListener) {
        this.validAccountListener = onValidAccountListener;
        if (!CorePlatform.getInstance().ensureSession(context)) {
            Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            this.notifyValidAccount(null);
        } else {
            new ValidAccountTask(context).execute(new Integer[0]);
        }
    }

    /**
     * Returns null after a toast when logged out. Otherwise the sign value is session id, user id
     * and the constant 1 joined by colons; for example session "abc" and user 42 give
     * sign=abc:42:1.
     */
    @Override
    public final String getExternalInviteUrl(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_not_login"), Toast.LENGTH_LONG).show();
            return null;
        }
        return String.format("http://user.platform.example/m/toApp?sign=%s:%s:%d", new Object[]{"" + CorePlatform.getInstance().getSessionId(context), "" + account.getUserId(), 1});
    }

    /**
     * Like the email and identification checks below, false here also covers the logged-out case,
     * where a toast is shown as well.
     */
    @Override
    public final boolean isHasBindCellphone(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_not_login"), Toast.LENGTH_LONG).show();
            return false;
        }
        return !DisplayUtil.isEmpty(account.getPhone());
    }

    @Override
    public final boolean isHasBindEmail(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_not_login"), Toast.LENGTH_LONG).show();
            return false;
        }
        return !DisplayUtil.isEmpty(account.getEmail());
    }

    /**
     * Needs both a non-null identification object and a non-empty real name. Either one missing
     * returns false.
     */
    @Override
    public final boolean isHasIdentification(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_not_login"), Toast.LENGTH_LONG).show();
            return false;
        }
        return (account.getIdentification() != null && !DisplayUtil.isEmpty(account.getIdentification().getRealName()));
    }

    /**
     * The listener is stored before the login check, so it is replaced even when the call ends in
     * a toast. Only accounts without a real name open RealNameFragment, tagged with the game
     * source.
     */
    @Override
    public final void identification(Context context, EvdavanPlatform.OnIdentificationListener onIdentificationListener) {
        LoginManager.getInstance().setIdentificationListener(onIdentificationListener);
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_not_login"), Toast.LENGTH_LONG).show();
        } else if (account.getIdentification() != null && !DisplayUtil.isEmpty(account.getIdentification().getRealName())) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_toast_has_realnamed_tips"), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = ActivityContainer.createFragmentIntent(context, RealNameFragment.class);
            intent.putExtra("source", ResourceHelper.gameType);
            context.startActivity(intent);
        }
    }

    /**
     * Without a phone, the user is sent to bind one with is_verify_phone_state false. With a
     * phone, a captcha is sent and the verify screen follows from SendAuthCodeTask.
     */
    @Override
    public final void verifyPhoneState(Context context) {
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_no_user_login"), Toast.LENGTH_LONG).show();
        } else {
            if (!CorePlatform.getInstance().ensureSession(context)) {
                Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            } else {
                if (DisplayUtil.isEmpty(account.getPhone())) {
                    // GM accounts are refused only in this no-phone branch. A GM account that has
                    // a phone still gets a captcha sent.
                    if (account.isGMAccount()) {
                        Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_verify_gm_failed"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = ActivityContainer.createFragmentIntent(context, BindPhoneFragment2.class);
                    intent.putExtra("is_verify_phone_state", false);
                    intent.putExtra("dfgaAuthCodeType", "12-3");
                    intent.putExtra("extra_bind_phone_type", (short)2);
                    intent.putExtra("source", ResourceHelper.gameType);
                    context.startActivity(intent);
                } else {
                    // startTask runs the send on the thread pool.
                    new SendAuthCodeTask(context, account).startTask();
                }
            }
        }
    }

    /**
     * Resumes the deferred login with the context and flag from the latest loginForGame call. It
     * depends on loginForGame having run first, since that is where both values and this callback
     * are set.
     */
    @Override
    public final void onReady() {
        this.initAndAutoLogin(this.pendingContext, this.autoLogin);
    }

    /**
     * A config that fails to load leaves the deferred login waiting.
     */
    @Override
    public final void onCancel() {
    }

    /**
     * A failed ensureSession ends the flow with a toast and login code 2, so the listener is told
     * instead of being left waiting.
     */
    private void initAndAutoLogin(Context context, boolean autoLogin) {
        if (!CorePlatform.getInstance().ensureSession(context)) {
            Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            CorePlatform.getInstance().dispatchLoginCode(context, 2);
            return;
        }
        tryAutoLogin(context, autoLogin);
    }

    // Hides private details before handing the account to the game: clears email and
    // identification and keeps only the last four digits of the phone number.
    private static Account sanitizeAccount(Account account) {
        if (account == null) {
            return null;
        }
        account.setEmail("");
        account.setIdentification(null);
        account.setUserIdentification("");
        // Only phones longer than four characters are cut; for example "5551234567" becomes
        // "4567", while "1234" or shorter is kept as it is.
        if (!DisplayUtil.isEmpty(account.getPhone())) {
            String phone = account.getPhone();
            if (phone.length() > 4) {
                account.setPhone(phone.substring(phone.length() - 4));
            }
        }
        return account;
    }

    /**
     * Single exit point for getValidAccount results, used for both the null failure result and the
     * sanitized success result.
     */
    private void notifyValidAccount(Account account) {
        EvdavanPlatform.OnValidAccountListener onValidAccountListener = this.validAccountListener;
        if (onValidAccountListener != null) {
            onValidAccountListener.onValidAccount(account);
        } else {
            Logger2.warn("GameCommonI", "OnValidAccountListener is null");
        }
    }

    /**
     * Checks that the app is installed, then network. Target 0 reports "weixin" and shares with
     * true, target 1 reports "weixin_timeline" and shares with false, and any other target does
     * nothing.
     */
    private void shareToWeixin(Context context, short target, String url, String title, String description, String imageUrl) {
        if (!CorePlatform.getInstance().getWeixinShareHelper().isWXAppInstalled()) {
            Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_not_install_webchat"), Toast.LENGTH_LONG).show();
        } else {
            // With no network nothing happens at all: no toast, no report and no share.
            if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
                if (target == 0) {
                    HashMap<String, String> hashMap =  ResourceHelper.currentUidMap(this.pendingContext);
                    hashMap.put("type", "weixin");
                    DfgaManager.getInstance().reportEvent(this.pendingContext, "callSingleShare", hashMap);
                    CorePlatform.getInstance().getWeixinShareHelper().share(context, url, title, description, imageUrl, true);
                } else if (target == 1) {
                    HashMap<String, String> hashMap =  ResourceHelper.currentUidMap(this.pendingContext);
                    hashMap.put("type", "weixin_timeline");
                    DfgaManager.getInstance().reportEvent(this.pendingContext, "callSingleShare", hashMap);
                    CorePlatform.getInstance().getWeixinShareHelper().share(context, url, title, description, imageUrl, false);
                }
            }
        }
    }

    /**
     * Checks the stored login account against the server. doInBackground returns a Short, 1 for
     * valid and 0 otherwise, which onPostExecute casts back, so both must keep that type.
     */
    private final class ValidAccountTask extends AsyncTask {
        private Context context;

        public ValidAccountTask(Context context) {
            this.context = context;
        }

        @Override
        protected final Object doInBackground(Object[] objectArray) {
            Account account = AccountDBManager.getInstance(this.context).getCurrentLoginAccount();
            ApiClient apiClient = new ApiClient(this.context);
            // Accounts without a stored token skip the server call and count as invalid.
            if (account != null && !DisplayUtil.isEmpty(account.getToken())) {
                BaseResult baseResult = apiClient.getUserInfo(account);
                // Codes 0 and 12004 both count as valid. The account is installed as current
                // before returning 1, so the getLoginInfo call in onPostExecute sees it.
                if (baseResult.getCode() == 0 || baseResult.getCode() == 12004) {
                    CorePlatform.getInstance().setCurrentAccount(account);
                    return (short)1;
                }
                // For code 10004 the account is passed to AccountManager.updateCurrentAccount, and
                // the result is still 0.
                if (baseResult.getCode() == 10004) {
                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager.updateCurrentAccount(this.context, account);
                }
            }
            return (short)0;
        }

        /**
         * Runs on the UI thread. On success the listener gets the sanitized current account, and
         * on failure it gets null.
         */
        protected final void onPostExecute(Object object) {
            Short s = (Short) object;
            super.onPostExecute((Object)s);
            if (s.shortValue() == 1) {
                Account account = CorePlatform.getInstance().getLoginInfo(this.context);
                Account sanitized = sanitizeAccount(account);
                PlatformImpl.this.notifyValidAccount(sanitized);
            } else {
                PlatformImpl.this.notifyValidAccount(null);
            }
        }
    }

    /**
     * Shared by both forum entry points, which differ only in the forum_show_type extra. Without a
     * login it starts loginForGame instead of opening the forum.
     */
    private void openForum(Context context, String forumType) {
        // The pressForum event is sent before the fast-click check, so taps the guard drops are
        // still reported.
        DfgaManager.getInstance().reportEvent(context, "pressForum", ResourceHelper.currentUidMap(context));
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            loginForGame(context);
        } else {
            if (!CorePlatform.getInstance().ensureSession(context)) {
                Toast.makeText(context, (CharSequence) ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = ActivityContainer.createFragmentIntent(context, ThemeListFragment.class);
            intent.putExtra("forum_show_type", forumType);
            context.startActivity(intent);
            CorePlatform.getInstance().sendRequest(context, null);
            CorePlatform.getInstance().getUserStatus(context);
        }
    }

    /**
     * Starts AutoLoginTask only when there is stored login info and auto-login was requested.
     * Otherwise it opens the login screen.
     */
    private void tryAutoLogin(Context context, boolean autoLogin) {
        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        boolean isNetworkAvailable = networkUtil.isNetworkAvailable();
        // With no network this returns without a toast, a login code or a screen, so the listener
        // hears nothing.
        if (!isNetworkAvailable) {
            return;
        }

        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account != null && autoLogin) {
            HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
            DfgaManager.getInstance().reportEvent(context, "autoLoginStart", hashMap);
            new AutoLoginTask(context, account).execute(new Integer[0]);
        } else {
            LoginManager.getInstance().startLoginActivity(context, true);
        }
    }

    /**
     * Runs the one-step auto-login behind a cancellable loading dialog, then routes by the login
     * state LoginManager returns.
     */
    private final class AutoLoginTask extends AsyncTask {
        private Context context;
        private Account account;
        private Dialog progressDialog;

        public AutoLoginTask(Context context, Account account) {
            this.context = context;
            this.account = account;
            // The guard is raised at construction, before execute, so a loginForGame call arriving
            // in between already returns early.
            PlatformImpl.this.autoLoginRunning = true;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null) {
                // Tapping the dialog cancels the task. Since a cancelled AsyncTask skips
                // onPostExecute, this handler must clear the guard itself and dispatch login code
                // 3.
                progressDialog = ChunkedByteArrayStream.showLoadingDialog(context, ResourceHelper.ppluginstring(context, "lib_auto_logining"), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        progressDialog.dismiss();
                        cancel(true);
                        PlatformImpl.this.autoLoginRunning = false;
                        CorePlatform.getInstance().dispatchLoginCode(AutoLoginTask.this.context, 3);
                    }
                });
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected final Object doInBackground(Object[] objectArray) {
            // The returned OneKeyConfig is used without a null check in onPostExecute.
            OneKeyConfig oneKeyConfig = LoginManager.getInstance().autoLogin(context, account);
            return oneKeyConfig;
        }

        protected final void onPostExecute(Object object) {
            OneKeyConfig oneKeyConfig = (OneKeyConfig) object;
            super.onPostExecute(oneKeyConfig);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Context context = this.context;
            String platformName = ResourceHelper.getPlatformName(this.account);
            // State 1 reports success and refreshes the current account, and state 4 starts
            // real-name verification. Every other state sends the user back to the login screen.
            switch (oneKeyConfig.getLoginState()) {

                case 1: {
                    Logger2.info("GameCommonI", "Constant.LOGIN_SUCCESS");
                    LoginManager.getInstance().reportLoginSuccess(context, ResourceHelper.tokenKey);
                    LoginManager.getInstance().refreshCurrentAccount(context);
                    break;
                }
                case 4: {
                    LoginManager.getInstance().startRealNameVerify(context, true, true, ResourceHelper.loginKey, false, ResourceHelper.tokenKey, platformName);
                    break;
                }
                default: {
                    LoginManager.getInstance().startLoginActivity(context, true);
                }
            }
            // Clearing the guard last lets loginForGame run normally again once this flow has been
            // routed.
            PlatformImpl.this.autoLoginRunning = false;
        }
    }

    /**
     * Checks the account with the server before opening the scanner. The dialog tap cancels the
     * task, and AsyncTask then skips onPostExecute.
     */
    private static final class ScanCodeTask extends AsyncTask {
        private Context context;
        private Dialog loadingDialog;
        private Account account;

        public ScanCodeTask(Context context, Account account) {
            this.context = context;
            this.account = account;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) {
                loadingDialog = ChunkedByteArrayStream.showLoadingDialog(context, ResourceHelper.ppluginstring(context, "lib_loading_wait_msg"), new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ScanCodeTask.this.loadingDialog.dismiss();
                        ScanCodeTask.this.cancel(true);
                    }
                });
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        protected final Object doInBackground(Object[] objectArray) {
            ApiClient apiClient = new ApiClient(this.context);
            return apiClient.getUserInfo(account);
        }

        protected final void onPostExecute(Object object) {
            BaseResult baseResult = (BaseResult) object;
            super.onPostExecute(baseResult);
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
            // Code 10004 sends the user to log in again, codes 0 and 12004 open the scanner, and
            // any other code shows a failure message.
            if (baseResult.getCode() == 10004) {
                LoginManager.getInstance().startLoginActivity(this.context, true);
            } else if (baseResult.getCode() == 0 || baseResult.getCode() == 12004) {
                ScanCodeActivity.startScanCode(this.context);
            } else {
                Context context = this.context;
                WelcomeToast.show(context, ResourceHelper.ppluginstring(context, "lib_verify_failed"));
            }
        }
    }

    /**
     * Sends a captcha to the account's phone and then opens the verify-phone screen. Started with
     * startTask.
     */
    private static final class SendAuthCodeTask extends ProgressTask {
        private Account account;
        private Context context;

        /**
         * The message and true flag go to ProgressTask, which handles the progress UI around
         * doInBackground and handleResult.
         */
        public SendAuthCodeTask(Context context, Account account) {
            super(context, ResourceHelper.ppluginstring(context, "lib_sending_auth_code"), true);
            this.context = context;
            this.account = account;
        }

        @Override
        protected final Object doInBackground(Object[] objectArray) {
            ApiClient apiClient = new ApiClient(this.context);
            // An empty phone makes doInBackground return null with no request, which is what
            // handleResult then receives.
            if (TextUtils.isEmpty(this.account.getPhone())) {
                return null;
            }
            return apiClient.requestPhoneCaptchaForAccount(this.account, this.account.getPhone());
        }

        /**
         * This override does not inspect the result itself. After the parent's handling, it always
         * opens the phone auth screen with the phone, verify mode on and auth code type 6.
         */
        @Override
        protected final void handleResult(BaseResult<?> baseResult) {
            super.handleResult(baseResult);
            Intent intent = ActivityContainer.createFragmentIntent(this.context, (Class<? extends Fragment>) (Class) BindPhoneAuthFragment.class);
            intent.putExtra("account", this.account.getPhone());
            intent.putExtra("is_verify_phone_state", true);
            intent.putExtra("auth_code_type", 6);
            intent.putExtra("dfgaAuthCodeType", "12-3");
            this.context.startActivity(intent);
        }

        protected View createContentView(View view) {
            throw new AbstractMethodError();
        }
    }

    /**
     * Opens the URL in web view type 3 with refresh and back/forward buttons hidden and the page
     * title shown.
     */
    @Override
    public final void openPolicyOnWebView(Context context, String string) {
        Intent intent;
        // The intent is built and started with the given context.
        intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", string);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", false);
        intent.putExtra("extra_wether_show_web_title", true);
        context.startActivity(intent);
    }

    /**
     * Unlike the other account queries, this one throws IllegalStateException when nobody is
     * logged in instead of showing a toast. Otherwise it is true only for platform -1.
     */
    @Override
    public final boolean isCurrentAccountTemporary(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            throw new IllegalStateException("必须登录后才可调用isCurrentAccountTemporary方法！");
        }
        return account.getPlatform() == (short)-1;
    }

    /**
     * Checks run in order: fast click, login, session, then GM accounts, which are refused before
     * any screen. An empty phone opens binding, and an existing phone opens BindAuthFragment2 to
     * change it.
     */
    @Override
    public final void startBindOrChangeBindPhone(Context context) {
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }

        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_no_user_login"), Toast.LENGTH_LONG).show();
            return;
        }

        boolean result = CorePlatform.getInstance().ensureSession(context);
        if (!result) {
            Toast.makeText(context,(CharSequence) ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            return;
        }
        if (account.isGMAccount()) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_verify_gm_failed"), Toast.LENGTH_LONG).show();
            return;
        }

        if (DisplayUtil.isEmpty(account.getPhone())) {
            Intent intent = ActivityContainer.createFragmentIntent(context, BindPhoneFragment2.class);
            intent.putExtra("extra_bind_phone_type", (short)2);
            intent.putExtra("source", ResourceHelper.gameType);
            intent.putExtra("dfgaAuthCodeType", "12-3");
            context.startActivity(intent);
        } else {
            Intent intent = ActivityContainer.createFragmentIntent(context, BindAuthFragment2.class);
            intent.putExtra("account",account.getPhone());
            intent.putExtra("extra_bind_phone_type", (short)2);
            context.startActivity(intent);
        }
    }

    /**
     * The role and server go into the static FloatView.KEFUINFO, which startCustomer reads later,
     * and into the pay manager. A roleLoginSuccess event then reports the role id and the server
     * id as a string.
     */
    @Override
    public final void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {
        FloatView.KEFUINFO.setRoleId(roleId);
        FloatView.KEFUINFO.setRoleName(roleName);
        FloatView.KEFUINFO.setServerId(serverId);
        FloatView.KEFUINFO.setServerName(serverName);
        EvdavanPayManager.getInstance(context).setRoleInfo(roleId, roleName, serverId, serverName);
        HashMap<String, String> hashMap = ResourceHelper.currentUidMap(context);
        hashMap.put("roleid", roleId);
        hashMap.put("serverid", String.valueOf(serverId));
        DfgaManager.getInstance().reportEvent(context, "roleLoginSuccess", hashMap);
    }

    /**
     * Returns silently when logged out. The server check and scanner run only after camera
     * permission is granted, and a denial does nothing.
     */
    @Override
    public final void startScanCode(Context context) {
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            return;
        }
        // Scanning is offered only when the stored account reports itself as the current login
        // account. Otherwise nothing happens.
        if (account.isCurrentLoginAccount()) {
            ResourceHelper.requestCameraPermission(context, new ResourceHelper.PermissionListener() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        new ScanCodeTask(context, account).execute(new Void[0]);
                    }
                }
            });
        }
    }

    /**
     * Follows the same order as openForum, but opens the personal home screen. The pressUser event
     * is sent after the screen is started and uses the account's own uid map.
     */
    @Override
    public final void startAccountHome(Context context) {
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        // Falls back to login with a null listener and auto-login on, through the one-argument
        // loginForGame.
        if (account == null) {
            loginForGame(context);
        } else {
            if (!CorePlatform.getInstance().ensureSession(context)) {
                Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = ActivityContainer.createFragmentIntent(context, PersonHomeFragment.class);
            context.startActivity(intent);
            CorePlatform.getInstance().sendRequest(context, null);
            CorePlatform.getInstance().getUserStatus(context);
            HashMap<String, String> hashMap = ResourceHelper.accountUidMap(account);
            DfgaManager.getInstance().reportEvent(context, "pressUser", hashMap);
        }
    }

    /**
     * Builds a support URL from the user id, token and the role and server last stored by
     * setRoleAndServer, then opens it in a refreshable web view.
     */
    @Override
    public final void startCustomer(Context context) {
        if (AccountDisplayUtil.isFastClick()) {
            return;
        }
        Account account = CorePlatform.getInstance().getLoginInfo(context);
        if (account == null) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_no_user_login"), Toast.LENGTH_LONG).show();
            return;
        }
        if (!CorePlatform.getInstance().ensureSession(context)) {
            Toast.makeText(context, (CharSequence)ResourceHelper.ppluginstring(context, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            return;
        }
        ApiClient apiClient = new ApiClient(context);
        // The account is read again after ensureSession before its id and token go into the URL.
        account = CorePlatform.getInstance().getLoginInfo(context);
        String url = apiClient.buildPaymentUrl("" + account.getUserId(), account.getToken(), FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(), FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
        Intent intent2 = ActivityContainer.createRefreshableWebIntent(context, url);
        context.startActivity(intent2);
    }
}
