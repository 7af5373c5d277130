/*
 * Process-wide registry that binds one JsBridgeHandler to each WebView and routes WebView-level
 * events to it. init must run first. setOnLoadListener, setFilePathCallback and onActivityResult
 * look the handler up, and skip it or cancel the chooser when none is found. Weak keys let an
 * unreleased WebView be collected, while release removes the handler and the script interface
 * explicitly. Page finish and main-frame errors are also reported through DfgaManager.
 */
package com.tortatix.activity.jsbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.IActivityView;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.utils.Logger;

import org.json.JSONObject;

import java.util.WeakHashMap;

/**
 * 管理每个 WebView 上的 JS 桥。
 */
public class WebViewBridgeManager {

    private static final WebViewBridgeManager instance = new WebViewBridgeManager();

    /**
     * Weak keys, so an entry disappears once the WebView is referenced nowhere else.
     */
    private final WeakHashMap<WebView, JsBridgeHandler> handlers = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WebViewBridgeManager getInstance() {
        return instance;
    }

    public void init(WebView webView, ActivityConfig config, IActivityView view) {
        JsBridgeHandler handler = new JsBridgeHandler(webView, config, view);
        // Re-initialising a WebView replaces its handler but carries over the load listener, so
        // the earlier listener keeps receiving events.
        JsBridgeHandler old = handlers.put(webView, handler);
        if (old != null) {
            handler.setOnLoadListener(old.getOnLoadListener());
        }
        // The same name replaces the previous interface object; WebView exposes it to pages from
        // the next page load.
        webView.addJavascriptInterface(handler, JsBridgeHandler.JS_NAME);
    }

    /**
     * 接管 WebView 的加载回调，并上报页面打开、出错事件。
     */
    public void setOnLoadListener(WebView webView, final JsBridgeHandler.OnLoadListener listener) {
        // Before init no handler exists, so renderPageComplete cannot reach this listener; only
        // the WebViewClient below holds it.
        JsBridgeHandler handler = handlers.get(webView);
        if (handler != null) {
            handler.setOnLoadListener(listener);
        }
        // Replaces any WebViewClient already set. listener must not be null, because every
        // callback calls it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listener.onLoadStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DfgaManager.getInstance().reportActWebShowUrl(url, "pageFinished");
                listener.onPageFinish();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images, scripts and other subresources go only to super and are not
                // reported.
                if (request.isForMainFrame()) {
                    String url = request.getUrl().toString();
                    DfgaManager.getInstance().reportErrorOpenWebUrl(url, "mainFrameError",
                            error.getErrorCode() + " " + error.getDescription());
                    // Every main-frame error is passed on as onLoadTimeOut, whatever its error
                    // code.
                    listener.onLoadTimeOut(url);
                }
            }
        });
    }

    public void release(WebView webView) {
        if (webView == null) return;
        // From here on, onActivityResult finds no handler for this WebView, and a new chooser is
        // answered with null.
        handlers.remove(webView);
        webView.removeJavascriptInterface(JsBridgeHandler.JS_NAME);
        // Reports the URL that is open at release time as finished.
        DfgaManager.getInstance().reportFinishOpenWebUrl(webView.getUrl(), "close");
    }

    public void onActivityResult(WebView webView, int requestCode, int resultCode, Intent data) {
        JsBridgeHandler handler = handlers.get(webView);
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 页面的文件选择框：结果在 onActivityResult 中交回页面。
     */
    public void setFilePathCallback(WebView webView, ValueCallback<Uri[]> callback) {
        JsBridgeHandler handler = handlers.get(webView);
        if (handler != null) {
            handler.setFilePathCallback(callback);
        } else if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    /**
     * 向页面发送事件：window.onActivityNativeEvent(json)，json 以字符串传入。
     */
    public void nativeToJsWithWebView(String json, final WebView webView) {
        if (webView == null) return;
        Logger.d("native2js " + json);
        // Example: json {"a":1} becomes window.onActivityNativeEvent("{\"a\":1}"). The && guard
        // skips pages that define no handler.
        final String script = "window.onActivityNativeEvent && window.onActivityNativeEvent(" + JSONObject.quote(json) + ")";
        // evaluateJavascript runs on the main thread, so this method may be called from any
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
