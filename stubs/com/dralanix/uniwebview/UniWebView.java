package com.dralanix.uniwebview;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the web view of the UniWebView Unity plugin (a commercial Asset Store package,
 * relocated here to com.dralanix.uniwebview and served by no registry). A plain WebView.
 */
public class UniWebView extends WebView {

    public UniWebView(Context context) {
        super(context);
    }
}
