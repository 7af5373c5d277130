/*
 * Reports whether an SDK operation succeeded, with an error code and a message on failure.
 */
package com.tortatix.vipimsdk;

/**
 * 客服SDK操作结果回调
 */
public interface WMKefuCallback {
    void onSuccess();

    /**
     * @param code 错误码，见{@link WMKefuResult}
     */
    void onFail(int code, String msg);
}
