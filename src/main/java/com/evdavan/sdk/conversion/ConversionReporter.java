package com.evdavan.sdk.conversion;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.Proguard;

/**
 * Reporters are created by reflection from a class name, so implementations need a public
 * no-argument constructor.
 */
public interface ConversionReporter extends Proguard {

    /**
     * 渠道广告转化数据上报
     * @param context 上下文
     * @param adId 广告id
     * @param order 订单
     * @param isSuccess 回调是否成功
     */
    void reportPurchase(Context context, String adId, EvdavanOrder order, boolean isSuccess);
}
