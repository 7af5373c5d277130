/*
 * Small file helpers for the share module: reading a whole stream as UTF-8 text, and checking
 * whether a path exists.
 */
package com.brimemex.oneshare.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 读出流中的全部内容（UTF-8），读完后关闭流
     */
    public static String readString(InputStream is) throws IOException {
        // The stream is closed in finally even when read throws, so the stream passed in is always
        // closed by this method.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesRead;
            // All the bytes are collected before decoding, so UTF-8 characters split across
            // 4096-byte reads are decoded intact.
            while ((bytesRead = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return outputStream.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    public static boolean isFileExist(String path) {
        // Null and empty paths return false without building a File.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }
}
