/*
 * Base WebViewClient that stops navigation while the device has no network connection and
 * otherwise hands each URL to the subclass's shouldLoadUrl, whose result becomes the
 * shouldOverrideUrlLoading answer. Both overrides go through handleUrlLoading when isNewWebViewApi
 * holds; onPageStarted calls it directly only when that check fails, and skips it for a first page
 * started offline.
 */
package com.evdavan.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.util.NetworkUtil2;

public abstract class BaseWebViewClient2 extends WebViewClient {
	private static final String TAG = "BaseWebViewClient";
	/**
	 * Starts true; cleared only by onPageStarted when a page starts offline while it is still
	 * true.
	 */
	private boolean firstPage;
	private Context context;

	protected BaseWebViewClient2(Context c) {
		this.firstPage = true;
		this.context = c;
	}

	/**
	 * When offline, it stops the current load and returns true, which keeps WebView from loading
	 * the URL; when online, it returns shouldLoadUrl's answer unchanged.
	 */
	private boolean handleUrlLoading(WebView view, String url) {
		if (!NetworkUtil2.getInstance(view.getContext()).isConnected()) {
			view.stopLoading();
			return true;
		} else {
			boolean handled = this.shouldLoadUrl(view, url);
			return handled;
		}
	}

	/**
	 * 页面加载中
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (this.firstPage && !NetworkUtil2.getInstance(view.getContext()).isConnected()) {
			this.firstPage = false;
		} else if (!isNewWebViewApi()) {
			this.handleUrlLoading(view, url);
		}
	}

	/**
	 * e.g 跳转新页面或者重定向调用此方法
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.v(TAG, "shouldOverrideUrlLoading old");
		return isNewWebViewApi() ? this.handleUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
	}

	private boolean isNewWebViewApi() {
		// True on every API level above 13, so the overrides below normally route to
		// handleUrlLoading and onPageStarted skips it.
		return Build.VERSION.SDK_INT > 13;
	}

	/**
	 * 同上，api 24 新加的
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Log.v(TAG, "shouldOverrideUrlLoading new");
		return isNewWebViewApi() ? this.handleUrlLoading(view, request.getUrl().toString()) : super.shouldOverrideUrlLoading(view, request.getUrl().toString());
	}

	/**
	 * 自定义处理url
	 */
	public abstract boolean shouldLoadUrl(WebView view, String url);
}
