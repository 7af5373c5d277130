/*
 * Reports a third-party payment's outcome as success, cancel, or failure with a code.
 */
package com.evdavan.pay.manager;

/**
 * Result of a payment made through a third-party pay SDK; payType names the channel (6 Alipay,
 * 9 WeChat).
 */
public interface PayCallback {

    void onSuccess(int payType);

    void onCancel(int payType);

    void onFail(int payType, int code, String msg);
}
