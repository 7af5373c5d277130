/*
 * Symmetric string encryption for request fields: encrypt produces raw AES bytes, which the caller
 * turns into text with encode, and process reverses both steps. Each call builds its own Cipher,
 * so no cipher state is shared between calls or threads.
 */
package com.evdavan.sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field encryption for requests: AES (ECB, PKCS5 padding) with a 16-character key, the last 16
 * characters of the app key, and Base64 without line breaks.
 */
public class Base64Encoder {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 bytes are the AES key, so 16 ASCII characters give a 128-bit key. A
            // key of any length other than 16, 24 or 32 bytes fails here and surfaces as the
            // IllegalStateException below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return cipher.doFinal(text.getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decrypts a Base64 value encrypted as above; null when it cannot be decrypted.
     */
    public static String process(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            // A value that is not Base64, a key of the wrong length or a padding mismatch all
            // throw, and each ends in the null result.
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), UTF_8);
        } catch (Exception e) {
            LogUtil.warnWithThrowable("Base64Encoder", "process failed", e);
            return null;
        }
    }

    /**
     * Charset.forName throws for an unknown charset name, and nothing here catches it.
     */
    public static String newString(byte[] data, String charsetName) {
        return new String(data, Charset.forName(charsetName));
    }
}
