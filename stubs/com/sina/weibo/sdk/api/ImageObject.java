// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: image of a share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public String imagePath;
    private Bitmap imageData;

    /**
     * Keeps the Bitmap as given, where the Weibo SDK compresses it into JPEG bytes.
     */
    public void setImageData(Bitmap bitmap) {
        this.imageData = bitmap;
    }
}
