/*
 * Reads other SDKs' version strings from the app manifest's application meta-data, one fixed
 * meta-data name per SDK. Each getter does a fresh PackageManager lookup, with no caching.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Versions of the other SDKs in the game, read from the application meta-data; "" when a version
 * is not declared.
 */
public class SdkVersionInfo {

    public static String getEngineVersion(Context context) {
        return readMetaData(context, "dfga_engine_version");
    }

    public static String getActivityVersion(Context context) {
        return readMetaData(context, "dfga_activity_version");
    }

    public static String getOneVersion(Context context) {
        return readMetaData(context, "dfga_one_version");
    }

    public static String getChatVersion(Context context) {
        return readMetaData(context, "dfga_chat_version");
    }

    public static String getGlobalVersion(Context context) {
        return readMetaData(context, "dfga_global_version");
    }

    private static String readMetaData(Context context, String name) {
        // Fetches the whole meta-data bundle on every call. Exceptions other than
        // NameNotFoundException are not caught and reach the caller.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(name) != null) {
                // Non-string values are turned into text, so an integer 3 in the manifest is
                // returned as "3".
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up, so this branch does not normally run; if it
            // does, the result falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
