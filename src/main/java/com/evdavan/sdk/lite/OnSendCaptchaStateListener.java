/*
 * Success carries no data, while failure gives an integer code and a message.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;

/**
 * 发送验证码结果回调
 */
public interface OnSendCaptchaStateListener extends Proguard {

    void onSuccess();

    void onFail(int code, String message);
}
