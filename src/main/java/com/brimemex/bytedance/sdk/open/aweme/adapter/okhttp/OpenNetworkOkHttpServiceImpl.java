/*
 * Supplies the SDK's network service on OkHttp, wrapping each request in an OpenOkHttpNetCall that
 * shares one lazily created client.
 */
package com.brimemex.bytedance.sdk.open.aweme.adapter.okhttp;

import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;

import okhttp3.OkHttpClient;

public class OpenNetworkOkHttpServiceImpl implements OpenNetworkService {

    /**
     * Shared by every call made through this instance, so OkHttp's connection pool and dispatcher
     * are reused.
     */
    private OkHttpClient mOkHttpClient = null;
    @Override
    public IOpenHostNetCall newCall(OpenHostRequest request) {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().build();
        }

        return new OpenOkHttpNetCall(mOkHttpClient, request);
    }
}
