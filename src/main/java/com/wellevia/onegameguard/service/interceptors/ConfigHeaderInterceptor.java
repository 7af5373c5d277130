/*
 * Adds four headers to every outgoing request, then passes it on down the OkHttp chain. Two of the
 * headers are a timestamp and a hash derived from that same timestamp.
 */
package com.wellevia.onegameguard.service.interceptors;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.wellevia.onegameguard.utils.HashUtils;

import java.io.IOException;

public class ConfigHeaderInterceptor implements Interceptor {

    private static final String API_KEY = "";
    private static final String TAG = "ConfigHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.e(TAG, "Interceptor ConfigHeaderInterceptor worked!!!");
        Request request = chain.request();

        // Read once, so the timestamp header and the key header below always describe the same
        // instant.
        long timestamp = System.currentTimeMillis();

        // The key value is the uppercase hex SHA-1 of the decimal timestamp string sent under
        // API_KEY. addHeader appends, so any headers the request already has under these names are
        // kept alongside the new ones.
        Request newRequest = request.newBuilder()
                .addHeader(API_KEY, String.valueOf(timestamp))
                .addHeader("key", HashUtils.sha1Hex(timestamp + "").toUpperCase())
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "application/x-gzip;charset=UTF-8")
                .build();
        return chain.proceed(newRequest);
    }
}
