/*
 * Reads system properties through reflection, with a single stateless instance shared by all
 * callers.
 */
package com.wellevia.dfga.sdk.utils;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties through reflection; "" when the key is unset or unreadable.
 */
public class SystemProperties {

    private static final SystemProperties INSTANCE = new SystemProperties();

    public static SystemProperties getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        try {
            // The class and method are looked up again on every call; any reflection failure is
            // logged and returns an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Logger.e(e.toString());
            return "";
        }
    }
}
