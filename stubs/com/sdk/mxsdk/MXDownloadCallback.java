package com.sdk.mxsdk;

import com.sdk.mxsdk.bean.MXProgressInfo;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Progress and result of a COS resource download.
 */
public interface MXDownloadCallback {
    void onSuccess();

    void onProgress(MXProgressInfo progressInfo);

    void onError(int code, String message);
}
