/*
 * Callback for asynchronous results; verify calls exactly one of its two methods.
 */
package com.wellevia.dfga.sdk.net;

/**
 * 网络请求结果回调
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable error);
}
