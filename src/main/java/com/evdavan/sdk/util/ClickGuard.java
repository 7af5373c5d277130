/*
 * Reports whether a call follows the previous one within 500 ms, using one static timestamp shared
 * by every caller in the process. It also passes an encryption call through to Base64Encoder.
 */
package com.evdavan.sdk.util;

public class ClickGuard {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // Because lastClickTime starts at 0, the first call is never a double. Every call resets
        // the timestamp, so taps 300 ms apart report false, true, true.
        boolean guard = (lastClickTime != 0) && (diff < 500);
        lastClickTime = time;

        return guard;
    }

    public static boolean isFastClick() {
        return isDoubleClick();
    }

    /**
     * The legacy login's field encryption, the same as Base64Encoder.encrypt.
     */
    public static byte[] encrypt(String text, String key) {
        return Base64Encoder.encrypt(text, key);
    }

}
