/*
 * Package and thread helpers: checking whether a package is installed, joining the bundled SDK
 * versions into one comparable string, and taking a snapshot of all live threads.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wellevia.dfga.sdk.core.SdkVersionInfo;

import java.util.Set;

public class ThreadUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException is the only sign that the package is missing, so it becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The versions of the SDKs bundled with the game joined in one string, to see whether any
     * changed since the last report.
     */
    public static String getSdkVersions(Context context) {
        // Pipe separators keep neighbouring values apart, so a change in any one SDK's version
        // changes the joined string.
        return SdkVersionInfo.getEngineVersion(context) + "|" + SdkVersionInfo.getActivityVersion(context) + "|"
                + SdkVersionInfo.getOneVersion(context) + "|" + SdkVersionInfo.getChatVersion(context) + "|"
                + SdkVersionInfo.getGlobalVersion(context);
    }

    public static Set<Thread> getAllThreads() {
        // Returns the key set of a map of live threads taken as a snapshot at this call.
        return Thread.getAllStackTraces().keySet();
    }
}
