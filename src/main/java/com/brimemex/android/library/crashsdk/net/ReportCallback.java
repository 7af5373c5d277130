/*
 * Callback that adds onResponse, which receives the parsed ResponseJSON, to whatever ErrorCallback
 * declares.
 */
package com.brimemex.android.library.crashsdk.net;

import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;

/**
 * 请求结果回调：onResponse收到服务端的应答（由调用方检查code），onError为网络或解析错误。
 */
public interface ReportCallback extends ErrorCallback {

    void onResponse(ResponseJSON response);
}
