// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves: what the app's
// image service loads and how.
package com.bytedance.sdk.open.aweme.core.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;

public class LoadImageOptions {

    // sources
    public String url;
    public File file;
    public int drawableResId;
    public Uri uri;

    public int targetWidth;
    public int targetHeight;
    public boolean isCenterInside;
    public boolean isCenterCrop;
    public boolean isFitXY;
    public Bitmap.Config config;
    public int errorResId;
    public int placeholderResId;
    /** Corner radius; 0 keeps the corners square. */
    public float bitmapAngle;
    /** Bits of the rounded corners: 1 left top, 2 right top, 4 left bottom, 8 right bottom. */
    public int corners;
    public boolean skipMemoryCache;
    public boolean skipDiskCache;
    public View targetView;
    public BitmapLoadCallback bitmapLoadCallBack;
}
