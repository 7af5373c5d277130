/*
 * Reads text assets from the app package, pulls the "oneNetBaseUrl" string out of a JSON asset,
 * and deletes file trees depth-first. Read and parse failures are printed and turned into an empty
 * string or null rather than thrown.
 */
package com.belnofen.networksdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetUtils {

    public static String readBaseUrl(Context context,String fileName) {

        // Stays null if the text is not valid JSON, including the empty string returned after a
        // failed read, or if the key is missing, since getString then throws.
        String baseUrl = null;
        String jsonStr = readAssetText(context,fileName);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            baseUrl = jsonObj.getString("oneNetBaseUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }


    public static String readAssetText(Context context,String fileName) {
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        String jsonStr = "";
        try {
            inputStream = assetManager.open(fileName);
            // available() is taken as the whole asset size, and the bytes are read until the
            // buffer is full.
            int availableLength = inputStream.available();
            byte[] byteArray = new byte[availableLength];
            new DataInputStream(inputStream).readFully(byteArray);
            // The asset bytes are decoded as UTF-8.
            jsonStr = new String(byteArray, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            jsonStr = "";
        } finally {
            // Closed in finally even after a failed read; a failure to close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    public static boolean deleteRecursively(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error; the directory delete is then tried directly.
            if (files != null) {
                for (File f : files) {
                    // Stops at the first failure; entries already deleted stay deleted.
                    if (!deleteRecursively(f)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
