/*
 * Immutable digits, algorithm and period read by TotpGenerator. Options is the mutable default set
 * a Configurer edits before build copies it.
 */
package com.evdavan.sdk.otp;

/**
 * Digits, algorithm and period of a TotpGenerator; Options is the part a Configurer may change.
 */
public final class TotpSettings {

    private final int digits;
    private final HashAlgorithm algorithm;
    private final long period;

    /**
     * Values are copied, not referenced, so changing the Options afterwards leaves this object
     * unchanged.
     */
    TotpSettings(Options options, long period) {
        this.digits = options.digits;
        this.algorithm = options.algorithm;
        this.period = period;
    }

    public int getDigits() {
        return digits;
    }

    public HashAlgorithm getAlgorithm() {
        return algorithm;
    }

    public long getPeriod() {
        return period;
    }

    public static final class Options {
        /**
         * These defaults hold unless a Configurer sets them: 6 digits and SHA1.
         */
        private int digits = 6;
        private HashAlgorithm algorithm = HashAlgorithm.SHA1;

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public void setAlgorithm(HashAlgorithm algorithm) {
            this.algorithm = algorithm;
        }
    }
}
