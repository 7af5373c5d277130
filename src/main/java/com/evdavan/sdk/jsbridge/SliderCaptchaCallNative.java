/*
 * Bridges a slider-captcha web page to native code. postMessage parses each WebRequest and
 * dispatches by type. getInitData answers the page with the CaptchaInitData given at construction,
 * wrapped in a code-0 response. ticketInvalid and verifyFinish are forwarded to the
 * CaptchaCallback; for verifyFinish, the request data is first converted to an EcTicket. Unknown
 * types are logged, and exceptions are caught and logged.
 */
package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.CaptchaInitData;
import com.evdavan.sdk.bean.EcTicket;
import com.evdavan.sdk.bean.ParsedResult;
import com.evdavan.sdk.bean.WebRequest;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 专为验证码服设计的 Callback
 */
public class SliderCaptchaCallNative implements Proguard {

    private static final String TAG = "SliderCaptcha";

    private final Handler mHandler;

    private final WeakReference<Context> mWefContext;
    private final CaptchaInitData mCaptchaInitData;
    private final CaptchaCallback mOnJsCallActionCallback;

    public SliderCaptchaCallNative(Context cxt, CaptchaInitData data, CaptchaCallback callback) {
        // Bound to the main looper, so the init-data reply reaches the callback on the main thread
        // whatever thread calls postMessage.
        mHandler = new Handler(Looper.getMainLooper());

        mWefContext = new WeakReference<Context>(cxt);
        mCaptchaInitData = data;
        mOnJsCallActionCallback = callback;
    }

    private void processGetInitData(final WebRequest request) {
        // Every getInitData call gets the same code-0 response built from the data passed to the
        // constructor.
        final ParsedResult.ApiResponse<CaptchaInitData> response = new ParsedResult.ApiResponse<CaptchaInitData>();
        response.setCode(0);
        response.setResult(mCaptchaInitData);

        LogUtil.debug(TAG, "processGetInitData: " + JsonHelper.toJson(response));

        // Only this reply is posted through the handler; onTicketInvalid and onVerifyFinish run on
        // the thread that called postMessage.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnJsCallActionCallback.onResult(request.getCallback(),
                        JsonHelper.toJson(response));
            }
        });
    }

    private void processTicketInvalid() {
        mOnJsCallActionCallback.onTicketInvalid();
    }

    private void processVerifyFinish(WebRequest request) {
        Map<String, String> rawData = request.getData();
        JsonHelper.toJson(rawData);

        // The data map is sent through JSON and back, so its string entries are bound onto
        // EcTicket's fields.
        EcTicket ticket = JsonHelper.fromJson(JsonHelper.toJson(rawData), EcTicket.class);

        mOnJsCallActionCallback.onVerifyFinish(ticket);
    }

    @JavascriptInterface
    public void postMessage(String jsCallJson) {
        LogUtil.debug(TAG, "postMessage: " + jsCallJson);

        try {
            WebRequest request = JsonHelper.fromJson(jsCallJson, WebRequest.class);

            String jsCallType = request.getType();
            // A null type throws NullPointerException at the switch, and the catch below logs it.
            switch (jsCallType) {
                case "getInitData":
                    processGetInitData(request);
                    break;
                case "ticketInvalid":
                    processTicketInvalid();
                    break;
                case "verifyFinish":
                    processVerifyFinish(request);
                    break;
                default:
                    LogUtil.warn(TAG, "unsupported jsCall type: " + request.getType());
            }
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "jsCall fail: ", e);
        }
    }

    /**
     * Extends JsCallback, so one object answers page callbacks and also receives the captcha
     * outcomes.
     */
    public interface CaptchaCallback extends JsCallback {
        void onTicketInvalid();
        void onVerifyFinish(EcTicket ticket);
    }
}
