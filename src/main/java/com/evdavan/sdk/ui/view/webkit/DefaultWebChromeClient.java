/*
 * Subclass of BaseWebViewClient2 whose shouldLoadUrl returns false for every WebView and URL; the
 * constructor only hands the Context to the parent.
 */
package com.evdavan.sdk.ui.view.webkit;

import android.content.Context;
import android.webkit.WebView;

import com.evdavan.sdk.ui.BaseWebViewClient2;

public class DefaultWebChromeClient extends BaseWebViewClient2 {
    protected DefaultWebChromeClient(Context context) {
        super(context);
    }

    @Override
    public boolean shouldLoadUrl(WebView webView, String url) {
        return false;
    }
}
