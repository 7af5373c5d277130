/*
 * Reports a failed thumbnail download for a web page share through ShareManager. It uses the same
 * download-failed message and code as the image path, so both failures report the same way.
 */
package com.brimemex.oneshare.wechat;

import com.brimemex.oneshare.core.ShareManager;
import com.brimemex.oneshare.util.ShareStrings;

class WebpageErrorRunnable implements Runnable {

    final WebpageCallback webpageCallback;
    final Exception exception;

    WebpageErrorRunnable(WebpageCallback callback, Exception e) {
        this.webpageCallback = callback;
        this.exception = e;
    }

    @Override
    public void run() {
        ShareManager.INSTANCE.handleException(webpageCallback.wechatShare.activity, ShareStrings.IMAGE_DOWNLOAD_FAILED_MSG, exception, ShareStrings.IMAGE_DOWNLOAD_FAILED_CODE);
    }
}
