/*
 * String helpers that treat null, the empty string and the "NULL" placeholder alike, plus a helper
 * that turns a Throwable's printed stack trace into a String. The pairs of differently named
 * methods return the same results.
 */
package com.wellevia.dfga.sdk.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 字符串工具。"NULL" 是本 SDK 表示缺失值的占位符。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and the "NULL" placeholder.
     */
    public static boolean isEmptyOrNull(String str) {
        return isEmpty(str) || "NULL".equals(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmptyOrNull(str);
    }

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            // A null throwable gives an empty string instead of throwing.
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    public static String getStackTraceString(Throwable throwable) {
        return getStackTrace(throwable);
    }
}
