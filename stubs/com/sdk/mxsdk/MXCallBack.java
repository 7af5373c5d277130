package com.sdk.mxsdk;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Result of an operation without a value.
 */
public interface MXCallBack {
    void onSuccess();

    void onError(int code, String message);
}
