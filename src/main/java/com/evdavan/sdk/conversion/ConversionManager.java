/*
 * Holds one lazily created, process-wide AdConversionHandler. init must run before reportPurchase,
 * which does nothing while no handler exists.
 */
package com.evdavan.sdk.conversion;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;

public class ConversionManager {
    
    private static ConversionManager instance;
    private AdConversionHandler handler;
    
    private ConversionManager() {}
    
    /**
     * Double-checked creation under the class lock returns the same instance to every caller.
     */
    public static ConversionManager getInstance() {
        if (instance == null) {
            synchronized (ConversionManager.class) {
                if (instance == null) {
                    instance = new ConversionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call creates the handler, so its context decides which reporters are
     * registered; later calls are ignored.
     */
    public void init(Context context) {
        if (handler == null) {
            handler = new AdConversionHandler(context);
        }
    }

    public void reportPurchase(Context context, String adId, EvdavanOrder order) {
        if (handler != null) {
            handler.reportAdPurchase(context, adId, order);
        }
    }
}
