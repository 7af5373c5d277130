/*
 * Compresses a string with GZIP into an ExpandableByteArrayStream and returns either the
 * compressed bytes or only their length. Both methods encode with the platform default charset
 * through String.getBytes().
 */
package com.wellevia.dfga.sdk.utils;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.io.ExpandableByteArrayStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 对指定字符串进行 Gzip 压缩
     */
    public static byte[] gzipBytes(String str) {
        byte[] byteArray = null;
        if (TextUtils.isEmpty(str)) {
            // Empty or null input gives an empty array with no GZIP header written.
            return new byte[0];
        }

        try {
            ExpandableByteArrayStream expandableByteArrayStream = new ExpandableByteArrayStream();
            GZIPOutputStream gout = new GZIPOutputStream(expandableByteArrayStream);
            gout.write(str.getBytes());
            gout.flush();
            // close finishes the deflater and writes the GZIP trailer, so reading the buffer
            // before this would miss the end of the data.
            gout.close();
            byteArray = expandableByteArrayStream.toByteArray();
            expandableByteArrayStream.flush();
            expandableByteArrayStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            byteArray = null;
        } catch (IOException e) {
            e.printStackTrace();
            byteArray = null;
        }
        // null after an IOException, which differs from the empty array returned for empty input.
        return byteArray;
    }

    public static int gzipSize(String str) {
        int result = 0;
        // Empty or null input and an IOException both give 0.
        if (!TextUtils.isEmpty(str)) {
            try {
                ExpandableByteArrayStream expandableByteArrayStream = new ExpandableByteArrayStream();
                GZIPOutputStream gout = new GZIPOutputStream(expandableByteArrayStream);
                gout.write(str.getBytes());
                gout.flush();
                gout.close();
                result = expandableByteArrayStream.toByteArray().length;
                expandableByteArrayStream.flush();
                expandableByteArrayStream.close();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = 0;
            } catch (IOException e) {
                e.printStackTrace();
                result = 0;
            }
        }
        return result;
    }
}
