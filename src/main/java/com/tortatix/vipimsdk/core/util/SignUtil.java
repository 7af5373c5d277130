/*
 * Hashes its input's UTF-8 bytes with MD5 into 32 lowercase hex characters; any failure, null
 * input included, gives an empty string.
 */
package com.tortatix.vipimsdk.core.util;

import com.tortatix.vipimsdk.net.HttpUtil;

import java.security.MessageDigest;

/**
 * 请求签名：拼接好的参数值（调用方已追加签名key）取MD5，小写十六进制
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(HttpUtil.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff keeps bytes above 127 positive, so -1 prints as ff rather than
                // a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            ErrorLogger.logException(e, "sign error: " + e.getMessage());
            return "";
        }
    }
}
