/*
 * Boots the program through StartScript, loads a page into the native web view, then feeds that
 * page a WeChat share request. The printed output must show the not-installed toast and the page
 * callback, and the script must have counted no errors.
 */
package com.tortatix.nativewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The page's share action goes to the platform's WeChat share; WeChat is not installed here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebShareTest {

    @Test
    public void pageShareReachesWeChatShare() throws Exception {
        StartScript start = StartScript.boot();
        start.line("web LoadWebView http://127.0.0.1/act/index.html true 0 0 0 0");
        String out = start.line("page '{\"funcname\":\"share\",\"callbackId\":\"s1\",\"shareApp\":\"weixin\",\"title\":\"Zhuxian\","
                + "\"content\":\"Join me\",\"url\":\"http://127.0.0.1/act/share\"}'");
        assertTrue(out, out.contains("toast WeChat is not installed"));
        // The callback carries callbackId s1 from the request, which ties the reply to it, and it
        // reports code 0 even though WeChat was absent.
        assertTrue(out, out.contains("window.onActivityCallback(\"s1\",\"{\\\"code\\\":0,\\\"message\\\":\\\"分享成功\\\"}\")"));
        assertEquals(0, start.errors());
    }
}
