/*
 * Digest and encoding helpers for signing COS requests: the Base64 MD5 of a file, HMAC-SHA1, SHA-1
 * as lowercase hex, and URL encoding of paths and parameters. Failures in the file and keyed
 * helpers come back as "" or null. A missing SHA-1 or UTF-8, which Java platforms are required to
 * provide, becomes IllegalStateException.
 */
package com.brimemex.android.library.crashsdk.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 腾讯COS请求签名用的摘要和编码。
 */
public final class CryptoUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private CryptoUtils() {
    }

    /**
     * Content-MD5头的值：文件MD5的Base64；读取失败时为""。
     */
    public static String fileMd5(File file) {
        // The file is read in 2 KB chunks, so a large file is never held in memory whole;
        // try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            // NO_WRAP keeps the header value on one line. A 16-byte digest gives 24 characters
            // ending in "==".
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * HMAC-SHA1(data, key)；失败时为null。
     */
    public static byte[] hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // RuntimeException is caught as well, so a null data or key ends in null instead of a
            // throw.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 小写十六进制。
     */
    public static char[] toHex(byte[] data) {
        // Each byte becomes two chars, high nibble first. Masking with 0x0f undoes sign extension,
        // e.g. byte -1 (0xff) gives "ff" instead of a negative index.
        char[] hex = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            hex[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return hex;
    }

    /**
     * SHA-1的小写十六进制。
     */
    public static String sha1(String text) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            return new String(toHex(sha1.digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 按段URL编码路径，保留"/"，如"/a b/c"得到"/a%20b/c"。
     */
    public static String formatUri(String uri) {
        StringBuilder formatted = new StringBuilder();
        // Limit -1 keeps empty segments, so leading, trailing and doubled slashes survive, e.g.
        // "/a/" splits into "", "a", "" and rejoins as "/a/".
        String[] segments = uri.split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                formatted.append("/");
            }
            formatted.append(encodeParam(segments[i]));
        }
        return formatted.toString();
    }

    /**
     * URL编码，空格为%20。
     */
    public static String encodeParam(String value) {
        try {
            // URLEncoder uses form encoding, which writes a space as "+"; replacing it with %20
            // gives path-style encoding. A literal plus is already %2B at this point, so the
            // replace does not touch it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
