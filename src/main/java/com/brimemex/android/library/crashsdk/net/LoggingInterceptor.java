/*
 * Logs every request and its response at debug level. It runs as a network interceptor, so it sees
 * each attempt on the wire, and it times the round trip around chain.proceed.
 */
package com.brimemex.android.library.crashsdk.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.CrashUtil;

import java.io.IOException;

/**
 * 网络请求log
 */
final class LoggingInterceptor implements Interceptor {

    private static CrashLogger logger = CrashLogger.getLogger("CrashSDK.NetCoreAPI");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The nanosecond difference is divided by 1e6 and printed with one decimal, so 12,345,678
        // ns logs as 12.3ms.
        long t1 = System.nanoTime();
        // 凭证相关的请求头不写入日志
        logger.debug((CharSequence) ("NET-REQUEST:" + CrashUtil.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers().newBuilder()
                        .removeAll("Authorization").removeAll("x-cos-security-token").build())));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        // Unlike the request, the response headers are logged in full, along with the response
        // itself.
        logger.debug((CharSequence) ("NET-RESPONSE:" + response + "\n" + CrashUtil.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers())));

        return response;
    }
}
