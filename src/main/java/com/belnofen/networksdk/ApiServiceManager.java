/*
 * Process-wide entry point that hands each call to one IOneNet, a OneNetImpl created when the
 * holder class first loads. Call init before obtainService, because OneNetImpl builds its Retrofit
 * instance only during init.
 */
package com.belnofen.networksdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.belnofen.networksdk.impl.OneNetImpl;

public class ApiServiceManager {
    IOneNet oneNet = null;

    private ApiServiceManager() {
        oneNet = new OneNetImpl();
    }

    public static ApiServiceManager getInstance() {
        return ApiServiceManagerHolder.INSTANCE;
    }

    private static class ApiServiceManagerHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ApiServiceManager INSTANCE = new ApiServiceManager();
    }

    public void init(Context context, InitConfig initConfig) {
        oneNet.init(context, initConfig);
    }

    /**
     * Returns the Retrofit proxy for the interface, caching its annotation-derived config on first
     * use.
     */
    public <T> T obtainService(Class<T> service) {
        return oneNet.obtainService(service);
    }
}
