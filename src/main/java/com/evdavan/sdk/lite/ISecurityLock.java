/*
 * Declares the security-lock calls: authorization codes and devices, unlocking, lock settings and
 * self-freeze. Every method is asynchronous and reports through an EvdavanResponseCallback typed
 * by its result. A Void type means success carries no data. Several queries take a long timestamp
 * alongside the context.
 */
package com.evdavan.sdk.lite;

import android.content.Context;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;

/**
 * 安全锁、设备授权与自助冻结接口
 */
public interface ISecurityLock extends Proguard {

    void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback);

    void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> responseCallback);

    void fetchStandardTimestamp(Context context, long timestamp, EvdavanResponseCallback<StandardTimeInfo> responseCallback);

    /**
     * Takes two time values: a timestamp, as elsewhere in this interface, and secondsPast1970,
     * which by its name counts seconds since the Unix epoch.
     */
    void fetchUnlockDynamicCode(Context context, long timestamp, long secondsPast1970, EvdavanResponseCallback<String> responseCallback);

    void queryCodeUnlockRequest(Context context, long timestamp, EvdavanResponseCallback<OneKeyCodeInfo> responseCallback);

    void secureAuthSendPhoneCaptcha(Context context, long userId, EvdavanResponseCallback<Object> responseCallback);

    void validateAuthDevice(Context context, long timestamp, EvdavanResponseCallback<Void> responseCallback);

    /**
     * Takes the same uid and code pair as refuseUnlockOneKey, plus protect and authCode.
     */
    void unlockWithMethod(Context context, long uid, String code, int protect, String authCode, EvdavanResponseCallback<UnlockInfo> responseCallback);

    void refuseUnlockOneKey(Context context, long uid, String code, EvdavanResponseCallback<Void> responseCallback);

    void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> responseCallback);

    /**
     * There are two overloads: this one has no phone number, and the next one takes a phone
     * number. Both take the verify code and an integer reason.
     */
    void selfFreezeDo(Context context, String verifyCode, int reason, EvdavanResponseCallback<String> responseCallback);

    void selfFreezeDo(Context context, String phone, String verifyCode, int reason, EvdavanResponseCallback<String> responseCallback);

    void secureAuthCheckPhoneCaptcha(Context context, long uid, String smsCode, EvdavanResponseCallback<Object> responseCallback);

    void secureAuthValidateFaceDetect(Context context, long uid, String challenge, EvdavanResponseCallback<Object> responseCallback);

    void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback);

    /**
     * lockType and subLockType are plain ints here and in updateUserSubLockType, so the interface
     * itself does not restrict their values.
     */
    void modifyAuthorizationCodeWithLockType(Context context, int lockType, int subLockType, EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback);

    void queryLocksInfo(Context context, long timestamp, EvdavanResponseCallback<SecurityLockInfo> responseCallback);

    void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> responseCallback);

    void updateUserLockSwitch(Context context, int state, EvdavanResponseCallback<Void> responseCallback);

    void updateUserSubLockType(Context context, int lockType, int subType, EvdavanResponseCallback<Void> responseCallback);
}
