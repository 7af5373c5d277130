/*
 * Reports a failed image download for an image share through ShareManager with the download-failed
 * message and code; ImageCallback posts it, so it runs on the main thread.
 */
package com.brimemex.oneshare.wechat;

import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.util.ShareStrings;

class ErrorRunnable implements Runnable {

    final ImageCallback imageCallback;
    final Exception exception;

    ErrorRunnable(ImageCallback callback, Exception e) {
        this.imageCallback = callback;
        this.exception = e;
    }

    @Override
    public void run() {
        ShareManager.INSTANCE.handleException(imageCallback.wechatShare.activity, ShareStrings.IMAGE_DOWNLOAD_FAILED_MSG, exception, ShareStrings.IMAGE_DOWNLOAD_FAILED_CODE);
    }
}
