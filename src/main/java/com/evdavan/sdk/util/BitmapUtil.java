/*
 * Static entry points with no state: stream decoding and avatar shaping forward to
 * EmptyInputStream, and Base64 image text is decoded here directly.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.InputStream;

/**
 * The names the image loaders and the QR page use for EmptyInputStream's bitmap helpers.
 */
public class BitmapUtil {

    public static Bitmap decodeStream(InputStream inputStream, int width, int height) {
        return EmptyInputStream.decodeBitmap(inputStream, width, height);
    }

    public static Bitmap adjustBitmap(Context context, Bitmap bitmap) {
        return EmptyInputStream.toHeadBitmap(context, bitmap);
    }

    /**
     * Decodes a Base64 image, with or without a "data:image/...;base64," prefix; null when it is
     * not an image.
     */
    public static Bitmap toBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // indexOf returns -1 when there is no comma, so the substring starts at 0 and the
            // whole string is decoded. With "data:image/png;base64,AAAA", only "AAAA" is decoded.
            byte[] data = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null, rather than throwing, when the bytes are not an image.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            LogUtil.warnWithThrowable("BitmapUtil", "toBitmap", e);
            return null;
        }
    }
}
