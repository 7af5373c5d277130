/*
 * Fetches, saves and shrinks images for sharing. loadBitmap downloads and decodes on a new thread.
 * saveBitmap and compressImage write JPEGs into a fresh temporary file from createImageFile,
 * preferring the external cache directory. compressImage subsamples until the longest side is at
 * most MAX_SIDE, then passes the bitmap to BitmapUtils.compressBitmap with MAX_IMAGE_BYTES as the
 * limit.
 */
package com.brimemex.oneshare.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片、保存和压缩本地图片
 */
public class ImageLoader {

    private static final String TAG = "OneShareAPI";

    /**
     * In milliseconds; the same value is used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 压缩后图片的最长边
     */
    private static final int MAX_SIDE = 4096;

    /**
     * 压缩后图片小于5M
     */
    private static final int MAX_IMAGE_BYTES = 5 * 1024 * 1024 - 1;

    public interface BitmapCallback {

        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapError(Exception e);
    }

    public interface FileCallback {

        void onSaved(File file);

        void onSaveFailed(Exception e);
    }

    /**
     * 在子线程下载图片，回调也在该子线程
     */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        // Each call starts its own thread. Callers that touch the UI must post back to the main
        // thread themselves, as WeiboShareHandler does.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    InputStream is = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap == null) {
                        // decodeStream returns null for a body that is not an image. Throwing here
                        // routes that case to onBitmapError, like network errors.
                        throw new IOException("can not decode image: " + url);
                    }
                    // This call sits inside the try, so an exception thrown by onBitmapLoaded also
                    // ends in onBitmapError.
                    callback.onBitmapLoaded(bitmap);
                } catch (Exception e) {
                    Logger2.debug(TAG, "load image failed: " + e.getMessage());
                    callback.onBitmapError(e);
                } finally {
                    if (connection != null) {
                        // disconnect runs on success and on failure.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 同步保存为缓存目录下的 JPEG 文件，返回前已回调
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap, FileCallback callback) {
        try {
            File file = createImageFile(activity);
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 100 is used, with no size limit, unlike compressImage.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                // Closing in finally releases the file descriptor even if compress throws.
                outputStream.close();
            }
            callback.onSaved(file);
        } catch (IOException e) {
            callback.onSaveFailed(e);
        }
    }

    /**
     * 把本地图片压缩成缓存目录下的新文件并返回其路径，原图不变
     */
    public static String compressImage(Activity activity, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 10000x6000 image gives 10000/2 = 5000 > 4096, then 10000/4 = 2500, so the
        // sample size is 4 and about 2500x1500 is decoded. An unreadable file never enters the
        // loop.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("can not decode image: " + path);
        }
        // The compressed bytes are taken before recycle, because the bitmap cannot be encoded
        // afterwards.
        byte[] data = BitmapUtils.compressBitmap(bitmap, MAX_IMAGE_BYTES);
        bitmap.recycle();
        File file = createImageFile(activity);
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(data);
        } finally {
            outputStream.close();
        }
        return file.getAbsolutePath();
    }

    public static boolean isSizeAllowed(int size, int maxSize) {
        // Inclusive: a size equal to maxSize is allowed.
        return size <= maxSize;
    }

    private static File createImageFile(Activity activity) throws IOException {
        // getExternalCacheDir can return null when external storage is unavailable; the internal
        // cache directory is used then.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // createTempFile inserts a unique part between the prefix and the suffix, so every call
        // gets a new file. Nothing in this class deletes them.
        return File.createTempFile("oneshare_", ".jpg", dir);
    }
}
