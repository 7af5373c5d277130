/*
 * Gives callers one process-wide entry point to the lightweight login, account and security-lock
 * features by forwarding each call to a LiteCommon instance. Callers get the object from
 * getInstance. The first forwarded call creates the LiteCommon behind a reflective proxy, and
 * every later call reuses that same proxy. The methods here do no work of their own: results,
 * callbacks and listeners all come from LiteCommon, so its behaviour, threading and error
 * reporting are what callers see.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.ILiteCommon;
import com.evdavan.sdk.lite.ISecurityLock;
import com.evdavan.sdk.lite.EvdavanLoginActionLite;
import com.evdavan.sdk.lite.EvdavanResponseCallback;
import com.evdavan.sdk.lite.LiteCommon;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.lite.OnOneKeyInitListener;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class EvdavanPlatformLite implements Proguard, ILiteCommon , ISecurityLock{

    /**
     * Lazily created delegate proxy. It is null until the first call of getLiteCommon and is only
     * read or written inside that synchronized method, so every thread sees the same instance.
     */
    private ILiteCommon mLoginAction;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private EvdavanPlatformLite() {
    }

    /**
     * volatile, so a thread that sees a non-null value in the unlocked first check also sees the
     * fully constructed object.
     */
    private static volatile EvdavanPlatformLite mInstance;

    /**
     * Double-checked locking. The unlocked test skips the monitor once the singleton exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static EvdavanPlatformLite getInstance() {
        if (mInstance == null) {
            synchronized (EvdavanPlatformLite.class) {
                if (mInstance == null) {
                    mInstance = new EvdavanPlatformLite();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized on the singleton, so concurrent first calls build only one LiteCommon. Later
     * calls still take the lock but only return the cached proxy.
     */
    private synchronized ILiteCommon getLiteCommon() {
        if (mLoginAction == null) {
            // The proxy implements only the interfaces that LiteCommon's own class declares
            // directly. This cast therefore succeeds only if ILiteCommon is among them; otherwise
            // the first forwarded call throws ClassCastException here.
            mLoginAction = (ILiteCommon) initProxy(new LiteCommon());
        }
        return mLoginAction;
    }

    // 通过动态代理把接口调用转发给实际实现
    private Object initProxy(final Object target) {
        // Proxy.newProxyInstance builds an object that implements each interface returned by
        // getInterfaces, which lists only directly declared interfaces and not those of
        // superclasses. Every call on the proxy, including equals, hashCode and toString, is
        // routed to the handler.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Reflection calls the same method on the target with the same arguments;
                        // args is null for no-argument methods, which Method.invoke accepts. An
                        // exception thrown by the target arrives wrapped in
                        // InvocationTargetException. Unless the interface method declares a
                        // matching checked exception, the proxy passes it to callers as
                        // UndeclaredThrowableException.
                        return method.invoke(target, args);
                    }
                });
    }

    /**
     * 历史登录账号
     */
    @Override
    public List<Account> getAccountHistory(Context context) {
        // Returns whatever list LiteCommon returns, with no copying or filtering here.
        return getLiteCommon().getAccountHistory(context);
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo(Context context, EvdavanResponseCallback<Account> evdavanResponseCallback) {
        // The result arrives only through the callback. This method returns nothing and does not
        // wait for it.
        getLiteCommon().getUserInfo(context, evdavanResponseCallback);
    }

    /**
     * 启动登录
     */
    @Override
    public void login(Activity activity, final EvdavanLoginActionLite loginAction) {
        // The activity and action object go to LiteCommon as given. If nothing else has created
        // the delegate yet, this call creates it first.
        getLiteCommon().login(activity, loginAction);
    }

    /**
     * 更新用户昵称
     *
     * @param needUploadPic 需要上传图片吗
     */
    @Override
    public void updateNickName(Context context, String nickname, boolean needUploadPic, EvdavanPlatform.OnAccountInfoUpdateListener onAccountInfoUpdateListener) {
        // needUploadPic is forwarded as-is; LiteCommon decides how it affects the update.
        getLiteCommon().updateNickName(context, nickname, needUploadPic, onAccountInfoUpdateListener);
    }

    /**
     * 更新用户头像
     */
    @Override
    public void updateAvatarImg(Context context, String img_path, boolean needUploadPic, EvdavanPlatform.OnAccountInfoUpdateListener onAccountInfoUpdateListener) {
        getLiteCommon().updateAvatarImg(context, img_path, needUploadPic, onAccountInfoUpdateListener);
    }

    /**
     * 初始化创蓝一键登录
     */
    @Override
    public void initChuanglanOneKeyLogin(Context context, final OnOneKeyInitListener onOneKeyInitListener) {
        getLiteCommon().initChuanglanOneKeyLogin(context, onOneKeyInitListener);
    }

    /**
     * 更新配置
     */
    @Override
    public void updateConfigs(Context context) {
        getLiteCommon().updateConfigs(context);
    }

    /**
     * 获取最后登录的账号
     */
    @Override
    public Account getLastLoginAccount(Context context) {
        return getLiteCommon().getLastLoginAccount(context);
    }

    /**
     * Passes the host's activity result through unchanged. This class does not inspect requestCode
     * or resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getLiteCommon().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener onLoginStateListener) {
        // Registers the listener on the single shared delegate, so it applies to the whole process
        // rather than to one caller.
        getLiteCommon().setOnLoginStateListener(onLoginStateListener);
    }

    /**
     * 配置国家或地区代码
     */
    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        return getLiteCommon().getCountryCodeList(context);
    }

    /**
     * 用户名是否可用
     */
    @Override
    public void checkUsername(Context context, String username, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().checkUsername(context, username, evdavanResponseCallback);
    }

    /**
     * Marked deprecated. The int argument i is forwarded here without any check or interpretation.
     */
    @Deprecated
    @Override
    public void getAuthPhoneInfo(Context context, GenTokenListener genTokenListener, int i) {
        getLiteCommon().getAuthPhoneInfo(context, genTokenListener, i);
    }

    @Deprecated
    @Override
    public void startLoginAuth(Context context, GenTokenListener genTokenListener, int i) {
        getLiteCommon().startLoginAuth(context, genTokenListener, i);
    }

    /**
     * phone and areaCode are passed separately and are not validated here. Progress is reported
     * only through the listener.
     */
    @Override
    public void sendAuthCode(Context context, String phone, String areaCode, CaptchaType captchaType, OnSendCaptchaStateListener onSendCaptchaStateListener) {
        getLiteCommon().sendAuthCode(context, phone, areaCode, captchaType, onSendCaptchaStateListener);
    }

    @Override
    public void getOnlineDevices(Context context, String accessToken, EvdavanResponseCallback<List<OnlineDevice>> evdavanResponseCallback) {
        getLiteCommon().getOnlineDevices(context, accessToken, evdavanResponseCallback);
    }

    @Override
    public void offLineOneDevice(Context context, String accessToken, String deviceId, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        getLiteCommon().offLineOneDevice(context, accessToken, deviceId, evdavanResponseCallback);
    }

    /**
     * uid and sptokenMs are passed as the longs given; any unit or range check happens in
     * LiteCommon.
     */
    @Override
    public void fetchUnlockDynamicCode(Context context, long uid, long sptokenMs, EvdavanResponseCallback<String> evdavanResponseCallback) {
        getLiteCommon().fetchUnlockDynamicCode(context, uid, sptokenMs, evdavanResponseCallback);
    }

    /**
     * This call goes through the ILiteCommon proxy, so ILiteCommon itself declares queryLocksInfo.
     * The lock methods share the one delegate used by the login methods; there is no separate
     * ISecurityLock object.
     */
    @Override
    public void queryLocksInfo(Context context, long sptokenMs, EvdavanResponseCallback<SecurityLockInfo> evdavanResponseCallback) {
        getLiteCommon().queryLocksInfo(context, sptokenMs, evdavanResponseCallback);
    }

    @Override
    public void unlockWithMethod(
            Context context,
            long sptokenMs,
            String userIdentify,
            int method,
            String pinCode,
            EvdavanResponseCallback<UnlockInfo> evdavanResponseCallback
    ) {
        // method and pinCode are forwarded as given. This class does not check that pinCode fits
        // the chosen method.
        getLiteCommon().unlockWithMethod(context, sptokenMs, userIdentify, method, pinCode, evdavanResponseCallback);
    }

    @Override
    public void queryCodeUnlockRequest(Context context, long sptokenMs, EvdavanResponseCallback<OneKeyCodeInfo> evdavanResponseCallback) {
        getLiteCommon().queryCodeUnlockRequest(context, sptokenMs, evdavanResponseCallback);
    }

    @Override
    public void refuseUnlockOneKey(Context context, long sptokenMs, String cause, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        // cause is not checked before forwarding, so any string, including null, reaches
        // LiteCommon.
        getLiteCommon().refuseUnlockOneKey(context, sptokenMs, cause, evdavanResponseCallback);
    }

    @Override
    public void secureAuthCheckPhoneCaptcha(Context context, long sptokenMs, String captcha, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().secureAuthCheckPhoneCaptcha(context, sptokenMs, captcha, evdavanResponseCallback);
    }

    @Override
    public void secureAuthValidateFaceDetect(Context context, long sptokenMs, String faceCode, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().secureAuthValidateFaceDetect(context, sptokenMs, faceCode, evdavanResponseCallback);
    }

    @Override
    public void sendPhoneCaptcha(Context context, int type, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().sendPhoneCaptcha(context, type, evdavanResponseCallback);
    }

    @Override
    public void sendPhoneCaptcha(Context context, String phone, String areaCode, int sptokenMs, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().sendPhoneCaptcha(context, phone, areaCode, sptokenMs, evdavanResponseCallback);
    }

    @Override
    public void checkPhoneCaptcha(Context context, String captcha, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().checkPhoneCaptcha(context, captcha, evdavanResponseCallback);
    }

    @Override
    public void checkPhoneCaptchaAndBind(Context context, String captcha, String phone, String areaCode, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().checkPhoneCaptchaAndBind(context, phone, captcha, areaCode, evdavanResponseCallback);
    }

    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String captcha, String phone, String areaCode, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().checkPhoneCaptchaAndChangeBind(context, phone, captcha, areaCode, evdavanResponseCallback);
    }

    @Override
    public void addContactInfo(Context context, String oldCaptcha, String newCaptcha, String phone, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().addContactInfo(context, phone, null, newCaptcha, evdavanResponseCallback);
    }

    @Override
    public boolean removeAccount(Context context, Account account) {
        // Synchronous: the boolean comes straight from LiteCommon's removeAccount.
        return getLiteCommon().removeAccount(context, account);
    }

    @Override
    public void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        getLiteCommon().selfFreezeCheck(context, evdavanResponseCallback);
    }

    @Override
    public void fetchStandardTimestamp(Context context, long sptokenMs, EvdavanResponseCallback<StandardTimeInfo> evdavanResponseCallback) {
        // The timestamp result comes back through the callback typed as StandardTimeInfo; nothing
        // is cached here.
        getLiteCommon().fetchStandardTimestamp(context, sptokenMs, evdavanResponseCallback);
    }

    @Override
    public void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        getLiteCommon().initLockOneKeyCode(context, evdavanResponseCallback);
    }

    @Override
    public void updateUserSubLockType(
            Context context,
            int _t,
            int type,
            EvdavanResponseCallback<Void> evdavanResponseCallback
    ) {
        // _t and type are forwarded in the order the caller gave them, with no range check on
        // either int.
        getLiteCommon().updateUserSubLockType(context, _t, type, evdavanResponseCallback);
    }

    @Override
    public void addAuthDeviceWithCaptcha(Context context, String swcode, EvdavanResponseCallback<StandardTimeInfo> evdavanResponseCallback) {
        // swcode is passed untouched, and the callback receives a StandardTimeInfo on the same
        // path as fetchStandardTimestamp.
        getLiteCommon().addAuthDeviceWithCaptcha(context, swcode, evdavanResponseCallback);
    }

    @Override
    public void updateUserLockSwitch(Context context, int _t, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        getLiteCommon().updateUserLockSwitch(context, _t, evdavanResponseCallback);
    }

    @Override
    public void modifyAuthorizationCodeWithLockType(Context context, int _t, int lockType, EvdavanResponseCallback<SecurityAuthCodeInfo> evdavanResponseCallback) {
        // _t and lockType are both ints, so a swapped pair would still compile; the order here
        // matches the declared parameters.
        getLiteCommon().modifyAuthorizationCodeWithLockType(context,_t, lockType, evdavanResponseCallback);
    }

    @Override
    public void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> evdavanResponseCallback) {
        getLiteCommon().resetAuthorizationCode(context, evdavanResponseCallback);
    }

    @Override
    public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> evdavanResponseCallback) {
        getLiteCommon().closeAuthorizationCode(context, evdavanResponseCallback);
    }

    @Override
    public void secureAuthSendPhoneCaptcha(Context context, long _t, EvdavanResponseCallback<Object> evdavanResponseCallback) {
        getLiteCommon().secureAuthSendPhoneCaptcha(context, _t, evdavanResponseCallback);
    }

    @Override
    public void validateAuthDevice(Context context, long _t, EvdavanResponseCallback<Void> evdavanResponseCallback) {
        // _t is a long here, while updateUserLockSwitch takes an int _t; each is forwarded with
        // its declared type.
        getLiteCommon().validateAuthDevice(context, _t, evdavanResponseCallback);
    }

    @Override
    public void selfFreezeDo(Context context, String swcode, int ms, EvdavanResponseCallback<String> evdavanResponseCallback) {
        // Overload with an int ms. Java picks the matching LiteCommon overload at compile time
        // from the argument types.
        getLiteCommon().selfFreezeDo(context, swcode, ms, evdavanResponseCallback);
    }

    /**
     * 自助冻结接口(带原因)
     *
     * @param context    上下文
     */
    @Override
    public void selfFreezeDo(Context context, String sptokenMs, String reason, int type, EvdavanResponseCallback<String> callback) {
        // This overload takes the token as a String plus a reason and a type, and maps to the
        // five-argument LiteCommon overload. Its parameter count keeps it apart from the
        // four-argument version above.
        getLiteCommon().selfFreezeDo(context, sptokenMs, reason, type, callback);
    }

}
