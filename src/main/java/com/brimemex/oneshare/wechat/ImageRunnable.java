/*
 * Encodes a downloaded bitmap into the pending WXImageObject and shrinks it when WeChat's own
 * argument check rejects it. It then builds a thumbnail and sends the image message.
 */
package com.brimemex.oneshare.wechat;

import android.graphics.Bitmap;

import com.brimemex.oneshare.util.BitmapUtils;
import com.brimemex.oneshare.util.ImageLoader;

import java.io.ByteArrayOutputStream;

class ImageRunnable implements Runnable {

    final ImageCallback imageCallback;
    final Bitmap bitmap;

    ImageRunnable(ImageCallback callback, Bitmap bitmap) {
        this.imageCallback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG, and the checkArgs test below decides whether it must
        // be shrunk.
        this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageBytes = stream.toByteArray();
        imageCallback.imageObject.imageData = imageBytes;

        // fall back to a size-limited encoding when the full-quality JPEG is rejected
        try {
            if (!imageCallback.imageObject.checkArgs()) {
                imageBytes = BitmapUtils.compressBitmap(this.bitmap, 26214400);
                imageCallback.imageObject.imageData = imageBytes;
            }
        } catch (Exception e) {
            // If checkArgs throws, only the length test decides whether to recompress to the
            // 26214400-byte limit.
            if (!ImageLoader.isSizeAllowed(imageBytes.length, 26214400)) {
                imageBytes = BitmapUtils.compressBitmap(this.bitmap, 26214400);
            }
        }

        byte[] thumbData = BitmapUtils.createThumbnail(this.bitmap, 32768, 500, 500);
        // Assigned again so that bytes recompressed in the catch path also reach the message.
        imageCallback.imageObject.imageData = imageBytes;
        imageCallback.wechatShare.sendMessage(imageCallback.imageObject, "img", thumbData);
    }
}
