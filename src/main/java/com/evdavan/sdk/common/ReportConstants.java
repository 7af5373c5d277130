package com.evdavan.sdk.common;

/**
 * 登录上报使用的登录来源(type)和场景(key)；来源与ReportParams.getAccountPlatformKey的平台取值一致
 */
public class ReportConstants {

    /** 账号密码登录 */
    public static final String sourcePasswordLogin = "password";
    /** 手机号/邮箱验证码登录 */
    public static final String sourceMobileLogin = "phone";
    /** 通行证账号信息登录 */
    public static final String sourceAccountInfoLogin = "tortatix";
    /** 微信登录 */
    public static final String sourceUsernameLogin = "wechat";
    /** 微博登录 */
    public static final String sourcePhoneLogin = "weibo";
    /** 运营商一键登录 */
    public static final String sourceOneKeyLogin = "oneclick";
    /** TapTap登录 */
    public static final String sourceMobileCodeLogin = "taptap";
    /** QQ登录 */
    public static final String sourceAccountLogin = "qq";

    /** 关联通行证失败后的登录场景 */
    public static final String linkPassportFail = ReportParams.linkTortatixPassportFail;
}
