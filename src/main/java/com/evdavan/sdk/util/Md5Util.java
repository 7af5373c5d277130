/*
 * A single forward to the pay module's StringUtils.md5 through the SDK subclass.
 */
package com.evdavan.sdk.util;

/**
 * Request signatures: the lower-case hex MD5 of StringUtils.md5.
 */
public class Md5Util {

    public static String md5(String text) {
        return StringUtils.md5(text);
    }
}
