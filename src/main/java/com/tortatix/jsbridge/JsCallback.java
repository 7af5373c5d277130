/*
 * Returns the result of one page call to its WebView by running window.onActivityCallback with the
 * callback id and the result string, when the page defines that function.
 */
package com.tortatix.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 一次 JS 调用的回调：把结果交给页面的 window.onActivityCallback(callbackId, result)。
 * 可在任意线程调用，执行在主线程。
 */
public class JsCallback {

    private final WebView webView;
    private final String callbackId;

    public JsCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void apply(String result) {
        // Both values are quoted as JSON strings, so quotes or newlines inside them do not break
        // the script. A null result is sent as an empty string.
        final String script = "window.onActivityCallback && window.onActivityCallback("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(result == null ? "" : result) + ")";
        // Posting to the main looper lets apply be called from any thread, because
        // evaluateJavascript has to run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
