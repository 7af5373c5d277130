/*
 * Compares the host app's current versionName with the one saved in preferences. When they differ,
 * it uploads an event holding both versions and then saves the new one. Missing package info, a
 * null versionName or collation being turned off ends the method without any upload.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.core.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up step for the host app: when app-version collation is on, uploads "collateAppVersion"
 * once for each new app version.
 */
public class AppInitializer {

    private static final String KEY_APP_VERSION = "preference_app_version";

    public static void init(Context context) {
        if (!ConfigManager.isCollateAppVersion(context)) {
            return;
        }
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.toString());
            return;
        }
        // A null versionName, or one equal to the saved value, means this version has already been
        // reported or cannot be read.
        if (version == null || version.equals(PreferenceHelper.getSavedString(context, KEY_APP_VERSION))) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("version", version);
        // Read before putValue below runs, so lastVersion holds the previously saved version.
        map.put("lastVersion", PreferenceHelper.getSavedString(context, KEY_APP_VERSION));
        DfgaPlatform.getInstance().uploadEvent(context, 8, "collateAppVersion", map);
        // Saved after the upload call, so a later init with the same version returns early at the
        // check above.
        PreferenceHelper.putValue(context, KEY_APP_VERSION, version);
    }
}
