package com.evdavan.sdk.bean;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the phone text exactly as the server sends it for display.
 * The SDK's image caches (cache2) use it too, as the holder of a cached bitmap and the time it
 * was written; those two fields never come from JSON.
 */
public class CellphoneDisplay {

    @Expose
    @SerializedName("showCellphone")
    public String showCellphone;

    private Bitmap bitmap;
    private long timestamp;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @return when the bitmap was written to the cache, in milliseconds
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
