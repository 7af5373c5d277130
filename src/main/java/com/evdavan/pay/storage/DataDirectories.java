/*
 * Resolves folder paths for the pay module. The root, data and cache paths come straight from
 * PayPathManager. The photo and save folders are built on the root or on the public pictures
 * folder and are created on demand through makeDirectory.
 */
package com.evdavan.pay.storage;

import android.content.Context;
import android.os.Environment;

import com.evdavan.pay.manager.PayPathManager;

import java.io.File;

/**
 * Folders for the account and forum files, laid out under the PayPathManager root. Every path
 * ends with "/"; the getters create their folder.
 */
public class DataDirectories {

    public static String getRootDirectory(Context context) {
        return PayPathManager.getRootPath(context);
    }

    public static String getDataDirectory(Context context) {
        return PayPathManager.getDataPath(context);
    }

    public static String getCacheDirectory(Context context) {
        return PayPathManager.getCachePath(context);
    }

    /**
     * Photos taken for forum posts.
     */
    public static String getImageDir(Context context) {
        // Joined without a separator, so a root of "/r/" gives "/r/photo/".
        return makeDirectory(getRootDirectory(context) + "photo/");
    }

    /**
     * Images the user saves, in the shared pictures folder so the gallery shows them.
     */
    public static String getSaveDirectory(Context context) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A package name p gives "<Pictures>/p/", which keeps this app's saved images apart from
        // other apps'.
        return makeDirectory(pictures.getAbsolutePath() + "/" + context.getPackageName() + "/");
    }

    public static String makeDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // mkdirs also creates missing parent folders; an existing folder is left as it is.
            directory.mkdirs();
        }
        return path;
    }

    /**
     * True when path names an existing file, which is then sent with the text; the text then goes
     * URL-encoded.
     */
    public static boolean shouldEncode(String path) {
        return path != null && new File(path).isFile();
    }
}
