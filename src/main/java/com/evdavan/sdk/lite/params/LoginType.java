package com.evdavan.sdk.lite.params;

/**
 * One value for each LoginParams subclass tag.
 */
public enum LoginType {
    /**
     * 用户id及token登录
     */
    TOKEN,
    /**
     * 验证码登录
     */
    AUTH_CODE,
    /**
     * 用户名密码登
     */
    PWD,
    /**
     * 第三方登录
     */
    THIRD,
    /**
     * Used by TortatixLoginParams.
     */
    TORTATIX,
    /**
     * 中国移动一键登录
     */
    CMCC_ONE_FAST,
    /**
     * 创蓝一键登录
     */
    CHUANGLAN_ONE_FAST
}
