/*
 * Loads images into Android views through one shared Picasso instance, turning the SDK's
 * LoadImageOptions into a Picasso request. loadImage gets the lazily built singleton from
 * getPicasso and picks one image source. It then applies sizing, scale mode, bitmap config,
 * placeholder and error drawables, an optional rounded-corner transformation and cache policies,
 * and starts the load only when the target is an ImageView. MyBitmapLoadCallback forwards
 * Picasso's success and error to the SDK callback, and PicassoTransformation rounds the corners of
 * the decoded bitmap.
 */
package com.brimemex.bytedance.sdk.open.aweme.adapter.image.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bytedance.sdk.open.aweme.core.image.BitmapLoadCallback;
import com.bytedance.sdk.open.aweme.core.image.LoadImageOptions;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class ImageLoadHelper {
    /**
     * Volatile so the double-checked locking in getPicasso sees a fully built instance from other
     * threads.
     */
    private static volatile Picasso sPicassoSingleton = null;

    /**
     * Built once per process: the Context from the first call configures the cache and builder,
     * and later calls ignore their Context.
     */
    public static Picasso getPicasso(Context context) {
        if (sPicassoSingleton == null) {
            synchronized ((ImageLoadHelper.class)) {
                if (sPicassoSingleton == null) {
                    // 使用LruCache作为缓存
                    LruCache lruCache = new LruCache(context);

                    // 创建Picasso单例
                    sPicassoSingleton = new Picasso.Builder(context)
                            .memoryCache(lruCache)
                            .build();
                }
            }
        }

        return sPicassoSingleton;
    }

    /**
     * Returns quietly for a null context or options, but throws when none of the four sources is
     * set.
     */
    public static void loadImage(Context context, LoadImageOptions loadImageOptions) {
        if (context == null || loadImageOptions == null) {
            return;
        }
        Picasso picasso = getPicasso(context);
        RequestCreator requestCreator = null;
        // Sources are tried in a fixed order: url, file, drawableResId, uri. The first one set
        // wins, so setting both url and file loads only url.
        if (loadImageOptions.url != null) {
            requestCreator = picasso.load(loadImageOptions.url);
        } else if (loadImageOptions.file != null) {
            requestCreator = picasso.load(loadImageOptions.file);
        } else if (loadImageOptions.drawableResId != 0) {
            requestCreator = picasso.load(loadImageOptions.drawableResId);
        } else if (loadImageOptions.uri != null) {
            requestCreator = picasso.load(loadImageOptions.uri);
        }

        if (requestCreator == null) {
            throw new NullPointerException("requestCreator must not be null");
        }

        // Both sides must be positive; a width of 200 with a height of 0 counts as no target size.
        boolean hasTargetSize = loadImageOptions.targetHeight > 0 && loadImageOptions.targetWidth > 0;
        if (hasTargetSize) {
            requestCreator.resize(loadImageOptions.targetWidth, loadImageOptions.targetHeight);
        }

        if (loadImageOptions.isCenterInside) {
            // Picasso's centerInside and centerCrop need a target size, and fit() cannot be
            // combined with resize, so fit() (the view's measured size) is used only when no
            // explicit size exists.
            if (!hasTargetSize) {
                requestCreator.fit();
            }
            requestCreator.centerInside();
        } else if (loadImageOptions.isCenterCrop) {
            if (!hasTargetSize) {
                requestCreator.fit();
            }
            requestCreator.centerCrop();
        } else if (loadImageOptions.isFitXY && !hasTargetSize) {
            requestCreator.fit();
        }

        if (loadImageOptions.config != null) {
            requestCreator.config(loadImageOptions.config);
        }

        if (loadImageOptions.errorResId != 0) {
            requestCreator.error(loadImageOptions.errorResId);
        }

        if (loadImageOptions.placeholderResId != 0) {
            requestCreator.placeholder(loadImageOptions.placeholderResId);
        }

        // A zero radius skips the transformation; any other value rounds the corners chosen by the
        // corners bit mask.
        if (loadImageOptions.bitmapAngle != 0.0f) {
            requestCreator.transform(new PicassoTransformation(loadImageOptions.bitmapAngle, loadImageOptions.corners));
        }

        // Skips both reading from and writing to Picasso's memory cache for this request.
        if (loadImageOptions.skipMemoryCache) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        // Network policy governs the HTTP disk cache, so both lookup and storage are bypassed
        // there.
        if (loadImageOptions.skipDiskCache) {
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        // Only ImageView targets reach into(); for any other target the request is configured but
        // never started, and the callback never fires.
        if (loadImageOptions.targetView instanceof ImageView) {
            requestCreator.into((ImageView) loadImageOptions.targetView, new MyBitmapLoadCallback(loadImageOptions.bitmapLoadCallBack));
        }
    }

    /**
     * Adapts Picasso's Callback to the SDK's BitmapLoadCallback; a null SDK callback turns both
     * events into no-ops.
     */
    static class MyBitmapLoadCallback implements Callback {
        BitmapLoadCallback bitmapLoadCallback;
        MyBitmapLoadCallback(BitmapLoadCallback bitmapLoadCallback) {
            this.bitmapLoadCallback = bitmapLoadCallback;
        }

        @Override
        public void onSuccess() {
            if (bitmapLoadCallback != null) {
                bitmapLoadCallback.onSuccess();
            }
        }

        @Override
        public void onError() {
            if (bitmapLoadCallback != null) {
                // Picasso's onError gives no cause, so the SDK receives a fixed "load fail"
                // exception.
                bitmapLoadCallback.onFail(new Exception("load fail"));
            }
        }
    }

    /* a utility class to round the corner of any bitmap */
    static class PicassoTransformation implements Transformation {

        private float bitmapAngle;
        private int corners;

        protected PicassoTransformation(float bitmapAngle, int corners) {
            this.bitmapAngle = bitmapAngle;
            this.corners = corners;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The radius is in bitmap pixels and is used for both x and y, so each rounded corner
            // is a circular arc.
            float roundPx = bitmapAngle;

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Only the opaque alpha of this color matters, because the SRC_IN draw below replaces
            // its RGB with the source pixels.
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears to fully transparent so pixels outside the rounded mask stay see-through in
            // the ARGB_8888 output.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // corners not in the rounded set are painted square again
            boolean leftTopCorner = ((this.corners ^ 0x0000000F) & 1) != 0;
            boolean rightTopCorner = ((this.corners ^ 0x0000000F) & 2) != 0;
            // Bit 8 maps to right bottom and bit 4 to left bottom. For example, corners = 3 gives
            // 3 ^ 15 = 12, so the two bottom corners are squared and the two top corners stay
            // round.
            boolean rightBottomCorner = ((this.corners ^ 0x0000000F) & 8) != 0;
            boolean leftBottomCorner = ((this.corners ^ 0x0000000F) & 4) != 0;

            // Each square is roundPx by roundPx, covering exactly the arc that drawRoundRect cut
            // away at that corner.
            if (leftTopCorner) {
                canvas.drawRect(0.0f, 0.0f, roundPx, roundPx, paint);
            }

            if (leftBottomCorner) {
                canvas.drawRect(0.0f, rectF.bottom - roundPx, roundPx, rectF.bottom, paint);
            }

            if (rightTopCorner) {
                canvas.drawRect(rectF.right - roundPx, 0.0f, rectF.right, roundPx, paint);
            }

            if (rightBottomCorner) {
                canvas.drawRect(rectF.right - roundPx, rectF.bottom - roundPx, rectF.right, rectF.bottom, paint);
            }

            // SRC_IN keeps source pixels only where the mask drawn above is opaque, so the image
            // takes the mask's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);

            // Picasso's Transformation contract requires the input bitmap to be recycled when a
            // different bitmap is returned; source must not be used after this.
            source.recycle();

            return output;
        }

        /**
         * The key includes the radius and the corners, so cached results from different
         * rounding settings stay apart.
         */
        @Override
        public String key() {
            return "bitmapAngle(" + bitmapAngle + "," + corners + ")";
        }
    }
}
