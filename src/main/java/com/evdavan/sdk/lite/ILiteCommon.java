/*
 * Declares the lite SDK's whole surface: login, one-key phone auth, captcha, contact binding,
 * account history and device management, on top of the inherited security-lock calls. Most calls
 * are asynchronous and report through EvdavanResponseCallback or a dedicated listener. Only
 * getCountryCodeList, removeAccount, getLastLoginAccount and getAccountHistory return their result
 * directly. Calls typed EvdavanResponseCallback<Void> pass no payload on success.
 */
package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.CaptchaType;

import java.util.List;

/**
 * 精简版的所有接口，同时包含安全锁接口（EvdavanPlatformLite通过代理只转换为ILiteCommon）
 */
public interface ILiteCommon extends ISecurityLock {

    void login(Activity activity, EvdavanLoginActionLite action);

    /**
     * Has the same signature as Activity.onActivityResult, so a host activity can forward its
     * results here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Both one-key calls use the GenTokenListener type and take their timeout in milliseconds.
     */
    void getAuthPhoneInfo(Context context, GenTokenListener tokenListener, int timeOutMillis);

    void startLoginAuth(Context context, GenTokenListener tokenListener, int timeOutMillis);

    void initChuanglanOneKeyLogin(Context context, OnOneKeyInitListener listener);

    List<CountryCode> getCountryCodeList(Context context);

    void sendPhoneCaptcha(Context context, String phone, String countryCode, int templateId, EvdavanResponseCallback<Object> responseCallback);

    /**
     * This overload takes no phone number or country code, so the implementation decides which
     * number the captcha goes to.
     */
    void sendPhoneCaptcha(Context context, int templateId, EvdavanResponseCallback<Object> responseCallback);

    void checkPhoneCaptcha(Context context, String captcha, EvdavanResponseCallback<Object> responseCallback);

    boolean removeAccount(Context context, Account account);

    void addContactInfo(Context context, String contactInfo, String type, String authCode, EvdavanResponseCallback<Object> responseCallback);

    void checkPhoneCaptchaAndBind(Context context, String newPhone, String authcode, String countryCode, EvdavanResponseCallback<Object> responseCallback);

    void checkPhoneCaptchaAndChangeBind(Context context, String newPhone, String authcode, String countryCode, EvdavanResponseCallback<Object> responseCallback);

    void offLineOneDevice(Context context, String gameId, String deviceId, EvdavanResponseCallback<Void> responseCallback);

    void checkUsername(Context context, String username, EvdavanResponseCallback<Object> responseCallback);

    void updateAvatarImg(Context context, String avatar, boolean isBase64Img, EvdavanPlatform.OnAccountInfoUpdateListener listener);

    void updateNickName(Context context, String nickname, boolean isBase64Img, EvdavanPlatform.OnAccountInfoUpdateListener listener);

    Account getLastLoginAccount(Context context);

    List<Account> getAccountHistory(Context context);

    void updateConfigs(Context context);

    void getOnlineDevices(Context context, String gameId, EvdavanResponseCallback<List<OnlineDevice>> callback);

    void sendAuthCode(Context context, String accountName, String captchaKey, CaptchaType captchaType, OnSendCaptchaStateListener onSendCaptchaStateListener);

    void getUserInfo(Context context, EvdavanResponseCallback<Account> callback);

    /**
     * Kept separate from the listener carried inside EvdavanLoginActionLite, although both report
     * through OnLiteLoginStateListener.
     */
    void setOnLoginStateListener(OnLiteLoginStateListener listener);
}
