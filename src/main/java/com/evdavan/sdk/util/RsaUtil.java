/*
 * Wraps RSA with PKCS#1 v1.5 padding for strings. Keys arrive as Base64 text, public ones in X.509
 * form and private ones in PKCS#8 form, and the ciphertext side is Base64 too. doFinalInBlocks
 * splits input longer than one block, runs each piece through the cipher and concatenates the
 * outputs. encryptByPublicKey and its encrypt alias log failures and return an empty string, while
 * decryptByPublicKey and encryptByPrivateKey throw.
 */
package com.evdavan.sdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    private static final String TAG = "RSACoder";

    /**
     * ECB here means each block is processed on its own; the block sizes below match a 1024-bit
     * key, whose 128-byte block leaves 117 bytes of plaintext after 11 bytes of padding.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static final int ENCRYPT_BLOCK_SIZE = 117; // RSA算法最大加密明文大小
    private static final int DECRYPT_BLOCK_SIZE = 128; // RSA最大解密密文大小

    /**
     * 公钥解密
     */
    public static String decryptByPublicKey(String data, String publicKey) throws Exception {
        // Only algorithm and key-format errors are rewrapped with a message; Base64, padding and
        // wrong-key failures propagate as thrown.
        try {
            byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);

            RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);

            byte[] encryptedData = Base64.decode(data, Base64.DEFAULT);
            // Each 128-byte block is decrypted separately, and the joined bytes are decoded as
            // UTF-8 only at the end, so a character split across blocks is still read correctly.
            return new String(doFinalInBlocks(cipher, encryptedData, DECRYPT_BLOCK_SIZE), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法", e);
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法", e);
        }
    }

    /**
     * 私钥加密
     */
    public static String encryptByPrivateKey(String data, String privateKey) throws Exception {
        byte[] privateKeyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);

        PrivateKey rsaPrivateKey = KeyFactory.getInstance("RSA").generatePrivate(pkcs8KeySpec);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPrivateKey);
        // Base64.DEFAULT inserts line breaks into the output, so longer results are multi-line
        // text.
        return Base64.encodeToString(doFinalInBlocks(cipher, data.getBytes(StandardCharsets.UTF_8), ENCRYPT_BLOCK_SIZE), Base64.DEFAULT);
    }

    /**
     * 公钥加密
     *
     * @param dataString note that the returned string is in base64 format
     */
    public static String encryptByPublicKey(String dataString, String publicKey) {
        try {
            // With a 1024-bit key, 300 UTF-8 bytes go in as blocks of 117, 117 and 66 and come out
            // as 3 × 128 = 384 bytes before Base64.
            byte[] data = dataString.getBytes(StandardCharsets.UTF_8);
            byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);

            RSAPublicKey rsaPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(publicKeyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            byte[] encryptedBytes = doFinalInBlocks(cipher, data, ENCRYPT_BLOCK_SIZE);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtil.errorWithThrowable(TAG, "encryptByPublicKey: ", e);
        }
        return "";
    }

    private static byte[] doFinalInBlocks(Cipher cipher, byte[] input, int MAX_CIPHER_BLOCK_SIZE)
            throws Exception {
        // Input that fits one block, up to and including exactly 117 bytes for encryption, takes a
        // single doFinal.
        if (input.length <= MAX_CIPHER_BLOCK_SIZE) {
            return cipher.doFinal(input);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            while (offSet < input.length) {
                // Strict less-than sends a final full block to the else branch with the same
                // length: 234 bytes gives 117 from the if, then 117 from the else.
                if (offSet + MAX_CIPHER_BLOCK_SIZE < input.length)
                    cache = cipher.doFinal(input, offSet, MAX_CIPHER_BLOCK_SIZE);
                else
                    cache = cipher.doFinal(input, offSet, input.length - offSet);
                out.write(cache, 0, cache.length);
                i++;
                // Offsets are recomputed from the block count: 0, 117, 234 for encryption. Each
                // doFinal resets the cipher, so the same instance serves the next block.
                offSet = i * MAX_CIPHER_BLOCK_SIZE;
            }
            try {
                // Closing a ByteArrayOutputStream has no effect, so the ignored IOException cannot
                // lose data.
                out.close();
            } catch (IOException e) {
            }
            return out.toByteArray();
        }
    }

    public static String encrypt(String data, String publicKey) {
        return encryptByPublicKey(data, publicKey);
    }
}
