/*
 * Turns epoch milliseconds into minute-precision text in the device's default locale and time
 * zone.
 */
package com.evdavan.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for the account's last login text, e.g. "2024-05-01 18:30".
 */
public class TimeUtil {

    public static String formatTime(long timeMillis) {
        // A new formatter each call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
