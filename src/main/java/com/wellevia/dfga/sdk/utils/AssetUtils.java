package com.wellevia.dfga.sdk.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Reads a whole asset as UTF-8 into a buffer sized by available(), filled to the end. Returns
     * "" on an empty stream or an IOException. The stream is closed in every case.
     */
    public static String readAssetAsString(Context context, String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            byte[] buffer = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(buffer);
            if (buffer.length == 0) {
                return "";
            }

            String jsonString = new String(buffer, "UTF-8");
            return jsonString;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }
}
