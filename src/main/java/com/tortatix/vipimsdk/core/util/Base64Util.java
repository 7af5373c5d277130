/*
 * Static helper that Base64-encodes a string on one line; null input returns an empty string
 * rather than throwing.
 */
package com.tortatix.vipimsdk.core.util;

import android.util.Base64;

import com.tortatix.vipimsdk.net.HttpUtil;

/**
 * Base64编码（UTF-8，不换行）
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(HttpUtil.UTF_8), Base64.NO_WRAP);
    }
}
