/*
 * Compares two millisecond times by calendar day in the default time zone.
 */
package com.wellevia.onegameguard.utils;

import java.util.Calendar;

public class DateUtils {
    /**
     * True when both times fall on the same calendar day in the device's time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        // YEAR is checked together with DAY_OF_YEAR, so the same day number in two different years
        // does not match; two times a minute apart across midnight do not match either.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }
}
