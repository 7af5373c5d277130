/*
 * Callback that receives an error as a single message string.
 */
package com.brimemex.android.library.crashsdk.net;

/**
 * 错误回调接口
 *
 */
public interface ErrorCallback {
    void onError(String msg);
}
