package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (alipaysdk-android, not served by any registry). No
 * payment is made: pay answers "not paid" (resultStatus 6001, cancelled by the user) unless a test
 * has set the answer with setResult.
 */
public class PayTask {

    private static final String UNPAID_RESULT = "resultStatus={6001};memo={};result={}";

    private static volatile String result = UNPAID_RESULT;

    public PayTask(Activity activity) {
    }

    /**
     * For tests: the answer the next pay calls give, in the SDK's "key={value};..." form; null
     * restores the unpaid answer.
     */
    public static void setResult(String answer) {
        result = answer != null ? answer : UNPAID_RESULT;
    }

    /**
     * Ignores orderInfo and showLoading, unlike the Alipay SDK, which pays the order.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
