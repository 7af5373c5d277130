/*
 * Reads a text asset through the global AppContext and returns its whole content, or null if
 * anything fails, including a missing file or a null context.
 */
package com.wellevia.onegameguard.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetText(String fileName) {
        String content = null;
        try {
            InputStreamReader is = new InputStreamReader(AppContext.getContext().getResources().getAssets()
                    .open(fileName));
            BufferedReader reader = new BufferedReader(is);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, is followed by "\n", so a file holding "a\r\nb"
                // comes back as "a\nb\n".
                sb.append(line).append("\n");
            }
            content = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
