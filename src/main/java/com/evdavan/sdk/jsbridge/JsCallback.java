package com.evdavan.sdk.jsbridge;

public interface JsCallback {

    /**
     * 业务层回调
     *
     * @param callbackName 唯一 JsCallName 标识
     * @param callbackJson 回调结果的 Json 格式
     */
    void onResult(String callbackName, String callbackJson);
}
