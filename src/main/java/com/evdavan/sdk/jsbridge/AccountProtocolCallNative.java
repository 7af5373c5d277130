/*
 * Receives account-protocol messages from a web page's JavaScript bridge. For the
 * closeAccountComplete type it logs the user out and finishes every activity on the stack. Other
 * types are only logged, and any exception from parsing or handling is caught and logged, so it
 * never reaches the WebView.
 */
package com.evdavan.sdk.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.WebRequest;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.util.LogUtil;

/**
 * 账号协议 JsBridge Callback 回调
 * <p>
 * 用于处理 JsBridge 协议的原生端入口
 */
public class AccountProtocolCallNative implements Proguard {

	private static final String TAG = "AccountProtocol";

	private final Context mContext;

	public AccountProtocolCallNative(Context cxt) {
		mContext = cxt;
	}

	@JavascriptInterface
	public void postMessage(String jsCallJson) {
		LogUtil.debug(TAG, "postMessage: " + jsCallJson);

		try {
			WebRequest request = JsonHelper.fromJson(jsCallJson,
					WebRequest.class);

			String jsCallType = request.getType();

			// equals is called on the parsed type, so a message without a type throws and lands in
			// the catch below.
			if (jsCallType.equals("closeAccountComplete")) {
				// 1、清空当前登录信息
				// 2、finish 所有未关闭的 activities
				CorePlatform.getInstance().logout(mContext);
				// Logout runs first so the login state is cleared before the screens holding it
				// are closed.
				ActivityStack.getInstance().finishAllActivities();
				return;
			}

			LogUtil.warn(TAG, "jsCall type: " + request.getType());
		} catch (Exception e) {
			LogUtil.warnWithThrowable(TAG, "jsCall fail: ", e);
		}
	}
}
