/*
 * Prepares WebViews for SDK pages. It appends the SDK marker to the user agent and turns on the
 * scripting and media settings the pages use.
 */
package com.tortatix.activity.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortatix.activity.ActivitySDK;

public class WebViewUtils {

    /**
     * 在系统 UA 后加上 SDK 标识，页面据此判断运行在 ActivitySDK 中。
     */
    public static String buildUserAgent(Context context, String ua) {
        String sdkUa = "ActivitySDK/" + ActivitySDK.SDK_VERSION;
        if (ua == null) return sdkUa;
        // An agent that already carries the marker is returned unchanged, so repeated calls do not
        // add it twice.
        if (ua.contains(sdkUa)) return ua;
        return ua + " " + sdkUa;
    }

    public static void setup(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets media start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
    }
}
