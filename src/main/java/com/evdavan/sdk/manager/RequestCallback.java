package com.evdavan.sdk.manager;

/**
 * Callbacks for one request. Implementations should expect onStart first, then a success or
 * failure callback, with onFinish marking the end.
 */
public interface RequestCallback {

    /**
     * 请求开始时的回调
     */
    void onStart();

    /**
     * 请求完成后的回调
     */
    void onFinish();

    /**
     * @param filePath 下载文件路径
     * @param result 请求结果
     */
    void onSuccess(String filePath, byte[] result);

    /**
     * @param code 请求失败码
     * @param result 请求结果
     */
    void onFail(int code, String result);

    /**
     * 默认直接调用onFinish
     */
    default void retry() {
        // Without an override, a retry simply ends the request and sends nothing again.
        onFinish();
    }
}
