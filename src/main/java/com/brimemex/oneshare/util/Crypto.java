/*
 * Decodes Base64 text and decrypts it with AES in CBC mode with PKCS5 padding. The caller's
 * string, as UTF-8 bytes, serves as both the key and the IV.
 */
package com.brimemex.oneshare.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密分享配置文件：Base64 解码后用 AES/CBC 解密，密钥和向量都是调用方给出的 appKey 的最后16位
 */
public class Crypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] decode(String input) {
        // Base64.DEFAULT tolerates line breaks. Malformed input throws IllegalArgumentException
        // here instead of returning null.
        return Base64.decode(input, Base64.DEFAULT);
    }

    /**
     * 解密失败时返回 null
     */
    public static String decrypt(byte[] data, String iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV must be exactly 16 bytes and the key 16, 24 or 32 bytes, so only a string
            // that encodes to 16 UTF-8 bytes can pass both.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(iv.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            return new String(cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            // Every failure is caught here: bad key length, bad padding, or a wrong key that
            // yields bad padding. Each is logged and ends in null.
            Logger2.error("decrypt failed: " + e.getMessage());
            return null;
        }
    }
}
