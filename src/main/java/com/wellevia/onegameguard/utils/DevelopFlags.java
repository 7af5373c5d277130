/*
 * Reports whether marker files exist at the root of external storage. The answer is false whenever
 * that storage is not mounted.
 */
package com.wellevia.onegameguard.utils;

import android.os.Environment;

import java.io.File;

public class DevelopFlags {
    /**
     * Looks for "onesdk_develop.properties" directly under the external storage directory. Only
     * the file's existence counts, not its contents.
     */
    public static synchronized boolean hasDevelopProperties() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File ottoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "onesdk_develop.properties");
            return ottoFile.exists();
        } else {
            return false;
        }
    }

    /**
     * Works the same way as hasDevelopProperties but looks for "ahesdk_develop.properties".
     */
    public static synchronized boolean hasAheDevelopProperties() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File ottoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "ahesdk_develop.properties");
            return ottoFile.exists();
        } else {
            return false;
        }
    }
}
