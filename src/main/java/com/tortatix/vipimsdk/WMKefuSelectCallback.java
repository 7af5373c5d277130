/*
 * Single callback that carries the album selection result of type T.
 */
package com.tortatix.vipimsdk;

/**
 * 相册选择结果回调，取消或无权限时结果为null
 */
public interface WMKefuSelectCallback<T> {
    void onFinish(T result);
}
