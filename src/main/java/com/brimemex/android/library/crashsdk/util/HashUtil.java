/*
 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex chars via CryptoUtils.toHex. Every Java
 * platform must provide MD5, so the catch branch only converts the checked exception into
 * IllegalStateException.
 */
package com.brimemex.android.library.crashsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名和COS文件名用的散列：MD5，32位小写十六进制。
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new String(CryptoUtils.toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
