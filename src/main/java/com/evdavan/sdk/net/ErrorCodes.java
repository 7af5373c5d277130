/*
 * Holds integer codes for server errors and result values, and maps five of the error codes to
 * localized strings that CommonUtils looks up by resource name. Codes without a mapping, including
 * every ERROR_CODE_ constant, make getErrorMessage return null, so callers must supply their own
 * fallback text.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.sdk.common.CommonUtils;

/**
 * 异常请求码
 *
 */
public class ErrorCodes {
    /**
     * 当前appid不存在
     */
    public static final int APPID_NOT_EXIST = 10001;
    /**
     * 当前用户不存在
     */
    public static final int USERID_NOT_EXIST = 10002;
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 10003;
    /**
     * 登录错误，需要重新登录
     */
    public static final int LOGIN_ERROR_RELOGIN = 10004;
    /**
     * 签名无效
     */
    public static final int SIGN_INVALID = 10005;
    /**
     * These constants are named only by their value, and getErrorMessage has no case for any of
     * them, so each maps to null.
     */
    public static final int ERROR_CODE_10006 = 10006;
    public static final int ERROR_CODE_10007 = 10007;
    public static final int ERROR_CODE_10008 = 10008;
    public static final int ERROR_CODE_10009 = 10009;
    public static final int ERROR_CODE_10010 = 10010;
    public static final int ERROR_CODE_10011 = 10011;
    public static final int ERROR_CODE_10013 = 10013;
    public static final int ERROR_CODE_10017 = 10017;
    /**
     * 表示为1的result_code
     */
    public static final int RESULT_CODE_1 = 1;

    /**
     * 表示为0的result_code
     */
    public static final int RESULT_CODE_0 = 0;

    /**
     * 表示为-1的result_code
     */
    public static final int RESULT_CODE_MINUS_1 = -1;

    /**
     * 表示为-2的result_code
     */
    public static final int RESULT_CODE_MINUS_2 = -2;

    /**
     * 表示为-101的result_code
     */
    public static final int RESULT_CODE_MINUS_101 = -101;

    public static final int ERROR_CODE_11101 = 11101;
    public static final int ERROR_CODE_10091 = 10091;
    public static final int ERROR_CODE_12004 = 12004;
    public static final int ERROR_CODE_12005 = 12005;
    public static final int ERROR_CODE_102 = 102;
    public static final int ERROR_CODE_199 = 199;
    public static final int ERROR_CODE_10021 = 10021;
    public static final int ERROR_CODE_12101 = 12101;
    public static final int ERROR_CODE_12102 = 12102;
    public static final int ERROR_CODE_12103 = 12103;
    public static final int ERROR_CODE_12104 = 12104;
    public static final int ERROR_CODE_12107 = 12107;
    public static final int ERROR_CODE_12108 = 12108;
    public static final int ERROR_CODE_302 = 302;
    public static final int ERROR_CODE_10022 = 10022;
    public static final int ERROR_CODE_10093 = 10093;
    /**
     * Shares the value 10011 with ERROR_CODE_10011, so the two can never be separate cases in the
     * same switch, because Java rejects duplicate case labels.
     */
    public static final int ERROR_CODE_10011_COPY = 10011;

    /**
     * Switches on the raw code and returns the string for the matching resource name. For example,
     * 10003 resolves lib_connect_timeout, while 10006 or any negative result code falls to default
     * and returns null. The context is only passed on to CommonUtils for the lookup.
     */
    public static String getErrorMessage(Context context, int errCode) {
        switch (errCode) {
            case APPID_NOT_EXIST:
                return CommonUtils.getString(context, "lib_appid_not_exist");
            case USERID_NOT_EXIST:
                return CommonUtils.getString(context, "lib_userid_not_exist");
            case CONNECT_TIMEOUT:
                return CommonUtils.getString(context, "lib_connect_timeout");
            case LOGIN_ERROR_RELOGIN:
                return CommonUtils.getString(context, "lib_login_error_and_relogin");
            case SIGN_INVALID:
                return CommonUtils.getString(context, "lib_sign_invalid");
            default:
                return null;
        }
    }
}
