/*
 * Creates Handlers, each backed by its own freshly started HandlerThread carrying the given name.
 */
package com.brimemex.android.library.crashsdk.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 创建运行在指定名称的后台线程上的Handler。
 */
public final class NamedHandlerFactory {

    private final String name;

    public NamedHandlerFactory(String name) {
        this.name = name;
    }

    /**
     * Each call starts a new HandlerThread.
     */
    public Handler getHandler() {
        // start() must come before getLooper(), which blocks until the new thread's looper exists.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
