/*
 * Gives back a value of type T on success, or an error code and a message on failure.
 */
package com.tortatix.vipimsdk;

/**
 * 客服SDK带返回值的结果回调
 */
public interface WMKefuValueCallback<T> {
    void onSuccess(T value);

    /**
     * @param code 错误码，见{@link WMKefuResult}
     */
    void onFail(int code, String msg);
}
