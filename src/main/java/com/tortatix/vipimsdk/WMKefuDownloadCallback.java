/*
 * Receives a download's progress updates and its outcome: either the saved file path, or an error
 * code and a message.
 */
package com.tortatix.vipimsdk;

import com.sdk.mxsdk.bean.MXProgressInfo;

/**
 * 资源下载回调
 */
public interface WMKefuDownloadCallback {
    /**
     * @param path 下载后文件的完整路径
     */
    void onSuccess(String path);

    void onProgress(MXProgressInfo progressInfo);

    void onError(int code, String msg);
}
