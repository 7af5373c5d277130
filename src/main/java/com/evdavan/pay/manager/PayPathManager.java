/*
 * Builds the SDK's directory paths and creates each directory on the way. init decides once
 * whether the root lies on external storage. Every getter except the database one derives its path
 * from getRootPath, so data and cache move with the root. The database directory always lies in
 * the app's own storage.
 */
package com.evdavan.pay.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Directories of the SDK's files. They lie under "evdavan" on external storage once init has run
 * (the SDK calls it when the storage permission is granted), and in the app's private files
 * before that. Every path ends with "/" and exists when returned.
 */
public class PayPathManager {

    private static final String ROOT_DIR_NAME = "evdavan";

    /**
     * Volatile so a root set by init on one thread is seen by getters on others; while null, the
     * private files folder is used.
     */
    private static volatile String externalRoot;

    public static void init() {
        // When external storage is not mounted the root keeps its current value, so before any
        // successful init the getters stay on the private files folder.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_DIR_NAME + "/";
        }
    }

    public static String getRootPath(Context context) {
        if (externalRoot != null) {
            return ensureDirectory(externalRoot);
        }
        return ensureDirectory(context.getFilesDir().getAbsolutePath() + "/" + ROOT_DIR_NAME + "/");
    }

    /**
     * For example "<root>/data/", created together with the root when missing.
     */
    public static String getDataPath(Context context) {
        return ensureDirectory(getRootPath(context) + "data/");
    }

    public static String getCachePath(Context context) {
        return ensureDirectory(getRootPath(context) + "cache/");
    }

    /**
     * The app's own database directory, or a folder inside it when subDirectory is given.
     */
    public static String getDatabaseDirectory(Context context, String subDirectory) {
        // The parent of a database file named after the root folder is the app's database
        // directory; subDirectory "logs" gives "<databases>/logs/".
        String path = context.getDatabasePath(ROOT_DIR_NAME).getParent() + "/";
        if (subDirectory != null) {
            path = path + subDirectory + "/";
        }
        return ensureDirectory(path);
    }

    private static String ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return path;
    }
}
