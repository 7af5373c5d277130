/*
 * Forwards to Logger2.log, which writes at debug level through LogUtil.
 */
package com.evdavan.sdk.util;

/**
 * The name the login page callbacks use for Logger2.log.
 */
public class Logger {

    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }
}
