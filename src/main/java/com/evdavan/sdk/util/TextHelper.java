/*
 * Returns whether text is empty by handing it straight to StringUtils.isEmpty.
 */
package com.evdavan.sdk.util;

/**
 * The name the web view URL builder uses for the empty-string check.
 */
public class TextHelper {

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
