/*
 * Receives the bitmap loaded as a web page share's thumbnail and posts the follow-up to the main
 * thread: WebpageRunnable sends the page with the thumbnail, and WebpageErrorRunnable reports the
 * failure.
 */
package com.brimemex.oneshare.wechat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.oneshare.util.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

class WebpageCallback implements ImageLoader.BitmapCallback {
    final WechatShare wechatShare;
    /**
     * Page object that already holds the URL; only its thumbnail is still pending.
     */
    final WXWebpageObject webpageObject;

    WebpageCallback(WechatShare share, WXWebpageObject webpage) {
        wechatShare = share;
        webpageObject = webpage;
    }

    @Override
    public void onBitmapError(Exception exception) {
        new Handler(Looper.getMainLooper()).post(new WebpageErrorRunnable(this, exception));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new WebpageRunnable(this, bitmap));
    }
}
