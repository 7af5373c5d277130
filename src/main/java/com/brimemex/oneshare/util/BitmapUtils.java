/*
 * Turns bitmaps and image files into JPEG byte arrays sized for sharing. createThumbnailFromFile
 * decodes a subsampled bitmap, createThumbnail scales it to fit a box, and compressBitmap lowers
 * JPEG quality until the bytes fit a limit. Each step recycles only the bitmaps it created itself.
 */
package com.brimemex.oneshare.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享图片和缩略图的编码，所有结果都是 JPEG 字节
 */
public class BitmapUtils {

    /**
     * 从质量100开始每次降10编码，直到不超过 maxBytes；降到10仍超过时返回质量10的结果
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // Quality goes 100, 90, and so on down to 10, so there are at most ten encodes. Example:
        // 300 KB at 100 and 180 KB at 90 with maxBytes of 200 KB stops at 90.
        while (stream.size() > maxBytes && quality > 10) {
            quality -= 10;
            // Without reset, the next encode would be appended to the previous bytes and the size
            // would only grow.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return stream.toByteArray();
    }

    /**
     * 等比缩小到 width x height 以内（小图不放大），再按 maxBytes 编码；原图不回收
     */
    public static byte[] createThumbnail(Bitmap bitmap, int maxBytes, int width, int height) {
        // Taking the smaller ratio keeps the aspect ratio. Example: 1000x500 into a 200x200 box
        // gives min(0.2, 0.4) = 0.2, so the thumbnail is 200x100.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap thumb = bitmap;
        if (scale < 1.0f) {
            // Math.max(1, …) keeps a very thin image from rounding to a zero side, which
            // createScaledBitmap rejects.
            int thumbWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int thumbHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
            thumb = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        }
        byte[] data = compressBitmap(thumb, maxBytes);
        // Only the scaled copy is recycled; when scale is 1 or more, thumb is the caller's bitmap.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return data;
    }

    /**
     * 先按缩略图大小采样解码本地图片；图片无法解码时抛出 IllegalArgumentException
     */
    public static byte[] createThumbnailFromFile(Context context, String path, int maxBytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles only while the next halving would still cover the box, so the
        // decoded image is never smaller than width x height. Example: 4000x3000 with a 200x200
        // box goes to 8, because 3000/16 = 187 < 200, so about 500x375 is decoded.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the sample size at 1, and decodeFile then returns
        // null.
        if (bitmap == null) {
            throw new IllegalArgumentException("can not decode image: " + path);
        }
        byte[] data = createThumbnail(bitmap, maxBytes, width, height);
        // This decoded bitmap belongs to this method, so it is recycled once the thumbnail bytes
        // exist.
        bitmap.recycle();
        return data;
    }
}
