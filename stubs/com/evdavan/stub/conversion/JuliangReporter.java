package com.evdavan.stub.conversion;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.conversion.ConversionReporter;

/**
 * Stand-in for the juliang purchase-conversion reporter, which hands a paid order to
 * the Ocean Engine (Juliang) ad SDK (not served here). AdConversionHandler loads it by the class
 * name held in the string evdavan_conversion_reporter_juliang; it prints what it is asked to
 * report.
 */
public class JuliangReporter implements ConversionReporter {

    @Override
    public void reportPurchase(Context context, String adId, EvdavanOrder order, boolean isSuccess) {
        System.out.println("[juliang-reporter] purchase adId=" + adId
                + (order == null ? "" : " goodId=" + order.getGoodId() + " price=" + order.getPrice())
                + " success=" + isSuccess);
    }
}
