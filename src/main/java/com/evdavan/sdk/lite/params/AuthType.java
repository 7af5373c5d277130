package com.evdavan.sdk.lite.params;

/**
 * What an account authorization checks; passed back to OnAuthListener with the result.
 */
public enum AuthType {
    /**
     * 手机号验证
     */
    MOBILE,
    /**
     * 实名认证
     */
    IDENTITY
}
