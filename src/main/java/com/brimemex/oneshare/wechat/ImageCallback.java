/*
 * Receives the result of an asynchronous bitmap load for an image share and moves the work to the
 * main thread: ImageRunnable encodes and sends on success, and ErrorRunnable reports a failure.
 */
package com.brimemex.oneshare.wechat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.oneshare.util.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

class ImageCallback implements ImageLoader.BitmapCallback {
    final WechatShare wechatShare;
    /**
     * Image object created by WechatShare.shareImage; ImageRunnable later fills its imageData.
     */
    final WXImageObject imageObject;

    ImageCallback(WechatShare wechatshare, WXImageObject wximageobject) {
        this.wechatShare = wechatshare;
        imageObject = wximageobject;
    }

    @Override
    public void onBitmapError(Exception exception) {
        (new Handler(Looper.getMainLooper())).post(new ErrorRunnable(this, exception));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        (new Handler(Looper.getMainLooper())).post(new ImageRunnable(this, bitmap));
    }
}
