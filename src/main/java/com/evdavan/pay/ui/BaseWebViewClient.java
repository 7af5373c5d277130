/*
 * Filters page loads on network state: each URL goes to handleUrl, which stops the load when there
 * is no network and otherwise lets the subclass decide through shouldInterceptUrl. Which callback
 * calls handleUrl depends on the API level.
 */
package com.evdavan.pay.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.pay.util.NetworkHelper;

/**
 * Description: WebView的基础客户端，主要处理客户端的页面加载逻辑
 *
 */


public abstract class BaseWebViewClient extends WebViewClient {
    /**
     * Stays true until a page start finds no network; that start is skipped, and later starts no
     * longer make this check.
     */
    private boolean skipFirstLoad = true;
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(skipFirstLoad) {
            if(!NetworkHelper.getInstance(view.getContext()).checkNetwork()) {
                skipFirstLoad = false;
                return;
            }
        }
        if (!isWebViewSupported()) {
            handleUrl(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isWebViewSupported()) {
            return handleUrl(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean isWebViewSupported() {
        // True above API 13 (HONEYCOMB_MR2), where handleUrl runs from shouldOverrideUrlLoading
        // instead of onPageStarted.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    private boolean handleUrl(WebView webView, String url) {
        if(NetworkHelper.getInstance(webView.getContext()).checkNetwork()) {
            return shouldInterceptUrl(webView, url);
        } else {
            webView.stopLoading();
            return true;
        }
    }

    /**
     * Description: 处理页面地址请求，网络可用时调用
     *
     * @param webView WebView
     * @param url     请求的页面地址
     * @return 作为shouldOverrideUrlLoading的返回值
     */
    public abstract boolean shouldInterceptUrl(WebView webView, String url);
}
