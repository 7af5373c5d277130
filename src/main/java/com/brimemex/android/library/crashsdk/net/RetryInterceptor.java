/*
 * Retries failed requests to the SDK's own endpoints with exponential back-off. A first attempt
 * always runs. If it throws or returns a non-2xx status, up to maxRetries more attempts follow,
 * waiting 2^n seconds before retry n when not on the main thread. Requests to any other host pass
 * straight through.
 */
package com.brimemex.android.library.crashsdk.net;

import android.os.Looper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.brimemex.android.library.crashsdk.log.CrashLogger;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 网络请求重试拦截器
 *
 */
public final class RetryInterceptor implements Interceptor {

    private static CrashLogger logger = CrashLogger.getLogger("CrashSDK.NetCoreAPI");

    public int maxRetries;
    /**
     * Shared by all requests through this interceptor; the map is concurrent, so calls on
     * different threads can update their counts safely.
     */
    private Map<Request, Integer> retryCounts = new ConcurrentHashMap<Request, Integer>();

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private boolean isSdkHost(String host) {
        // This is a substring match: a host counts only when one of the two Net addresses contains
        // it. Storage hosts and a custom server address are therefore not retried unless they
        // appear in those strings.
        return NetCoreAPI.Net.NET_MAINLAND.getURL().contains(host) || NetCoreAPI.Net.NET_OVERSEA.getURL().contains(host);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();

        if (!isSdkHost(host)) {
            return chain.proceed(request);
        }

        // A failed first attempt is closed, or its exception printed, and then the retry loop
        // begins.
        try {
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                return response;
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Response response = null;
        IOException lastException = null;

        // The count restarts at 0 on each call. With maxRetries 1, the loop waits 2 s and makes a
        // single extra attempt.
        retryCounts.put(request, 0);
        logger.debug((CharSequence) ("APP-RETRY start：" + request));
        while (retryCounts.get(request) < maxRetries) {
            retryCounts.put(request, retryCounts.get(request) + 1);   //进入重试,计数+1
            try {
                // On the main thread, retries run back to back with no wait.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Thread.sleep((long) (Math.pow(2.0, retryCounts.get(request)) * 1000));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                response = chain.proceed(request);
                if (response.isSuccessful()) {
                    break;
                } else if (retryCounts.get(request) < maxRetries) {
                    // Only a response that another attempt replaces is closed.
                    response.close();
                    response = null;
                }
            } catch (IOException e) {
                lastException = e;
                e.printStackTrace();
            }
            logger.debug((CharSequence) ("APP-RETRY：" + request));
        }

        retryCounts.remove(request);

        // A non-null response is the last attempt's, possibly unsuccessful, still open for the
        // caller to read.
        if (response == null) {
            // If no attempt produced a response, the last exception is rethrown, or a generic one
            // if there was none.
            throw (lastException == null) ? new IOException("Unknown error") : lastException;
        }

        return response;
    }
}
