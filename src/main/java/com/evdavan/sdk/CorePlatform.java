/*
 * Process-wide singleton that holds the SDK's session and login state: app identity read from
 * preferences, the current account cached from the account database, the registered listeners and
 * a pending scan-code request. Login outcomes travel as integer response codes. dispatchLoginCode
 * moves them to the main thread and calls handleLoginCode, which updates network and float-window
 * state and then hands the code to notifyLoginFinished for both the game listener and the lite
 * listener. The account-clearing paths (logout, refreshAccount, onAccountResume) reset the cached
 * account and extra info before dispatching code 5. The cancel paths read the application context
 * stored by init, so init has to run before them.
 */
package com.evdavan.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.evdavan.pay.BasePayManager;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AppInfo;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.tencent.WeixinShareHelper;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.ui.account2.WebViewBindThirdPartyFragment;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.CheckUserIdentificationFragment;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.PackageUtil;
import com.evdavan.sdk.util.PermissionChecker;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CorePlatform {

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach this
     * object.
     */
    private static final CorePlatform INSTANCE = new CorePlatform();

    /**
     * Has an empty body. It is called from clearAccountData, logout and the login branches of
     * handleLoginCode, so anything added here runs on every one of those transitions.
     */
    public void onSessionCleared(Context context) {
    }

    private CorePlatform() {
    }

    public static CorePlatform getInstance() {
        return INSTANCE;
    }

//    保存需要在游戏登录之后才能打开的Scan界面
    private KeyValueEntry pendingScanCode;

    /**
     * Opens the PC login confirmation screen for a request stored by setPendingScanCode, mapping
     * the entry's name, value and description to the gamename, qrvalue and pcappid extras. It runs
     * after a successful login in onLoginSucceeded and does nothing when no request is pending.
     */
    private void launchPendingScanCode(Context context) {
        if (pendingScanCode != null) {
            Bundle args = new Bundle();
            args.putString("scan_code_gamename", pendingScanCode.name);
            args.putString("scan_code_qrvalue", pendingScanCode.value);
            args.putString("scan_code_pcappid", pendingScanCode.description);
            
            Intent loginConfirmIntent = ScanCodeActivity.createIntent(context, PcLoginConfirmFragment.class, args);
            // NEW_TASK is set because the context passed in is not required to be an Activity.
            loginConfirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginConfirmIntent);
            // Clearing the field means the confirmation screen opens once per stored request.
            pendingScanCode = null;
        }
    }

    private static final String TAG = "CorePlatform";

    /**
     * 当前进程启动后是否登录成功
     */
    private boolean loginSucceeded = false;


    /**
     * Changed only through setInited; isInited logs an error each time it is read while still
     * false.
     */
    private boolean inited = false;

    /**
     * While this is false, a successful login (code 1) in handleLoginCode also calls
     * LoginManager2.notifyAccountLogin.
     */
    private boolean activated = false;

    /**
     * -1 means not read yet; getAppChannelId caches the result of PackageUtil.getChannelId. If
     * that call itself returns -1, it is repeated on every call.
     */
    private int appChannelId = -1;

    /**
     * Defaults to 0; onAccountResume skips reopening the login page when this is 4.
     */
    private short loginType = 0;

    /** 系统当前账号*/
    private Account currentAccount;

    /**
     * Application context captured by init. onThirdLoginCancelled and onLoginCancelled use it
     * instead of a caller's context, so it is null until init has run.
     */
    private Context context;
    private LoginStepCallback configCallback;
    private String extraInfo;

    /**
     * Weak reference set by setContextRef, so the stored context is not kept alive by this
     * singleton; getContext returns null once it has been collected.
     */
    private WeakReference<Context> contextRef;

    private EvdavanPlatform.OnLoginListener loginListener;
    private EvdavanPlatform.OnRegisterSuccessListener registerSuccessListener;
    //纯SDK外层接入使用的登录监听
    private OnLiteLoginStateListener liteLoginStateListener;
    /**
     * App identity (app id, key string, channel). ensureSession loads it lazily from
     * AppPreferences, or saveSessionInfo builds it.
     */
    private AppInfo sessionInfo;

    /**
     * Derives the key from the last 16 characters of the string returned by getAppId; for example,
     * a 20-character value yields characters 4 to 19. Throws IllegalArgumentException when no
     * session is stored (getAppId returns an empty string) or when the value is shorter than 16.
     */
    public String getAppKey(Context context) {
        String appId = getAppId(context);
        if (TextUtils.isEmpty(appId) || appId.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        return appId.substring(appId.length() - 16);
    }

    /**
     * Returns AppInfo.getAppKey() from the session, or an empty string when the context is null or
     * no AppInfo is stored.
     */
    public String getAppId(Context context) {
        if (ensureSession(context)) {
            return sessionInfo.getAppKey();
        }
        return "";
    }

    /**
     * A null context returns false even when sessionInfo is already cached. Otherwise the AppInfo
     * is read from preferences once and kept; if none is stored, the field stays null and the next
     * call reads again.
     */
    public boolean ensureSession(Context context) {
        if (context == null) {
            LogUtil.error(TAG, "context is null");
            return false;
        }
        if (sessionInfo == null) {
            sessionInfo = AppPreferences.getInstance().getAppInfo(context);
        }
        return (null != sessionInfo);
    }

    /**
     * Returns the channel id from the session, or 0 without one.
     */
    public int getSessionType(Context context) {
        if (ensureSession(context)) {
            return sessionInfo.getChannelId();
        }
        return 0;
    }

    /**
     * Returns AppInfo.getAppId(), or 0 when no session is stored.
     */
    public int getSessionId(Context context) {
        if (ensureSession(context)) {
            return sessionInfo.getAppId();
        }
        return 0;
    }

    public int getAppChannelId(Context context) {
        if (appChannelId == -1) {
            appChannelId = PackageUtil.getChannelId(context);
        }
        return appChannelId;
    }

    public short getLoginType() {
        return loginType;
    }

    /**
     * Cache for getApkSignChannel. Only a non-empty value counts as cached.
     */
    private String apkChannel;


    /**
     * Reads the channel from the APK signature JSON through PackageUtil and logs how long the read
     * took. A missing JSON leaves null and a missing key gives an empty string; either way the
     * timed read is repeated on every later call until a non-empty channel is found.
     */
    private String getApkSignChannel(Context context) {
        if (!TextUtils.isEmpty(apkChannel)) {
            return apkChannel;
        } else {
            String channel = null;
            long time = System.currentTimeMillis();
            JSONObject json = PackageUtil.getApkSignJson(context);
            LogUtil.debug(TAG, "getApkSignChannel: time = " + (System.currentTimeMillis() - time));
            if (json != null) {
                channel = json.optString("meta_umeng_channel");
                LogUtil.info(TAG, "getApkSignChannel: " + json.toString());
            }
            apkChannel = channel;
            return apkChannel;
        }
    }

    /**
     * <p>激活判断</p>
     * @param context
     */
    public void activate(Context context) {
        String channelId = getApkSignChannel(context);

//        首先检查是否已经激活过
        if (AppPreferences.getInstance().isActivated(context)) {
            LogUtil.info(TAG, "activate: activated");
            return;
        }

        // Activation is reported and saved only when a channel exists. Without one the stored flag
        // stays false, so every later call tries again.
        if (!TextUtils.isEmpty(channelId)) {
            HashMap<String, String> params = ReportParams.newEmptyParams();
            params.put("distributorId", channelId);
            params.put("source", ReportParams.douyinLoginType);
            DfgaManager.getInstance().reportEvent2(context, "mediaDistributorActivate", params);
            // Saving the flag makes the early return above fire on later calls, so the activation
            // event is sent once until the preferences are cleared.
            AppPreferences.getInstance().saveActivatedStatus(context, true);
        }
    }

    public BasePayManager getPayHelper(Context context) {
        return EvdavanPayManager.getInstance(context);
    }

    /**
     * Returns 0 when no account is logged in; otherwise returns the QR-code account platform value
     * stored in preferences.
     */
    public int getUserStatus(Context context) {
        Account account = getCurrentAccount(context);
        return account != null ? AppPreferences.getInstance().getQrCodeAccountPlatform(context) : 0;
    }

    public String getSdkVersion() {
        return "4.350.0";
    }

    private ThirdPlatform thirdPlatform;

    private EvdavanPlatform.OnBindWmPassportListener bindWmPassportListener;
    private EvdavanPlatform.OnBindPhoneListener bindPhoneListener;

    public EvdavanPlatform.OnBindWmPassportListener getBindWmPassportListener() {
        return bindWmPassportListener;
    }

    public EvdavanPlatform.OnBindPhoneListener getBindPhoneListener() {
        return bindPhoneListener;
    }
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isConfigEnabled() {
        return SdkConfig.getInstance().isAutoOpen();
    }

    public ThirdPlatform getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(ThirdPlatform thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public boolean isInited() {
        if (!inited){
            Log.e("CorePlatform", "EvdavanPlatform is not init success");
        }
        return inited;
    }

    /**
     * Runs r inline when already on the main thread, so it completes before this method returns.
     * From any other thread it is posted to mainHandler and runs later on the main looper.
     */
    public final void runOnMainThread(Runnable r) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Marks the current account as logged out in the database (the row is kept) and dispatches
     * code 5. Does nothing when nobody is logged in.
     */
    public void refreshAccount(final Context context) {
        Account account = getCurrentAccount(context);
        if (null != account) {
            clearAccountData(context, account);
            dispatchLoginCode(context, 5);
        }
    }
    public void setInited(boolean inited){
        this.inited = inited;
    }
    
    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void onMessageReceived(String msg) {
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's context, so a passed-in Activity
        // is not held by this singleton.
        this.context = context.getApplicationContext();
        ActivityStack.getInstance().init(context);
        // Pay path setup runs only when PermissionChecker.check passes.
        if (PermissionChecker.check(context)) {
            PayPathManager.init();
        }
    }

    public Context getContext() {
        WeakReference<Context> ref = contextRef;
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Does the same reset as refreshAccount, but only for accounts with a positive user id, and
     * then reopens the default login page unless loginType is 4. Off the main thread the dispatch
     * is posted, so the login page can open before handleLoginCode runs.
     */
    public void onAccountResume(Context context) {
        final Account account = getCurrentAccount(context);
        if (null != account && account.getUserId() > 0) {
            clearAccountData(context, account);
            dispatchLoginCode(context, 5);
            int loginType = getLoginType();
            if (loginType != 4) {
                LoginManager2.getInstance().openLoginPageDefault(context);
            }
        }
    }

    public void setContextRef(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Unlike clearAccountData, this deletes the account row by user id instead of marking it
     * logged out, then clears the in-memory state and dispatches code 5.
     */
    public void logout(Context context) {
        Account account = getCurrentAccount(context);
        if (account != null) {
            onSessionCleared(context);
            AccountDBManager.getInstance(context).deleteAccount(account.getUserId());
            setCurrentAccount(null);
            setExtraInfo(null);
            dispatchLoginCode(context, 5);
        }
    }

    public void onThirdLoginCancelled(String accessToken, String oauthCode) {
        // Code 3 has no case in handleLoginCode, so it is only logged and forwarded to the
        // listeners; the failure is then reported through LoginManager2.
        dispatchLoginCode(this.context, 3);

        LoginManager2.getInstance().reportLoginFailure(this.context,
                accessToken, oauthCode, "login cancelled");
    }

    /**
     * Runs the session-cleared hook, marks the account logged out in the database, then drops the
     * cached account and extra info. It dispatches no code itself; callers do that.
     */
    public void clearAccountData(Context context, Account account) {
        onSessionCleared(context);
        AccountDBManager.getInstance(context).setAccountLogout(account);
        setCurrentAccount(null);
        setExtraInfo(null);
    }

    /**
     * Synchronized on the same lock as getCurrentAccount, so the cache is never read while it is
     * half replaced.
     */
    public synchronized void setCurrentAccount(Account account) {
        currentAccount = account;
    }


    /**
     * Bound to the main looper when the singleton is created; runOnMainThread posts through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Always passes a null message. The code-7 toast is therefore reached only through
     * onLoginSuccessWithTip, which calls handleLoginCode directly with the tip.
     */
    public void dispatchLoginCode(Context context, int responseCode) {
        final Context finalContext = context;
        final int finalResponseCode = responseCode;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleLoginCode(finalContext, finalResponseCode, null);
            }
        });
    }

    /**
     * Applies the side effects for the code, then always notifies the listeners. Code 7 shows
     * errorMessage as a toast and is rewritten to 1, so listeners and the success branch see a
     * plain success with hasErrorMessage true. For example, code 7 with a tip shows the toast,
     * sends 1 to the listeners and calls notifyAccountLogin(context, true) if not activated. This
     * method does not switch threads by itself.
     */
    public void handleLoginCode(Context context, int responseCode, String errorMessage) {
        boolean hasErrorMessage = false;
        switch (responseCode) {
            case 5: //退出账号
                LogUtil.debug(TAG, "ResponseCode.PLATFORM_LOGOUT");
                NetworkUtil2.getInstance(context).onLogout();
                FloatViewManager floatViewManager = FloatViewManager.getInstance();
                // On logout the float service is stopped only if FloatViewManager.initFloatView
                // has never been called.
                if (!floatViewManager.isFloatViewInitialized()) {
                    FloatWindowManager.getInstance().stopFloatService2(false);
                }
                break;
            case 6: //切换账号
                LogUtil.debug(TAG, "ResponseCode.PLATFORM_CHANGE_ACCOUNT");
                NetworkUtil2.getInstance(context).onLogin();
                onSessionCleared(context);
                // An account switch closes any open login screens.
                ActivityStack.getInstance().finishLoginActivities();
                break;
            case 7: //返回用户新账号提示信息
                LogUtil.debug(TAG, "ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP");
                NetworkUtil2.getInstance(context).onLogin();
                onSessionCleared(context);
                ToastUtils.showLongToast(context, errorMessage);
                responseCode = 1;
                hasErrorMessage = true;
                break;
            case 1: //登录账号成功
                LogUtil.debug(TAG, "ResponseCode.PLATFORM_LOGIN_SUCCES");
                NetworkUtil2.getInstance(context).onLogin();
                onSessionCleared(context);
                break;
            case 4:
                LogUtil.debug(TAG, "ResponseCode.PLATFORM_HIDDEN");
                break;
            default:
                LogUtil.debug(TAG, "Default");
                break;
        }

        // Runs for every code, including codes with no case such as 3.
        notifyLoginFinished(responseCode);

        if (responseCode == 1) {
			if (!CorePlatform.getInstance().isActivated()) {
                LoginManager2.getInstance().notifyAccountLogin(context,
                        hasErrorMessage);
            }
            // Within a process, loginSucceeded only ever changes from false to true;
            // FloatViewManager.shouldShowFloatView reads it.
            if (!loginSucceeded) {
                loginSucceeded = true;
            }
        }
    }

    /**
     * Logs every code at error level, then forwards the code to the lite listener if one is set;
     * on the notifyLoginFinished path the token is null.
     */
    public void notifyLiteLoginState(int responseCode, String token) {
        LogUtil.error(TAG, "notifyLiteLoginStateChanged is code = " + responseCode);
        if (null != liteLoginStateListener) {
            liteLoginStateListener.onLoginStateChanged(responseCode, token);
        }
    }

    /**
     * A missing game listener is logged, but the lite listener is still notified afterwards.
     */
    private void notifyLoginFinished(int responseCode) {
        EvdavanPlatform.OnLoginListener listener = this.loginListener;
        if (null != listener) {
            listener.finishLoginProgress(responseCode);
        } else {
            LogUtil.error(TAG, "OnLoginListener is null");
        }
        notifyLiteLoginState(responseCode, null);
    }

    public boolean isLoginSucceeded() {
        return loginSucceeded;
    }

    public void setLoginListener(EvdavanPlatform.OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setOnLiteLoginStateListener(OnLiteLoginStateListener onLiteLoginStateListener) {
        this.liteLoginStateListener = onLiteLoginStateListener;
    }

    public void setRegisterSuccessListener(final EvdavanPlatform.OnRegisterSuccessListener onRegisterSuccessListener) {
        this.registerSuccessListener = onRegisterSuccessListener;
    }

    /**
     * 登录入口类型：0 loginForGame，1 doEvdavanLogin，2 doTortatixLogin；LoginManager.startLoginActivity据此打开登录页
     */
    private short platformType;

    public short getPlatformType() {
        return platformType;
    }

    public void setPlatformType(short platformType) {
        this.platformType = platformType;
    }

    public void setLoginType(short loginType) {
        this.loginType = loginType;
    }



    public void setConfigCallback(LoginStepCallback configCallback) {
        this.configCallback = configCallback;
    }


    /**
     * Forwards a config failure as onCancel; does nothing when no callback is set.
     */
    public void onConfigFailed() {
        if (null != configCallback) {
            configCallback.onCancel();
        }
    }

    /**
     * Forwards a loaded config as onReady; does nothing when no callback is set.
     */
    public void onConfigLoaded() {
        if (null != configCallback) {
            configCallback.onReady();
        }
    }

    //需要用户处于登录状态下才有值，不能用于查看历史登录账号
    public synchronized Account getCurrentAccount(Context context) {
        // Queries the account database only when nothing is cached. A null result leaves the cache
        // empty, so the next call queries again. Callers such as getLoginState treat a null return
        // from Account.newAccount as nobody logged in.
        if (currentAccount == null) {
            currentAccount = AccountDBManager.getInstance(context).getCurrentLoginAccount();
        }
        return Account.newAccount(currentAccount);
    }

    public Account getLatestAccount(Context context) {
        // Queries the database on every call and does not use or fill the currentAccount cache.
        return Account.newAccount(AccountDBManager.getInstance(context).getLastLoginAccount());
    }

    /**
     * 悬浮窗是否有新提示（红点）
     */
    public static boolean hasNewTips(Context context) {
        return AppPreferences.getInstance().getBooleanPref(context, CommonUtils.NEW_MESSAGE_STATE_KEY, false);
    }

    public static void setHasNewTips(Context context, boolean hasNewTips) {
        AppPreferences.getInstance().putBooleanPref(context, CommonUtils.NEW_MESSAGE_STATE_KEY, hasNewTips);
    }

    public boolean isLoggedIn(final Context context) {
        // True for both login states 1 and 2.
        return getLoginState(context) != 0;
    }

    /**
     * Returns 0 when there is no account, 1 when the account platform is anything but -1, and 2
     * when the platform is -1.
     */
    public int getLoginState(final Context context) {
        Account account = getCurrentAccount(context);
        if (account == null) {
            return 0;
        }
        if (account.getPlatform() != -1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Updates the cached AppInfo in place (creating it if absent) and persists it, so
     * ensureSession then returns the new values without reading preferences again.
     */
    public void saveSessionInfo(Context context, int appId, String appKey, int channelId) {
        if (sessionInfo == null) {
            sessionInfo = new AppInfo();
        }
        sessionInfo.setAppId(appId);
        sessionInfo.setAppKey(appKey);
        sessionInfo.setChannelId(channelId);
        AppPreferences.getInstance().saveAppInfo(context, sessionInfo);
    }
    public void onFloatHidden(Context context) {
        // Code 4 is only logged in handleLoginCode before being forwarded to the listeners.
        dispatchLoginCode(context, 4);
    }

    private WeixinShareHelper weixinShareHelper;

    /**
     * 用微信appId注册分享，之后getWeixinShareHelper返回该分享助手
     */
    public void registerWeixin(Context context, String appId) {
        weixinShareHelper = new WeixinShareHelper(context, appId);
    }

    /**
     * registerWeixin之前返回null
     */
    public WeixinShareHelper getWeixinShareHelper() {
        return weixinShareHelper;
    }

    private EvdavanPlatform.OnShareListener shareListener;

    /**
     * 游戏的分享监听（老渠道平台的分享入口设置）
     */
    public void setShareListener(EvdavanPlatform.OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 打开新浪微博绑定页，绑定成功后分享shareInfo（share_content、share_pic_path）
     */
    public static void bindSinaWeibo(Context context, Bundle shareInfo) {
        Intent intent = ActivityContainer.createFragmentIntent(context, WebViewBindThirdPartyFragment.class);
        // The share Bundle travels in the extra_share_info extra for the opened fragment.
        intent.putExtra("extra_share_info", shareInfo);
        context.startActivity(intent);
    }

    /**
     * 老渠道平台打开账号页面后拉取系统会话的新消息（同requestUpdate），listener可以为null
     */
    public void sendRequest(Context context, final ResponseListener listener) {
        // The wrapper lets callers pass a null listener, because requestUpdate calls its listener
        // without a null check.
        requestUpdate(context, new ResponseListener() {
            @Override
            public void onResponse(BaseResult2<?> result) {
                if (listener != null) {
                    listener.onResponse(result);
                }
            }
        });
    }

    /**
     * 打开实名认证页面
     */
    public void openIdentificationPage(Context context) {
        context.startActivity(ActivityPersonCenter.createIntent(context, CheckUserIdentificationFragment.class));
    }

    public void setAutoOpen(boolean autoOpen) {
        // Stored in SdkConfig; isConfigEnabled reads the same flag back.
        SdkConfig.getInstance().setAutoOpen(autoOpen);
    }

    public void setBindPhoneListener(EvdavanPlatform.OnBindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    public void setBindWmPassportListener(EvdavanPlatform.OnBindWmPassportListener bindWmPassportListener) {
        this.bindWmPassportListener = bindWmPassportListener;
    }

    public void setPendingScanCode(KeyValueEntry pendingScanCode) {
        // Kept until the next onLoginSucceeded launches and clears it; a later call replaces an
        // entry that has not been launched.
        this.pendingScanCode = pendingScanCode;
    }

    /**
     * 拉取三类系统会话（1、2、3）在本地最后一条消息之后的新消息并保存，完成后在主线程回调listener
     */
    public void requestUpdate(final Context context, final ResponseListener listener) {
        new ProgressTask(context, null) {
            @Override
            protected Object doInBackground(Object... params) {
                // The account may be null when nobody is logged in, and it is passed on as is.
                Account account = getLoginInfo(context);
                ChatDbManager chatDbManager = ChatDbManager.getInstance(context);
                BaseResult<List<SystemSession>> result = new ApiClient(context).getSystemSessions(account,
                        chatDbManager.getLastSystemMessageId(account, 1),
                        chatDbManager.getLastSystemMessageId(account, 2),
                        chatDbManager.getLastSystemMessageId(account, 3));
                // Sessions are saved only when the code is 0; the raw result, successful or not,
                // still goes on to handleResult.
                if (result != null && result.getCode() == 0) {
                    chatDbManager.saveSystemSessions(account, result.getResult());
                }
                return result;
            }

            @Override
            protected void handleResult(BaseResult<?> result) {
                // When the task result is null, the listener gets an empty BaseResult2 rather than
                // null.
                BaseResult2<Object> response = new BaseResult2<Object>();
                if (result != null) {
                    response.setCode(result.getCode());
                    response.setMessage(result.getMessage());
                    response.setResult(result.getResult());
                }
                listener.onResponse(response);
            }
        }.startTask();
    }

    public interface ResponseListener {
        void onResponse(BaseResult2<?> result);
    }

    /**
     * onReady is fired by onConfigLoaded and onCancel by onConfigFailed.
     */
    public interface LoginStepCallback {
        void onReady();
        void onCancel();
    }

    /**
     * 处理需要显示等待框的服务请求
     */
    public interface ProgressController {

        void onProgressShow();

        boolean isCancelable();
    }

    /**
     * The logged-in account, as every caller uses it; null when nobody is logged in.
     */
    public Account getLoginInfo(Context context) {
        return getCurrentAccount(context);
    }

    /**
     * Called only from ThirdAddressTask.onSuccess; failure and cancel call nothing.
     */
    public interface ThirdAddressListener {
        void onThirdAddressReceived(WebViewUrl result);
    }

    /**
     * 返回本地缓存的第三方地址；没有缓存时请求服务器，结果通过listener返回
     */
    public WebViewUrl getThirdAddress(Context context, ThirdAddressListener listener) {
        // This read and the write in ThirdAddressTask.onSuccess must use the same preference file
        // and key.
        String json = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE)
                .getString("preference_webview_url", null);
        if (!TextUtils.isEmpty(json)) {
            // A cache hit returns at once and never calls the listener. A miss returns null and
            // starts the task, so callers have to handle both paths.
            return new Gson().fromJson(json, WebViewUrl.class);
        }
        new ThirdAddressTask(context, listener).startTask();
        return null;
    }

    /**
     * 请求第三方地址信息，并缓存到本地
     */
    private final class ThirdAddressTask extends ProgressTask {
        private Context context;
        private ThirdAddressListener listener;

        public ThirdAddressTask(Context context, ThirdAddressListener listener) {
            super(context, ResourceHelper.getString(context, "lib_is_getting_third_address"), listener != null);
            this.context = context;
            this.listener = listener;
        }

        /**
         * Caches the result as JSON only when it is non-null; commit() writes synchronously. The
         * listener still receives the result even when it is null.
         */
        protected final void onSuccess(BaseResult<?> result) {
            Context context = this.context;
            WebViewUrl webViewUrl = (WebViewUrl) result.getResult();
            if (webViewUrl != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("evdavan_preference_app_info", Context.MODE_PRIVATE).edit();
                editor.putString("preference_webview_url", new Gson().toJson(webViewUrl));
                editor.commit();
            }
            ThirdAddressListener listener = this.listener;
            if (listener != null) {
                listener.onThirdAddressReceived((WebViewUrl) result.getResult());
            }
        }

        protected final Object doInBackground(Object[] params) {
            // Runs the server-info request; its result reaches onSuccess or onFailure.
            return new ApiClient(context).getServerInfo();
        }

        @Override
        protected final void onCancel() {
        }

        protected final void onFailure(BaseResult<?> result) {
        }

        protected View initView(View view) {
            throw new AbstractMethodError();
        }
    }

    public void onLoginCancelled() {
        // Uses the context stored by init; code 3 is only forwarded to the listeners, then the
        // cancel event is reported.
        dispatchLoginCode(context, 3);
        HashMap<String,String > params = ReportParams.buildContextUidParams(context);
        DfgaManager.getInstance().reportEvent2(context,"monitorEvdavanLoginCancel",params);
    }

    /**
     * Order matters: the SDK activities are closed, code 1 is dispatched, and then any pending
     * scan confirmation is opened on top.
     */
    public void onLoginSucceeded(Context context, Account account){
        DfgaManager.getInstance().sendEvent(context, 1, "loginSDK", CommonUtils.buildUidParamsFromAccount(account));
        ActivityStack.getInstance().finishAllActivities();

        dispatchLoginCode(context, 1);
        launchPendingScanCode(context);
    }

    public void onLoginSuccessWithTip(Context context, Account account,String tip){
        DfgaManager.getInstance().sendEvent(context, 1, "loginSDK", CommonUtils.buildUidParamsFromAccount(account));
        ActivityStack.getInstance().finishAllActivities();
        // Calls handleLoginCode directly instead of dispatching, so it runs on the caller's thread
        // and carries the tip for code 7. It does not open a pending scan request.
        handleLoginCode(context, 7, tip);
    }

    public void onAccountChanged(Context context, Account account){
        DfgaManager.getInstance().sendEvent(context, 1, "loginSDK", CommonUtils.buildUidParamsFromAccount(account));
        // Code 6 marks the network as logged in, runs the session hook and closes the login
        // screens.
        dispatchLoginCode(context, 6);
    }

    /**
     * 注册成功返回登录事件
     * @param context Context
     * @param passportType short
     * @param isDirectLogin boolean
     */
    public void onRegisterSucceeded(Context context, short passportType, boolean isDirectLogin, Account account) {

        LogUtil.debug(TAG, "onRegisterSucceeded： " + passportType);
        DfgaManager.getInstance().reportEvent2(context, "New_Login",  CommonUtils.buildUidParamsFromAccount(account));

        String channelId = getApkSignChannel(context);

        if (!TextUtils.isEmpty(channelId)) {
            HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
            params.put("distributorId", channelId);
            params.put("source", ReportParams.douyinLoginType);
            DfgaManager.getInstance().reportEvent2(context, "newMediaDistributorLogin", params);
        }
        if (null != this.registerSuccessListener) {
            this.registerSuccessListener.onRegisterSucceeded(passportType, isDirectLogin);
        } else {
            LogUtil.debug("LoginManager", "onRegisterSucceeded is null!");
        }
    }

}
