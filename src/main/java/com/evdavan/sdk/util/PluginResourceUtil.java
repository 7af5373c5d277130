/*
 * Both calls forward unchanged to PluginUtils: one returns Resources for the APK at apkPath, and
 * the other returns a resource id from it, found by package and name.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The names ResourceHelper uses for PluginUtils' plugin APK loading.
 */
public class PluginResourceUtil {

    public static Resources loadResources(Context context, String apkPath) {
        return PluginUtils.loadApkResources(context, apkPath);
    }

    public static int getResourceIdFromPlugin(Context context, String apkPath, String packageName, String name) {
        return PluginUtils.getResIdFromDex(context, apkPath, packageName, name);
    }
}
