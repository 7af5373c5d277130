/*
 * Formats epoch milliseconds as date and time text by handing them to TimeUtil.formatTime.
 */
package com.evdavan.sdk.util;

/**
 * The name the account code uses for TimeUtil.formatTime.
 */
public class TimeFormatter {

    public static String formatDate(long timeMillis) {
        return TimeUtil.formatTime(timeMillis);
    }
}
