package com.evdavan.stub.conversion;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.conversion.ConversionReporter;

/**
 * Stand-in for the tengxun purchase-conversion reporter, which hands a paid order to
 * the Tencent ads (Tengxun) SDK (not served here). AdConversionHandler loads it by the class
 * name held in the string evdavan_conversion_reporter_tengxun; it prints what it is asked to
 * report.
 */
public class TengxunReporter implements ConversionReporter {

    @Override
    public void reportPurchase(Context context, String adId, EvdavanOrder order, boolean isSuccess) {
        System.out.println("[tengxun-reporter] purchase adId=" + adId
                + (order == null ? "" : " goodId=" + order.getGoodId() + " price=" + order.getPrice())
                + " success=" + isSuccess);
    }
}
