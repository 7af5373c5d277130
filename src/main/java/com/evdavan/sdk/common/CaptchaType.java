package com.evdavan.sdk.common;

/**
 * How a cellphone captcha is delivered: SendCaptchaTask asks for a voice call with VOICE and a
 * text message otherwise.
 */
public enum CaptchaType {
    /**
     * 短信验证码
     */
    SMS,
    /**
     * 语音验证码
     */
    VOICE
}
