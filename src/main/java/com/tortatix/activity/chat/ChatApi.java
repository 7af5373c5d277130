/*
 * Keeps a process-wide set of WebView cache keys, guarded by the instance lock.
 */
package com.tortatix.activity.chat;

import com.tortatix.activity.utils.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 内置客服：登记开着客服页面的 WebView（按 WebViewCache 的 key）。
 */
public class ChatApi {

    private static final ChatApi instance = new ChatApi();

    /**
     * Because this is a set, registering a key twice keeps one entry, and a single unregister
     * removes it.
     */
    private final Set<String> registered = new HashSet<>();

    public static ChatApi getInstance() {
        return instance;
    }

    public synchronized void register(String key) {
        registered.add(key);
        Logger.d("ChatApi register " + key + ", count = " + registered.size());
    }

    public synchronized void unregister(String key) {
        registered.remove(key);
        Logger.d("ChatApi unregister " + key + ", count = " + registered.size());
    }
}
