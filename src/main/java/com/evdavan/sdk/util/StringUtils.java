/*
 * Inherits the pay module's general helpers and adds account rules: empty checks that treat blanks
 * as empty, email and phone patterns, masks for display, and an id-card sex check. Each check
 * trims the value before matching, so surrounding spaces never make a value fail.
 */
package com.evdavan.sdk.util;

import java.util.regex.Pattern;

/**
 * The SDK's string checks and masking. The general helpers (isEmpty, md5, findFirstGroup, ...)
 * come from the pay module's StringUtils.
 */
public class StringUtils extends com.evdavan.pay.util.StringUtils {

    /**
     * Country id of mainland China (+86) in the country code list.
     */
    private static final String CHINA_COUNTRY_ID = "1";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * Digits only, so a leading + or spaces inside the number fail.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d{4,20}$");

    /**
     * Null, empty and blank strings count as empty.
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmptyOrNull(str);
    }

    public static boolean isEmail(String str) {
        return !isEmptyOrNull(str) && EMAIL.matcher(str.trim()).matches();
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String str) {
        return !isEmptyOrNull(str) && MOBILE.matcher(str.trim()).matches();
    }

    public static boolean isPhone(String str) {
        return isMobileNumber(str);
    }

    /**
     * For China the number must be a mainland mobile number; other regions accept 4 to 20 digits.
     */
    public static boolean isValid(String countryId, String phone) {
        // An empty country id is handled as China, so the mainland rule is the default.
        if (isEmptyOrNull(countryId) || CHINA_COUNTRY_ID.equals(countryId)) {
            return isMobileNumber(phone);
        }
        return !isEmptyOrNull(phone) && DIGITS.matcher(phone.trim()).matches();
    }

    public static boolean isValidPhone(String countryId, String phone) {
        return isValid(countryId, phone);
    }

    /**
     * Keeps the first 3 and last 4 characters, e.g. 13812345678 becomes 138****5678. Strings of 7
     * characters or fewer are returned unchanged.
     */
    public static String maskSensitive(String str) {
        if (str == null || str.length() <= 7) {
            return str;
        }
        // An 8-character value such as 12345678 becomes 123*5678; the number of stars is the
        // length minus 7.
        StringBuilder builder = new StringBuilder(str.substring(0, 3));
        for (int i = 3; i < str.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(str.length() - 4)).toString();
    }

    public static String maskPhone(String phone) {
        return maskSensitive(phone);
    }

    /**
     * Keeps the first two characters of the name (one when it is shorter) and the whole domain,
     * e.g. abcdef@mail.com becomes ab***@mail.com.
     */
    public static String maskEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        // With no @, or with one in the first position, the value is left unmasked.
        if (at <= 0) {
            return email;
        }
        int keep = at > 2 ? 2 : 1;
        return email.substring(0, keep) + "***" + email.substring(at);
    }

    public static String maskAccount(String account) {
        // Anything that is not a valid email, including phone numbers and user names, gets the
        // keep-3-and-4 mask.
        return isEmail(account) ? maskEmail(account) : maskSensitive(account);
    }

    public static String formatAccount(String account) {
        return maskAccount(account);
    }

    /**
     * The second-to-last digit of an 18-digit id number (the last of a 15-digit one) is odd for
     * men.
     */
    public static boolean isMaleIdCard(String idNumber) {
        if (isEmptyOrNull(idNumber)) {
            return false;
        }
        String id = idNumber.trim();
        // Only lengths 15 and 17 or more are read; any other length uses '0', which counts as not
        // male. An 18-character id whose 17th character is 3 gives true.
        char sexDigit = id.length() == 15 ? id.charAt(14) : id.length() >= 17 ? id.charAt(16) : '0';
        return Character.isDigit(sexDigit) && (sexDigit - '0') % 2 == 1;
    }
}
