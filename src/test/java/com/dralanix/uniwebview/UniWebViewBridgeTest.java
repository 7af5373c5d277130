/*
 * Boots the app, then creates, loads and shows a UniWebView named GameWeb before
 * UniwebviewHelper.init attaches the bridge to it. A page message with funcname custom and
 * callbackId u1 must reach PlatformListener.OnWebCustomEvent unchanged. Then ActivityResult with a
 * JSON payload must call window.onActivityCallback with that callbackId, code 0 and the payload.
 */
package com.dralanix.uniwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * UniwebviewHelper.init puts the activity bridge on a UniWebView the plugin opened; the page's
 * custom action reaches Unity and ActivityResult answers it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UniWebViewBridgeTest {

    @Test
    public void bridgeOnUniWebView() throws Exception {
        StartScript start = StartScript.boot();
        start.line("call UniWebViewInterface init GameWeb 0 0 0 0");
        start.line("call UniWebViewInterface load GameWeb http://127.0.0.1/act/index.html");
        start.line("call UniWebViewInterface show GameWeb");
        start.line("call UniwebviewHelper init GameWeb");

        String out = start.line("page '{\"funcname\":\"custom\",\"callbackId\":\"u1\",\"action\":\"openBag\"}'");
        assertTrue(out, out.contains("UnitySendMessage PlatformListener.OnWebCustomEvent {\"funcname\":\"custom\",\"callbackId\":\"u1\""));
        out = start.line("call UniwebviewHelper ActivityResult '{\"bag\":2}'");
        // The escaped quotes show that the result object reaches the page as a JSON string
        // argument that holds both code and bag.
        assertTrue(out, out.contains("window.onActivityCallback(\"u1\",\"{\\\"code\\\":0,") && out.contains("\\\"bag\\\":2"));
        assertEquals(0, start.errors());
    }
}
