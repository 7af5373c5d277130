/*
 * Returns the SHA-1 of a string's platform-default-charset bytes as 40 lowercase hex characters,
 * or "" if SHA-1 is unavailable.
 */
package com.wellevia.onegameguard.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    public static String sha1Hex(String input) {
        String shaHex;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(input.getBytes());
            byte[] tad = mDigest.digest();
            StringBuffer shaBuffer = new StringBuffer();
            for (int i = 0; i < tad.length; i++) {
                int value = tad[i] & 0xFF;
                String s = Integer.toHexString(value);
                // Pads single-digit values, so the byte 0x05 becomes "05" and every byte gives
                // exactly two characters.
                if (s.length() < 2) {
                    shaBuffer.append(0);
                }
                shaBuffer.append(s);
            }
            shaHex = shaBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            shaHex = "";
        }
        return shaHex;
    }
}
