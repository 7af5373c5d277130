/*
 * Formats and converts timestamps with two shared formatters fixed to GMT+8, so output does not
 * depend on the device's time zone. One pattern is readable with separators; the other is the same
 * fields as 14 bare digits.
 */
package com.brimemex.android.library.crashsdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final Locale LOCALE = Locale.US;
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String COMPACT_PATTERN = "yyyyMMddHHmmss";
    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_PATTERN, LOCALE);
    private static final SimpleDateFormat compactFormat = new SimpleDateFormat(COMPACT_PATTERN, LOCALE);

    static {
        // The zone is set once here; every later format and parse call uses it.
        dateTimeFormat.setTimeZone(TIME_ZONE);
        compactFormat.setTimeZone(TIME_ZONE);
    }

    public static String formatNow() {
        return format(new Date());
    }

    public static String formatNowCompact() {
        return formatCompact(new Date());
    }

    public static String format(Date date) {
        return dateTimeFormat.format(date);
    }

    public static String formatCompact(Date date) {
        return compactFormat.format(date);
    }

    public static String toCompactFormat(String dateTime) throws ParseException {
        Date date;
        // Null or empty input falls back to the current time rather than failing; unparsable text
        // throws ParseException, and parsed text is read as GMT+8 time.
        if (TextUtils.isEmpty(dateTime)) {
            date = new Date();
        } else {
            date = dateTimeFormat.parse(dateTime);
        }

        return date != null ? compactFormat.format(date) : null;
    }
}
