package com.sdk.mxsdk;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Result of an operation with a value.
 */
public interface MXValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String message);
}
