/*
 * Adapts MyLinkify's web-address linking to the SDK's own listener type, so callers receive the
 * clicked url without depending on MyLinkify.
 */
package com.evdavan.sdk.util;

import android.widget.TextView;

/**
 * Makes the web addresses in a TextView clickable through MyLinkify.
 */
public class LinkUtils {

    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    public static void setOnLinkClickListener(TextView textView, final OnLinkClickListener listener) {
        MyLinkify.linkify(textView, MyLinkify.webUrlFlag, new MyLinkify.UrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                // listener must not be null; it is called only when a link is clicked.
                listener.onLinkClick(url);
            }
        });
    }
}
