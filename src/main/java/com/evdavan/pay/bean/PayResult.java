/*
 * Immutable payment outcome that holds a result code, the order id and an error code, all fixed by
 * the constructor with no setters.
 */
package com.evdavan.pay.bean;

import com.evdavan.sdk.Proguard;

public final class PayResult implements Proguard {

    private final int code;
    private final long orderId;
    private final int errorCode;

    public PayResult(int code, long orderId, int errorCode) {
        this.code = code;
        this.orderId = orderId;
        this.errorCode = errorCode;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getOrderId() {
        return orderId;
    }
}
