/*
 * Pairs a decoded Bitmap with the time its disk entry was written, in milliseconds, as filled in
 * by BitmapCache.decodeFromDisk.
 */
package com.evdavan.sdk.cache;

import android.graphics.Bitmap;

public class BitmapWrapper {

    private Bitmap bitmap;
    /**
     * 0 means no timestamp was read.
     */
    private long lastUpdateTime;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    @Override
    public String toString() {
        return "BitmapWrapper{" +
                "bitmap=" + bitmap +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


}
