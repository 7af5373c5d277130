/*
 * Turns on WebView remote debugging when the config's mDebug flag is set.
 */
package com.tortatix.activity.manager;

import android.webkit.WebView;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.utils.Logger;

/**
 * 调试工具：Debug 模式下打开 WebView 远程调试。
 */
public class WebToolsManager {

    private static final WebToolsManager instance = new WebToolsManager();

    public static WebToolsManager getInstance() {
        return instance;
    }

    public void attach(WebView webView, ActivityConfig config) {
        if (config != null && config.mDebug) {
            Logger.d("WebToolsManager attach debug tools");
            // The setting is static and covers every WebView in the process, not just the one
            // passed. Nothing here turns it off again.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
