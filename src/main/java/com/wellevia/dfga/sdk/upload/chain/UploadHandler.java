/*
 * Base link of a chain of upload handlers. A subclass handles the types it owns and calls
 * super.handle for the others, which forwards to the next link or, at the end of the chain, logs
 * the type as invalid.
 */
package com.wellevia.dfga.sdk.upload.chain;

import android.content.Context;

import com.wellevia.dfga.sdk.utils.Logger;

/**
 * 上传责任链的基类
 */

public abstract class UploadHandler {

    private UploadHandler nextHandler;

    UploadHandler(UploadHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void handle(Context context, String eventType) {
        if (nextHandler != null) {
            nextHandler.handle(context, eventType);
        } else {
            Logger.e("the type is %s which is invalid.", eventType);
        }
    }
}
