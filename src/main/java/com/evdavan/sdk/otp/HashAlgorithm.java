/*
 * Maps each supported hash choice to the JCA Mac algorithm name that TotpGenerator hands to
 * Mac.getInstance.
 */
package com.evdavan.sdk.otp;

/**
 * HMAC algorithms a one-time password can be computed with, by their javax.crypto names.
 */
public enum HashAlgorithm {
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256");

    private final String macName;

    HashAlgorithm(String macName) {
        this.macName = macName;
    }

    public String getMacName() {
        return macName;
    }
}
