/*
 * Image handling in two stages. The decode methods first read only the bounds, pick a power-of-two
 * sample size from them and then decode the pixels, so large photos are never loaded at full size.
 * The results can then be turned upright from EXIF data, saved as JPEG, or reshaped into a round
 * avatar or a rounded chat picture, each drawn through a BitmapShader onto a new ARGB_8888 bitmap.
 * No state is kept between calls.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, rotation and saving for avatars, chat and forum images.
 */
public class EmptyInputStream {

    private static final String TAG = "EmptyInputStream";

    /**
     * Decodes with the largest power-of-two sample size that keeps the image at least
     * width x height, so the result is never smaller than asked.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode returns null and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        // The same Options object is reused, so the flag must be cleared or the second decode
        // would also return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(File file, int width, int height) {
        return decodeBitmap(file.getAbsolutePath(), width, height);
    }

    public static Bitmap decodeFile(String path, int width, int height) {
        return decodeBitmap(path, width, height);
    }

    /**
     * A stream can be read only once, so it is buffered before the bounds pass.
     */
    public static Bitmap decodeBitmap(InputStream inputStream, int width, int height) {
        try {
            // The whole stream is held in memory once; it is not closed here.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ClickCounter.copy(inputStream, out);
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            LogUtil.warnWithThrowable(TAG, "decodeBitmap", e);
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        // Doubles the size while halving again still keeps both sides at or above the target. A
        // 4000x3000 image asked for at 1000x700 gives 2, then 4 (1000x750), and stops because 8
        // would make it 500 wide. A zero or negative target leaves 1, a full-size decode, and so
        // does a failed bounds pass, where outWidth is -1.
        int sampleSize = 1;
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The rotation recorded in the file's EXIF orientation, in degrees; 0 when there is none.
     */
    public static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are mapped; mirrored orientations and a missing tag
            // fall to 0, so those images are left as they are.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.warnWithThrowable(TAG, "readDegree " + path, e);
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            // A null bitmap passes through, and with degree 0 the same object is returned, not a
            // copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps the width and height; the filter flag smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG at quality 90, creating the parent folders.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; if the folder is still missing, the FileOutputStream
            // below throws and the method returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports its own failure as false, which is returned as it is.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.warnWithThrowable(TAG, "saveBitmap " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Avatar form: the centre square cut to a circle, 48dp across.
     */
    public static Bitmap toHeadBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = DisplayUtil.dpToPx(context, 48);
        // The crop takes the shorter side, centred on the longer one: a 300x200 bitmap gives a
        // 200x200 square starting at x 50, y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle of radius size/2 at the centre exactly fits the square, so the corners
        // outside it stay transparent.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    public static Bitmap processBitmap(Context context, Bitmap bitmap) {
        return toHeadBitmap(context, bitmap);
    }

    /**
     * Chat picture form: scaled to at most 120dp wide, with 8dp round corners. Pictures from
     * either side get the same shape.
     */
    public static Bitmap toMessageBitmap(Context context, Bitmap bitmap, boolean otherToMe) {
        if (bitmap == null) {
            return null;
        }
        int maxWidth = DisplayUtil.dpToPx(context, 120);
        // Pictures narrower than 120dp keep their own width and are never enlarged.
        int width = Math.min(bitmap.getWidth(), maxWidth);
        // The height keeps the aspect ratio: 600x400 at a density of 2 gives width 240 and height
        // 400*240/600 = 160. The max with 1 stops a very wide picture from getting height 0, which
        // createScaledBitmap rejects.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = DisplayUtil.dpToPx(context, 8);
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }
}
