/*
 * The signature is Md5Util.md5 of raw, so the app key must already be in raw.
 */
package com.evdavan.sdk.util;

/**
 * Signs the joined request values (with the app key appended by the caller) as their MD5.
 */
public class SignUtils {

    public static String sign(String raw) {
        return Md5Util.md5(raw);
    }
}
