/*
 * Lets web-page JavaScript ask native code to make an HTTP request. postMessage parses a
 * WebRequest and, for type "ajax", starts an AjaxTask. That task fetches the raw payload through
 * EvdavanApiClient in doInBackground and hands the callback name and JSON to JsCallback in
 * onPostExecute. Other types are logged and ignored, and parse or dispatch failures are caught and
 * logged. The context is held through a WeakReference, so the bridge does not keep it reachable.
 */
package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.ParsedResult;
import com.evdavan.sdk.bean.WebRequest;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * WebView JsBridge Callback 回调
 * <p/>
 * 用于处理 JsBridge 协议的原生端入口
 * <p/>
 * WebView 在使用 JsBridge 时必须遵循约定的通信协议，具体见 {@link WebRequest}
 * <p/>
 * 处理 Js 请求，并通过 {@link JsCallback#onResult(String, String)} 回调 JS
 */
public class EvdavanCallNative implements Proguard {

    private static final String TAG = "EvdavanCallNative";

    private final WeakReference<Context> mWefContext;
    private final JsCallback mOnJsCallActionCallback;

    public EvdavanCallNative(Context cxt, JsCallback callback) {
        mWefContext = new WeakReference<Context>(cxt);
        mOnJsCallActionCallback = callback;
    }

    @JavascriptInterface
    public void postMessage(String jsCallJson) {
        LogUtil.debug(TAG, "postMessage: " + jsCallJson);

        try {
            WebRequest request = JsonHelper.fromJson(jsCallJson, WebRequest.class);

            String jsCallType = request.getType();
            if (jsCallType.equals("ajax")) {
                // Each ajax message gets its own task instance, which is given the whole request.
                new AjaxTask().execute(request);
                return;
            }

            LogUtil.warn(TAG, "jsCall type: " + request.getType());
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "jsCall fail: ", e);
        }
    }

    private class AjaxTask extends BaseAsyncTask<WebRequest, Void, ParsedResult> {
        @Override
        protected ParsedResult doInBackground(WebRequest... webRequests) {
            EvdavanApiClient evdavanApiClient = new EvdavanApiClient(mWefContext.get());
            WebRequest webRequest = webRequests[0];

            String method = webRequest.getMethod();
            String url = webRequest.getUrl();
            Map<String, String> params = webRequest.getData();

            // 0: GET, 1: POST
            short methodType = 0;
            if (method.equals("GET")) {
                methodType = 0;
            } else if (method.equals("POST")) {
                methodType = 1;
            }

            String jsonData = evdavanApiClient.fetchRawPayload(url, methodType, params);

            // The request's callback name is paired with the raw JSON so the page can match the
            // reply to its call.
            return ParsedResult.of(webRequest.getCallback(), jsonData);
        }

        @Override
        protected void onPostExecute(ParsedResult result) {
            super.onPostExecute(result);

            // A null callback means the result is dropped.
            if (mOnJsCallActionCallback != null) {
                mOnJsCallActionCallback.onResult(result.key, result.value);
            }
        }
    }
}
