/*
 * Tries, in order, the file scheme, document-provider ids and the media DATA column, accepting a
 * result only if it names a readable file.
 */
package com.tortatix.zhuxian.qcloud.image;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图返回的 Uri 转成文件路径。读不到路径时（如 Android 10 起的分区存储）把内容复制到缓存目录，
 * 返回副本的路径；都失败时返回 null。
 */
public class GetPathFromUri {

    private static final String TAG = "GetPathFromUri";

    public static String getPath(Context context, Uri uri) {
        String path = null;
        // File Uris return at once, without the canRead check that the other branches go through.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like type:rest, e.g. primary:DCIM/a.jpg or image:42, so split[0]
            // is the volume or media type and split[1] the path or row id.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped; primary:DCIM/a.jpg becomes the external
                // storage directory plus /DCIM/a.jpg, while other volumes leave path null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Any type other than video, audio included, is looked up in the images table.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                path = getDataColumn(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri);
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider lacks the DATA column; the catch
                // turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            Log.w(TAG, "getDataColumn: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The name uses the current time and always ends in .jpg, whatever the content type, so
        // each call makes a new cache file.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copyToCache: " + e.getMessage());
            return null;
        }
    }
}
