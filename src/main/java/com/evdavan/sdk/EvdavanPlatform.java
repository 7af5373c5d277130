/*
 * Serves as the SDK's single public entry point: one eagerly created instance implements SdkApi,
 * GameSystem and AccountApi and forwards nearly every call to one of three backing objects. Setup
 * calls (init, application, user terms, version, channel) reach an SdkApiImpl; float-view,
 * fullscreen, debug, device-id and activity-lifecycle calls reach a GameSystemImpl; login,
 * account, binding, payment, real-name and WeChat-sharing calls reach a GameCommonImpl. Each
 * backing object is built on first use and wrapped in a reflective dynamic proxy. The nested
 * listener interfaces carry results back, and registerReceiver wraps LocalBroadcastManager for the
 * broadcast actions declared here.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AdCallbackConfirmResult;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.channel.PlatformImpl;
import com.evdavan.sdk.evdavan.AccountApi;
import com.evdavan.sdk.evdavan.GameCommonImpl;
import com.evdavan.sdk.evdavan.GameSystem;
import com.evdavan.sdk.evdavan.GameSystemImpl;
import com.evdavan.sdk.evdavan.SdkApi;
import com.evdavan.sdk.evdavan.SdkApiImpl;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.NetworkUtil2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class EvdavanPlatform implements Proguard, SdkApi, GameSystem, AccountApi {

    /**
     * 初始化成功
     */
    public static final short INIT_SUCCESS = 0;

    /**
     * 初始化失败
     */
    public static final short INIT_FAILED = -1;

    /**
     * 初始化异常
     */
    public static final short INIT_ERROR = -2;


    /**
     * 普通账号登陆模式
     */
    public static final short EVDAVAN_LOGIN_UNIQUE = 1;
    /**
     * 玩美包登陆模式
     */
    public static final short TORTATIX_LOGIN_UNIQUE = 2;

    /**
     * 第三方登陆模式
     */
    public static final short THIRD_LOGIN_UNIQUE = 4;

    /**
     * 通用登录模式
     */
    public static final short NORMAL_LOGIN = 0;

    /**
     * Android 平台  二维码
     */
    public static final short QR_CODE_ACCOUNT_PLATFORM_ANDROID = 1;

    /**
     * iOS 平台  二维码
     */
    public static final short QR_CODE_ACCOUNT_PLATFORM_IOS = 3;

    /**
     * qq 绑定 ： 参数0
     */
    public static final short BIND_QQ = 0;
    /**
     * 微博绑定： 参数2
     */
    public static final short BIND_SINA = 2;

    /**
     * 广播：绑定或者验证手机结果
     */
    public static final String ACTION_BIND_OR_VERIFY_PHONE_BROADCAST = "evdavan.intent.action.BIND_OR_VERIFY_PHONE";

    /**
     * 广播：绑定或者验证手机result
     */
    public static final String BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_KEY = "bind_or_verify_phone";
    /**
     * 绑定手机成功
     */
    public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_BIND_SUCCESS = 1;
    /**
     * 验证手机成功
     */
    public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_VERIFY_SUCCESS = 2;
    /**
     * 验证手机失败
     */
    public static final int BIND_OR_VERIFY_PHONE_BROADCAST_PARAM_VALUE_VERIFY_FAIL = 3;


    /**
     * 广播：PC 登录成功
     */
    public static final String ACTION_PC_LOIGN_SUCCESS_BROADCAST = "evdavan.intent.action.PCLOIGN_SUCCESS";

    /**
     * Registers the receiver with the app-local LocalBroadcastManager for each action that
     * StringUtils.isEmptyOrNull does not flag, so only broadcasts sent through that same manager
     * reach it. A null or zero-length array returns before anything is registered. An array whose
     * entries are all flagged still registers, but with a filter that holds no action. Example:
     * {"evdavan.intent.action.PCLOIGN_SUCCESS", ""} yields a filter with exactly one action.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String[] actions) {
        IntentFilter intentFilter = new IntentFilter();
        if (actions == null || actions.length == 0) {
            return;
        }
        for (String action : actions) {
            if (StringUtils.isEmptyOrNull(action)) {
                continue;
            }
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }


    /**
     * Pass the same receiver object that was given to registerReceiver; LocalBroadcastManager then
     * removes every filter registered for that receiver in one step.
     */
    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Required by initAppInfo, which throws IllegalArgumentException when this listener is null.
     */
    public interface OnInitListener {
        /**
         * 初始化结束之后的回调
         *
         * @param status 初始化状态
         */
        void initFinished(int status);
    }

    /**
     * 登陆操作监听器
     */
    public interface OnLoginListener {
        /**
         * 登陆流程结束
         *
         * @param status 登陆状态
         */
        void finishLoginProgress(int status);
    }

    /**
     * 支付操作监听器
     */
    public interface OnPayProcessListener {
        /**
         * 支付流程结束
         *
         * @param status 支付状态
         */
        void finishPayProcess(int status);
    }

    /**
     * 注册成功监听器
     */
    public interface OnRegisterSuccessListener {
        /**
         * 注册成功回调
         *
         * @param loginUnique  登陆模式唯一码
         */
        void onRegisterSucceeded(short loginUnique, boolean autoRegister);
    }

    public interface OnAccountListener {
        /**
         * 请求结束回调
         */
        void onCallBack(int status);
    }

    public interface OnShareListener {
        /**
         * 请求结束回调
         */
        void onShareCallBack(int status);
    }

    /**
     * 加载bigR状态回调
     */
    public interface OnBigRQueryStateListener {
        /**
         * Receives the result code and user-info string after loadBigRState hands this listener to
         * the account implementation.
         */
        void onQueryComplete(int resultCode, String userInfo);
    }

    /**
     * 用户协议同意、不同意事件Listener
     */
    public static interface OnUserTermsActionListener {
        /**
         * 用户同意协议
         */
        void agree();

        /**
         * 用户不同意协议
         */
        void disagree();
    }

    /**
     * Result-free callback taken only by the two deprecated identification overloads; the current
     * overloads take OnIdentificationStateListener, which also reports a result code.
     */
    public interface OnIdentificationListener {

        void identificationFinished();
    }

    /**
     * 实名认证结束监听器
     */
    public interface OnIdentificationStateListener {

        /**
         * 实名认证结束
         *
         * @param resultCode 结果码
         */
        void onIdentificationFinished(int resultCode);
    }

    /**
     * 已验证账号成功回调
     */
    public interface OnValidAccountListener {
        void onValidAccount(Account account);
    }

    public interface OnAccountInfoUpdateListener {
        void onComplete(int status);
    }

    /**
     * Handed by startBindPhone(Context, OnBindPhoneListener) to the account implementation;
     * success carries a phone string, failure a status code and message.
     */
    public interface OnBindPhoneListener {
        void onSuccess(String phone);

        void onCancel();

        void onFail(int status, String msg);
    }

    /**
     * Handed by gameBindWmPassport to the account implementation, with the same success, cancel
     * and failure shape as OnBindPhoneListener.
     */
    public interface OnBindWmPassportListener {
        void onSuccess(String phone);

        void onCancel();

        void onFail(int status, String msg);
    }

    /**
     * Used only by the listener overload of validateQrCode; success delivers a UserAuthInfo bean,
     * failure a status and message.
     */
    public interface OnQrCodeValidateListener {
        void onValidateSuccess(UserAuthInfo result);

        void onFail(int status, String msg);
    }

    /**
     * Reports the outcome of adCallbackConfirm for the given order number.
     */
    public interface OnAdCallbackConfirmListener {
        void onSuccess(AdCallbackConfirmResult result);

        void onFail(int status, String msg);
    }

    /**
     * Reports the outcome of queryAuthResult for the given request number.
     */
    public interface OnQueryAuthResultListener {
        void onQuerySuccess(UserAuthResult result);

        void onQueryFail(int status, String msg);
    }

    /**
     * Shared by both authAccount overloads and by authIdentity; each callback names the AuthType
     * it concerns.
     */
    public interface OnAuthListener {
        void onAuthSuccess(AuthType authType);

        void onAuthFail(AuthType authType, int status, String msg);

        void onAuthCancel(AuthType authType);
    }

    /**
     * Like most account methods below, this only forwards to the proxy from getGameCommonImpl,
     * which is built on the first such call. Because of the reflective hop, an exception thrown by
     * the implementation reaches the caller wrapped rather than as its own type (see initProxy).
     */
    @Override
    public void adCallbackConfirm(Context context, String orderNo, OnAdCallbackConfirmListener onAdCallbackConfirmListener) {
        getGameCommonImpl().adCallbackConfirm(context, orderNo, onAdCallbackConfirmListener);
    }

    @Override
    public void authAccount(Context context, AuthType authType, OnAuthListener onAuthListener) {
        getGameCommonImpl().authAccount(context, authType, onAuthListener);
    }

    @Override
    public void authAccount(Context context, AuthType authType, String thirdCode, OnAuthListener onAuthListener) {
        getGameCommonImpl().authAccount(context, authType, thirdCode, onAuthListener);
    }

    @Override
    public void authIdentity(Context context, AuthIdentityType authIdentityType, String name, OnAuthListener onAuthListener) {
        getGameCommonImpl().authIdentity(context, authIdentityType, name, onAuthListener);
    }

    @Override
    public void queryAuthResult(Context context, String requestNo, OnQueryAuthResultListener onQueryAuthResultListener) {
        getGameCommonImpl().queryAuthResult(context, requestNo, onQueryAuthResultListener);
    }

    /**
     * Device, float-view, fullscreen, debug and activity-lifecycle methods forward their arguments
     * unchanged to the proxy from getGameSystemImpl.
     */
    @Override
    public String getDeviceId(Context context) {
        return getGameSystemImpl().getDeviceId(context);
    }

    @Override
    public void setFloatViewMenuHorizontal(Context context, boolean isMenuViewHorizontal) {
        getGameSystemImpl().setFloatViewMenuHorizontal(context, isMenuViewHorizontal);
    }

    @Override
    public void onAttachedToWindow(Activity context, String activityName) {
        getGameSystemImpl().onAttachedToWindow(context, activityName);
    }

    @Override
    public boolean getCanAdsorbMove() {
        return getGameSystemImpl().getCanAdsorbMove();
    }

    @Override
    public void setCanAdsorbMove(boolean canAdsorbMove) {
        getGameSystemImpl().setCanAdsorbMove(canAdsorbMove);
    }

    @Override
    public void hidePersonChargeInfo(Context context, boolean isHideChargeInfo) {
        getGameSystemImpl().hidePersonChargeInfo(context, isHideChargeInfo);
    }

    @Override
    public void onRestart(Activity context, String activityName) {
        getGameSystemImpl().onRestart(context, activityName);
    }

    @Override
    public void onResume(Activity context, String activityName) {
        getGameSystemImpl().onResume(context, activityName);
    }

    @Override
    public void onCreate(String activityName) {
        getGameSystemImpl().onCreate(activityName);
    }

    @Override
    public void onDestroy(String activityName) {
        getGameSystemImpl().onDestroy(activityName);
    }

    @Override
    public void setDirectionY(float directionY) {
        getGameSystemImpl().setDirectionY(directionY);
    }

    @Override
    public void setDirection(AbstractFloatView.Direction direction) {
        getGameSystemImpl().setDirection(direction);
    }

    @Override
    public void onPause(Activity context, String activityName) {
        getGameSystemImpl().onPause(context, activityName);
    }

    @Override
    public void setUseSmallFloatView(boolean isSmalll) {
        getGameSystemImpl().setUseSmallFloatView(isSmalll);
    }

    @Override
    public void setOnRegisterSuccessListener(OnRegisterSuccessListener onRegisterSuccessListener) {
        getGameCommonImpl().setOnRegisterSuccessListener(onRegisterSuccessListener);
    }

    @Override
    public boolean isHidePersonChargeInfo(Context context) {
        return getGameSystemImpl().isHidePersonChargeInfo(context);
    }

    @Override
    public void loadBigRState(Context context, OnBigRQueryStateListener callBack) {
        getGameCommonImpl().loadBigRState(context, callBack);
    }

    @Override
    public void loginForGame(Context context, OnLoginListener onLoginListener, boolean isThird) {
        getGameCommonImpl().loginForGame(context, onLoginListener, isThird);
    }

    @Override
    public void doTortatixLogin(Context context, OnLoginListener onLoginListener) {
        getGameCommonImpl().doTortatixLogin(context, onLoginListener);
    }

    @Override
    public void doTortatixLogin(Context context) {
        getGameCommonImpl().doTortatixLogin(context);
    }

    @Override
    public void doTortatixLogin(Context context, boolean isThird) {
        getGameCommonImpl().doTortatixLogin(context, isThird);
    }

    @Override
    public void doThirdLogin(Context context, ThirdPlatform platform, OnLoginListener onLoginListener) {
        getGameCommonImpl().doThirdLogin(context, platform, onLoginListener);
    }

    @Override
    public void showBigRService(Context context) {
        getGameCommonImpl().showBigRService(context);
    }

    @Override
    public void setLoginListener(OnLoginListener onLoginListener) {
        getGameCommonImpl().setLoginListener(onLoginListener);
    }

    /**
     * Synchronized on the singleton, so it never runs at the same time as getLoginStatus; the
     * other account methods are not synchronized and can still run alongside it.
     */
    @Override
    public synchronized Account getCurrentAccount(Context context) {
        return getGameCommonImpl().getCurrentAccount(context);
    }

    @Override
    @Deprecated
    public void identification(Context context, OnIdentificationListener onIdentificationListener) {
        getGameCommonImpl().identification(context, onIdentificationListener);
    }

    @Override
    @Deprecated
    public void identification(Context context, boolean isLessThan18, OnIdentificationListener onIdentificationListener) {
        getGameCommonImpl().identification(context, isLessThan18, onIdentificationListener);
    }

    @Override
    public void identification(Context context, boolean isLessThan18, OnIdentificationStateListener onIdentificationListener) {
        getGameCommonImpl().identification(context, isLessThan18, onIdentificationListener);
    }

    @Override
    public void realNameAuthentication(Context context, OnIdentificationStateListener onIdentificationStateListener) {
        getGameCommonImpl().realNameAuthentication(context, onIdentificationStateListener);
    }

    @Override
    public void validateQrCode(Context context, String code, OnQrCodeValidateListener onQrCodeValidateListener) {
        getGameCommonImpl().validateQrCode(context, code, onQrCodeValidateListener);
    }

    @Override
    public void validateQrCode(Context context, String code) {
        getGameCommonImpl().validateQrCode(context, code);
    }

    /**
     * Setup methods such as this one go to the proxy from getGameAppImpl, not to the account
     * proxy.
     */
    @Override
    public void customUIThemeEnable(boolean enable) {
        getGameAppImpl().customUIThemeEnable(enable);
    }

    @Override
    public void setApplication(Application application) {
        getGameAppImpl().setApplication(application);
    }

    @Override
    public void openUserTerms(Context context, OnUserTermsActionListener onUserTermsActionListener) {
        getGameAppImpl().openUserTerms(context, onUserTermsActionListener);
    }

    @Override
    public void gameBindWmPassport(Context context, OnBindWmPassportListener onBindWmPassportListener) {
        getGameCommonImpl().gameBindWmPassport(context, onBindWmPassportListener);
    }

    @Override
    public void setRoleAndServer(final Context context, final String roleId, final String roleName, final int serverId, final String serverName) {
        getGameCommonImpl().setRoleAndServer(context, roleId, roleName, serverId, serverName);
    }

    @Override
    public void setFullScreen(Context context, boolean isHide) {
        getGameSystemImpl().setFullScreen(context, isHide);
    }

    @Override
    public String getSdkVersion() {
        return getGameAppImpl().getSdkVersion();
    }

    @Override
    public void setFloatViewSupportCutout(Context context, boolean isSupportCutout) {
        getGameSystemImpl().setFloatViewSupportCutout(context, isSupportCutout);
    }

    @Override
    public void startBindPhone(Context context, OnBindPhoneListener onBindPhoneListener) {
        getGameCommonImpl().startBindPhone(context, onBindPhoneListener);
    }

    @Override
    public void startBindPhone(Context context) {
        // Among the forwarding methods, only this overload and startBindOrChangeBindPhone check
        // the context here; a null context throws IllegalArgumentException before
        // getGameCommonImpl is called, so this call builds no proxy.
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        getGameCommonImpl().startBindPhone(context);
    }

    @Override
    public boolean isFullScreen(Context context) {
        return getGameSystemImpl().isFullScreen(context);
    }

    @Override
    public void setHideFloatView(Activity activity, final String activityName, boolean isHide) {
        getGameSystemImpl().setHideFloatView(activity, activityName, isHide);
    }

    @Override
    public void startBindOrChangeBindPhone(Context context) {
        // Same null-context guard as startBindPhone(Context).
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null!");
        }
        getGameCommonImpl().startBindOrChangeBindPhone(context);
    }

    @Override
    public void doEvdavanLogin(Context context, OnLoginListener onLoginListener) {
        getGameCommonImpl().doEvdavanLogin(context, onLoginListener);
    }

    @Override
    public void doEvdavanLogin(Context context) {
        getGameCommonImpl().doEvdavanLogin(context);
    }

    @Override
    public void doEvdavanLogin(Context context, boolean isThird) {
        getGameCommonImpl().doEvdavanLogin(context, isThird);
    }

    @Override
    public String showWmPassport(Context context) {
        return getGameCommonImpl().showWmPassport(context);
    }

    @Override
    public int getChannelId(Context context) {
        return getGameAppImpl().getChannelId(context);
    }

    @Override
    public void identification(Context context, OnIdentificationStateListener onIdentificationListener) {
        getGameCommonImpl().identification(context, onIdentificationListener);
    }

    @Override
    public void setDebugMode(Context context, boolean isDebug) {
        getGameSystemImpl().setDebugMode(context, isDebug);
    }

    @Override
    public void loginForGame(Context context, OnLoginListener onLoginListener) {
        getGameCommonImpl().loginForGame(context, onLoginListener);
    }

    @Override
    public void loginForGame(Context context) {
        getGameCommonImpl().loginForGame(context);
    }

    @Override
    public void loginForGame(Context context, boolean isThird) {
        getGameCommonImpl().loginForGame(context, isThird);
    }

    @Override
    public boolean isSimulatorLogin(Context context) {
        return getGameCommonImpl().isSimulatorLogin(context);
    }

    @Override
    public void setSimulatorLogin(Context context, boolean isSimulatorLogin) {
        getGameCommonImpl().setSimulatorLogin(context, isSimulatorLogin);
    }

    @Override
    public void setCloudGameMode(boolean isCloudGameMode) {
        getGameCommonImpl().setCloudGameMode(isCloudGameMode);
    }

    @Override
    public void startAccountHome(Context context) {
        getGameCommonImpl().startAccountHome(context);
    }

    @Override
    public void startAccountForum(Context context) {
        getGameCommonImpl().startAccountForum(context);
    }

    @Override
    public void startAccountManage(Context context) {
        getGameCommonImpl().startAccountManage(context);
    }

    @Override
    public String getExternalInviteUrl(Context context) {
        return getGameCommonImpl().getExternalInviteUrl(context);
    }

    @Override
    public boolean isCurrentAccountTemporary(Context context) {
        return getGameCommonImpl().isCurrentAccountTemporary(context);
    }

    /**
     * Belongs to none of the implemented interfaces and bypasses the proxies: the flag goes
     * straight to setOpenWifiPowerLock on the NetworkUtil2 instance obtained for the context.
     */
    public void setOpenWifiPowerLock(Context paramContext, boolean paramBoolean) {
        NetworkUtil2.getInstance(paramContext).setOpenWifiPowerLock(paramBoolean);
    }

    @Override
    public boolean isHasBindEmail(Context paramContext) {
        return getGameCommonImpl().isHasBindEmail(paramContext);
    }

    @Override
    public void openPolicyOnWebView(Context context, String paramString) {
        getGameCommonImpl().openPolicyOnWebView(context, paramString);
    }

    @Override
    public boolean isHasBindCellphone(Context context) {
        return getGameCommonImpl().isHasBindCellphone(context);
    }

    @Override
    public boolean isHasIdentification(Context context) {
        return getGameCommonImpl().isHasIdentification(context);
    }

    @Override
    public void startChangePassword(Context context) {
        getGameCommonImpl().startChangePassword(context);
    }

    @Override
    public void startCustomer(Context context) {
        getGameCommonImpl().startCustomer(context);
    }

    @Override
    public void shareToWeixinFriend(Context context, String url, String title, String description, String imageUrl) {
        getGameCommonImpl().shareToWeixinFriend(context, url, title, description, imageUrl);
    }

    /**
     * 分享到新浪微博：已绑定时打开微博分享页，未绑定时先打开绑定页（老渠道平台的实现）
     */
    public void shareToSinaWeibo(Context context, String content, String picPath) {
        // Builds a new PlatformImpl on every call and does not go through any of the three shared
        // backing proxies.
        new PlatformImpl().shareToSinaWeibo(context, content, picPath);
    }

    @Override
    public void shareToWeixinCommunity(Context context, String url, String title, String description, String imageUrl) {
        getGameCommonImpl().shareToWeixinCommunity(context, url, title, description, imageUrl);
    }

    @Override
    public void startCustomerForum(Context context) {
        getGameCommonImpl().startCustomerForum(context);
    }

    @Override
    public void logoutAccount(Context context) {
        getGameCommonImpl().logoutAccount(context);
    }

    @Override
    public void verifyPhoneState(Context context) {
        getGameCommonImpl().verifyPhoneState(context);
    }

    @Override
    public void startScanCode(Context context) {
        getGameCommonImpl().startScanCode(context);
    }

    @Override
    public void initAppInfo(Activity activity, int appId, String appKey, OnInitListener onInitListener) {
        // Both the activity and the listener are required, and the check runs before the setup
        // proxy is built; appId and appKey are passed on without any check.
        if (activity == null || onInitListener == null) {
            throw new IllegalArgumentException("Context and OnInitListener and currentActivity all can't be null！");
        }
        getGameAppImpl().initAppInfo(activity, appId, appKey, onInitListener);
    }

    @Override
    public void payment(Context context, EvdavanOrder order, OnPayProcessListener onPayProcessListener) {
        getGameCommonImpl().payment(context, order, onPayProcessListener);
    }

    /**
     * Synchronized on the same monitor as getCurrentAccount.
     */
    @Override
    public synchronized int getLoginStatus(Context context) {
        return getGameCommonImpl().getLoginStatus(context);
    }

    @Override
    public int getQRCodeAccountPlatform(Context paramContext) {
        return getGameCommonImpl().getQRCodeAccountPlatform(paramContext);
    }

    @Override
    public void setQRCodePayMode(Context paramContext, boolean paramBoolean) {
        getGameCommonImpl().setQRCodePayMode(paramContext, paramBoolean);
    }

    @Override
    public void getValidAccount(final Context context, final OnValidAccountListener onValidAccountListener) {
        getGameCommonImpl().getValidAccount(context, onValidAccountListener);
    }

    /**
     * ----------------------------- 单例类 ------------------------------
     */

    private static final EvdavanPlatform INSTANCE = new EvdavanPlatform();

    /**
     * Backing proxies, each null until its getter first runs; they are fields of the singleton, so
     * all callers share one of each.
     */
    private SdkApi mGameAppImpl;
    private AccountApi mGameCommonImpl;
    private GameSystem mGameSystemImpl;


    /**
     * Lazy getter: the first call wraps a new SdkApiImpl and caches the proxy, later calls return
     * the cached one. The cast succeeds only if SdkApiImpl itself implements SdkApi or a
     * subinterface of it, not only through a superclass, because initProxy uses the class's
     * directly declared interfaces.
     */
    private SdkApi getGameAppImpl() {
        if (mGameAppImpl == null) {
            mGameAppImpl = (SdkApi) initProxy(new SdkApiImpl());
        }
        return mGameAppImpl;
    }

    /**
     * Same build-once-and-cache pattern for GameCommonImpl, which then serves every login,
     * account, binding and payment call.
     */
    private AccountApi getGameCommonImpl() {
        if (mGameCommonImpl == null) {
            mGameCommonImpl = (AccountApi) initProxy(new GameCommonImpl());
        }
        return mGameCommonImpl;
    }

    /**
     * Same build-once-and-cache pattern for GameSystemImpl.
     */
    private GameSystem getGameSystemImpl() {
        if (mGameSystemImpl == null) {
            mGameSystemImpl = (GameSystem) initProxy(new GameSystemImpl());
        }
        return mGameSystemImpl;
    }

    /**
     * Private so outside code gets the object through getInstance; the backing objects are not
     * created here but on first use.
     */
    private EvdavanPlatform() {

    }

    /**
     * Returns the instance created when the class is initialized, the same object on every call.
     */
    public static EvdavanPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * 通过动态代理把调用转发给目标对象
     */
    private Object initProxy(final Object target) {
        // The proxy implements exactly the interfaces the target's own class declares and is
        // defined in the target's class loader; every call on it, including equals, hashCode and
        // toString, goes to the handler below.
        Object proxyObject = Proxy.newProxyInstance(target.getClass()
                .getClassLoader(), target.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Calls the same method on the wrapped target with the original arguments (null
                // when the method takes none, which Method.invoke accepts). If the target throws,
                // Method.invoke throws InvocationTargetException, and since the interface methods
                // don't declare it, the caller receives an UndeclaredThrowableException wrapping
                // it.
                return method.invoke(target, args);
            }
        });
        return proxyObject;
    }

}
