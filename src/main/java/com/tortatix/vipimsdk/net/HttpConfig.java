/*
 * Holds timeouts and lazily created shared resources for HTTP calls. A Builder supplies the
 * timeouts and an optional executor; getExecutor and getMainHandler create their objects on first
 * use under the instance lock, so all calls made from one config share one pool and one
 * main-thread Handler. newCall binds a request to this config.
 */
package com.tortatix.vipimsdk.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpConfig {

    private int connectTimeout;

    private int readTimeout;

    private ExecutorService executor;

    private Handler mainHandler;

    HttpConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        // May be null here; getExecutor then creates the default pool on its first call.
        executor = builder.executor;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Call2 newCall(Request2 request) {
        return HttpCall.newCall(this, request);
    }

    //单例创建线程池
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // Zero core threads and a SynchronousQueue mean no queueing: up to 10 threads, idle
            // ones ended after 60 seconds, and further tasks rejected.
            executor = new ThreadPoolExecutor(0, 10, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), HttpUtil.threadFactory("IMSDK Thread", false));
        }
        return executor;
    }

    //单例回调到主线程的处理
    synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper so posted callbacks run on the main thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {

        /**
         * Milliseconds, passed straight to the HttpURLConnection timeouts.
         */
        private int connectTimeout = 10000;

        private int readTimeout = 10000;

        private ExecutorService executor;

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
