/*
 * Base WebViewClient that sends link navigation through a network check and then through the
 * subclass's urlIntercept. When offline, it stops the load and treats the URL as handled.
 */
package com.evdavan.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.util.NetworkUtil;

/**
 * 描述：Webview 当urlIntercept 返回 true 时，跳过url 的加载，返回false 时加载该链接
 */
public abstract class BaseWebViewClient extends WebViewClient {
    private static final String TAG = "BaseWebViewClient";

    private Context mContext;
    /**
     * 标记是否刚刚开始第一次加载
     */
    private boolean mIsFirstStart = true;

    protected BaseWebViewClient(Context context) {
        mContext = context;
    }

    /**
     * 开始加载URL
     *
     * @param view
     * @param url
     * @param favicon
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // mIsFirstStart drops to false only on this path. So the first page start that happens
        // while offline is skipped, even when earlier starts were online.
        if(mIsFirstStart && !NetworkUtil.getInstance(view.getContext()).isConnected()) {
            mIsFirstStart = false;
            return;
        }

        if(!apiLevel()) {
            check(view, url);
        }


    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.v(TAG, "shouldOverrideUrlLoading old");
        // Returning true tells the WebView not to load the URL itself.
        if(apiLevel()) {
            return check(view, url);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.v(TAG, "shouldOverrideUrlLoading new");
        if(apiLevel()) {
            return check(view, request.getUrl().toString());
        }

        return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    private boolean check(final WebView view, String url) {
        NetworkUtil networkUtil = NetworkUtil.getInstance(view.getContext());
        // When offline, loading stops and the URL counts as handled, so urlIntercept is never
        // asked.
        if(!networkUtil.isConnected()) {
            view.stopLoading();
            return true;
        }

       return urlIntercept(view, url);
    }

    /**
     * 始终在 shouldOverrideUrlLoading 中统一调用 urlIntercept
     * @return
     */
    private boolean apiLevel() {
        return true;
    }

    /**
     * 外部回调，拦截处理URL
     * @param view
     * @param url
     * @return
     */
    public abstract boolean urlIntercept(final WebView view, String url);


}
