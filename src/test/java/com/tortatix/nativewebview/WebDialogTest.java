/*
 * Drives the game's web dialog from both sides in one session. web lines carry the game's calls
 * into the dialog, and page lines carry JSON messages the loaded page posts, each with a funcname
 * and a callbackId. Answers to the page come back as JavaScript run in it, and events for the game
 * come out as messages to PlatformListener. The user info is set before the page loads, and
 * ActivityResult is sent while the custom action c2 still waits, so its answer goes to c2.
 */
package com.tortatix.nativewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.zhuxian.start.StartScript;
import com.wm.shh.zx.SDKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A page in the game's web dialog talking to the game: getUserMes, a custom action answered by
 * ActivityResult, NativeToJs, and the page closing itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebDialogTest {

    @Test
    public void pageTalksToTheGame() throws Exception {
        StartScript start = StartScript.boot();
        start.line("web SetGameUserInfo");
        // The stored info carries SDKService.serverID as its service id.
        assertEquals(String.valueOf(SDKService.serverID),
                GameUserInfoHolder.getInstance().getGameUserInfoBean(RuntimeEnvironment.getApplication()).getServiceId());
        start.line("web LoadWebView http://127.0.0.1/act/index.html true 0 0 0 0");

        // getUserMes is answered at once through onActivityCallback, with c1 and an empty string.
        String out = start.line("page '{\"funcname\":\"getUserMes\",\"callbackId\":\"c1\"}'");
        // The window.onActivityCallback guard means the call is skipped if the page has not
        // defined that function.
        assertTrue(out, out.contains("js window.onActivityCallback && window.onActivityCallback(\"c1\",\"\")"));

        // The custom action is passed to the game as OnWebCustomEvent, carrying the page's JSON.
        out = start.line("page '{\"funcname\":\"custom\",\"callbackId\":\"c2\",\"action\":\"openShop\"}'");
        assertTrue(out, out.contains("UnitySendMessage PlatformListener.OnWebCustomEvent {\"funcname\":\"custom\",\"callbackId\":\"c2\""));
        out = start.line("web ActivityResult '{\"item\":\"sword\"}'");
        // The game's result is wrapped with code 0 and escaped as a JSON string inside the call to
        // c2.
        assertTrue(out, out.contains("window.onActivityCallback(\"c2\",\"{\\\"code\\\":0,") && out.contains("\\\"item\\\":\\\"sword\\\""));

        out = start.line("web NativeToJs shopClosed '{\"item\":\"sword\"}'");
        // NativeToJs wraps the name as type and the JSON as data, all sent as one escaped string.
        assertTrue(out, out.contains("window.onActivityNativeEvent(\"{\\\"type\\\":\\\"shopClosed\\\",\\\"data\\\":{\\\"item\\\":\\\"sword\\\"}}\")"));

        out = start.line("page '{\"funcname\":\"close\",\"callbackId\":\"c3\"}'");
        // A close posted by the page is reported to the game as OnNativeWebViewClose.
        assertTrue(out, out.contains("UnitySendMessage PlatformListener.OnNativeWebViewClose"));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
