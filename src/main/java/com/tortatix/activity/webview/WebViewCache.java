/*
 * Gives each WebView a stable string key and tracks a current WebView, in a synchronized
 * singleton. Keys are held in a WeakHashMap, so an entry goes away once nothing else references
 * its WebView. remove drops the entry at once and clears current when it is that WebView.
 */
package com.tortatix.activity.webview;

import android.webkit.WebView;

import java.util.WeakHashMap;

/**
 * 每个 WebView 的标识，以及留作复用的当前 WebView（有它时关闭页面只做隐藏）。
 */
public class WebViewCache {

    private static final WebViewCache instance = new WebViewCache();

    private final WeakHashMap<WebView, String> keys = new WeakHashMap<>();
    private WebView current;

    public static WebViewCache getInstance() {
        return instance;
    }

    public synchronized WebView getCurrent() {
        return current;
    }

    public synchronized String getKey(WebView webView) {
        if (webView == null) return "";
        String key = keys.get(webView);
        if (key == null) {
            // The key is built from the identity hash in hex, so it stays fixed for the object's
            // life even if equals or hashCode are overridden.
            key = "webview_" + Integer.toHexString(System.identityHashCode(webView));
            keys.put(webView, key);
        }
        return key;
    }

    public synchronized void remove(WebView webView) {
        keys.remove(webView);
        if (current == webView) {
            current = null;
        }
    }
}
