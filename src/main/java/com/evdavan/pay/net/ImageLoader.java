/*
 * Holds one shared instance whose application context, set by with, is used by every later load,
 * so with must be called before load. load asks Picasso for the URL, can bypass every cache, and
 * reports success through an optional callback.
 */
package com.evdavan.pay.net;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image URL into an ImageView with Picasso.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Shared by every caller of the singleton; the last with call sets it.
     */
    private Context context;

    public interface ImageLoadCallback {
        void onLoaded();
    }

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageLoader with(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Without useCache the image is always fetched again, as a QR code may change under the same
     * URL. The callback fires only when the image has been set.
     */
    public void load(ImageView imageView, String url, boolean useCache, final ImageLoadCallback callback) {
        RequestCreator request = Picasso.with(context).load(url);
        if (!useCache) {
            // NO_CACHE skips reading and NO_STORE skips writing, both for Picasso's memory cache
            // and for the HTTP cache.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // A null callback is allowed.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
