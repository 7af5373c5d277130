/*
 * Generic result callback: onSuccess carries the typed result, and onFail carries an integer code
 * and a message.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;

/**
 * 精简版接口的请求结果回调
 */
public interface EvdavanResponseCallback<T> extends Proguard {

    void onSuccess(T result);

    void onFail(int code, String message);
}
