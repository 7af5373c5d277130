/*
 * Copies file content, either from a path or from a content Uri into the app cache, and reports
 * failure as false or null instead of throwing. Both public methods open the input stream and
 * close it in finally, while the shared copy helper creates the destination, streams bytes into it
 * and closes only its output. Errors are logged through ErrorLogger.
 */
package com.tortatix.vipimsdk.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.tortatix.vipimsdk.net.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制
 */
public final class FileCopier {

    private FileCopier() {
    }

    /**
     * @return 复制成功返回true；源文件不存在或复制出错返回false
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        // Directories and missing paths are rejected before any stream is opened.
        if (!src.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copy(in, new File(destPath));
        } catch (Exception e) {
            ErrorLogger.logException(e, "copyFile error: " + srcPath + " -> " + destPath);
            return false;
        } finally {
            HttpUtil.closeQuietly(in);
        }
    }

    /**
     * file类型直接返回路径；content类型把内容复制到应用缓存目录后返回复制出的文件路径，失败返回null
     */
    public static String getFilePath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names a local file, so its path is returned without copying or
        // checking that it exists.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // getName strips any directory parts from the display name, so a name like a/b.jpg
            // still lands as b.jpg directly in the cache directory; an older file of that name is
            // replaced.
            File dest = new File(context.getCacheDir(), new File(getDisplayName(resolver, uri)).getName());
            in = resolver.openInputStream(uri);
            // A null stream from the resolver counts as failure and falls through to return null.
            if (in != null && copy(in, dest)) {
                return dest.getAbsolutePath();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, "getFilePath error: " + uri);
        } finally {
            HttpUtil.closeQuietly(in);
        }
        return null;
    }

    private static String getDisplayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ErrorLogger.debugError(e, "query display name error: %s", uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the query fails or yields no name, the last segment of the Uri path is used
        // instead.
        return FileNameUtils.getFileName(uri.getPath());
    }

    private static boolean copy(InputStream in, File dest) throws Exception {
        FileNameUtils.prepareFile(dest);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } finally {
            HttpUtil.closeQuietly(out);
        }
    }
}
