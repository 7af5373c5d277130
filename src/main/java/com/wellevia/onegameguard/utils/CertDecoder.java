/*
 * Two MD5 helpers: hash gives the zero-padded hex digest of a string, and decode gives the digest
 * of hex-encoded certificate bytes.
 */
package com.wellevia.onegameguard.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CertDecoder {
    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; used to sign request parameters.
     * Returns "" if MD5 is unavailable.
     */
    public static String hash(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtils.bytesToHex(digest.digest(input.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Takes the signing certificate as hex text, as the native reader returns it, and gives the
     * MD5 of the certificate bytes in the same form as the "signinfo" MD5, so the two can be
     * compared.
     */
    public static String decode(String certHex) throws NoSuchAlgorithmException {
        // trim drops surrounding whitespace before the hex is parsed; a non-hex digit throws
        // NumberFormatException.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(HexUtils.hexToBytes(certHex.trim()));
        StringBuilder sb = new StringBuilder();
        for (int b : md5) {
            // Each byte is written without a leading zero, so 0x0a becomes "a" and the result can
            // be shorter than 32 characters, unlike the bytesToHex form that hash uses.
            sb.append(Integer.toHexString(b & 255));
        }
        return sb.toString();
    }
}
