/*
 * Turns the bitmap loaded for a web page share into thumbnail bytes and sends the page message.
 * Unlike the image path, the page object carries no image data, only the thumbnail.
 */
package com.brimemex.oneshare.wechat;

import android.graphics.Bitmap;

import com.brimemex.oneshare.util.BitmapUtils;

class WebpageRunnable implements Runnable {

    final WebpageCallback webpageCallback;
    final Bitmap bitmap;

    WebpageRunnable(WebpageCallback callback, Bitmap bitmap) {
        this.webpageCallback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        byte[] thumbData = BitmapUtils.createThumbnail(bitmap, 32768, 500, 500);
        webpageCallback.wechatShare.sendMessage(this.webpageCallback.webpageObject, "webpage", thumbData);
    }
}
