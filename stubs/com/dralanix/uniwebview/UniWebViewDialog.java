package com.dralanix.uniwebview;

import android.content.Context;

/**
 * Stand-in for the UniWebView plugin's per-name web view holder. The plugin creates one for each
 * web view the game opens by name; this one does the same when constructed: it makes a
 * UniWebView and registers itself with UniWebViewManager under that name.
 */
public class UniWebViewDialog {

    private final UniWebView webView;

    public UniWebViewDialog(Context context, String name) {
        webView = new UniWebView(context);
        UniWebViewManager.getInstance().setUniWebViewDialog(name, this);
    }

    public UniWebView getWebView() {
        return webView;
    }
}
