/*
 * While level is BODY, logs the request line, headers and body, then the response status, url,
 * headers, body and elapsed time. While level is NONE, passes the request straight on. A network
 * IOException is logged and then rethrown unchanged.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * @description 打印请求和响应日志（经由Logger输出，只在调试模式下可见）
 */
public class OneNetHttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /**
         * 不打印
         */
        NONE,
        /**
         * 打印请求行、头和内容，以及响应码、头和内容
         */
        BODY
    }

    //响应内容最多打印1MB
    private static final long MAX_BODY_LOG = 1024 * 1024;

    /**
     * Volatile, so a setLevel call from any thread takes effect for the next intercepted request.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        StringBuilder requestLog = new StringBuilder("--> ").append(request.method()).append(' ')
                .append(request.url()).append('\n').append(request.headers());
        if (request.body() != null) {
            // The body is written into a separate in-memory Buffer and decoded as UTF-8 for the
            // log; the request object itself is forwarded unchanged.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            requestLog.append(buffer.readUtf8());
        }
        Logger.d(requestLog.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.d("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Covers everything after this interceptor in the chain, including the network exchange.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        // peekBody copies at most MAX_BODY_LOG bytes and leaves the real body unread for the
        // caller, so a 3 MB body logs only its first 1 MB.
        Logger.d("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url()
                + " (" + tookMs + "ms)\n" + response.headers() + response.peekBody(MAX_BODY_LOG).string());
        return response;
    }
}
