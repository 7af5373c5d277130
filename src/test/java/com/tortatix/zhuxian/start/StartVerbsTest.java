/*
 * Boots the host through StartScript and drives it with text lines, reading what each line prints.
 * One test schedules a daily notification for the minute in which the started service's first
 * check must fall, then waits for the posted notification. The other loads a web dialog, sends a
 * page message and checks the bridge call, the JS callback and the Unity message. Both require
 * that the script counted no errors.
 */
package com.tortatix.zhuxian.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The parts of the host that the start plays through its verbs: the game's call on a named class
 * reaching the service the program started, and a page's JS reaching the web dialog's bridge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartVerbsTest {

    /**
     * The game schedules a daily notification through NotificationHelper; the NotificationService
     * that UnityGameActivity started checks its schedule once a minute and posts it.
     */
    @Test
    public void localNotificationIsPostedByTheStartedService() throws Exception {
        // before and after bracket the boot, so together they bound the minute in which the
        // service's first check can fall.
        long before = System.currentTimeMillis();
        StartScript start = StartScript.boot();
        long after = System.currentTimeMillis();
        // the service's first check comes a minute after it was created, within the boot
        SimpleDateFormat minute = new SimpleDateFormat("MMddHHmm");
        String first = minute.format(new Date(before + 60_000));
        // The extra 2 s leaves room for a late check. For example, a boot from 10:14:58.0 to
        // 10:14:59.0 gives 10:15:58 and 10:16:01, which are two different minutes.
        String last = minute.format(new Date(after + 62_000));
        start.line("call NotificationHelper showNotification '{\"date\":\"" + first + "\",\"news\":\"Boss\",\"repeatType\":\"1\"}'");
        // The second schedule is sent only when the window crosses a minute boundary, so the check
        // finds a matching date in either minute.
        if (!last.equals(first)) {
            start.line("call NotificationHelper showNotification '{\"date\":\"" + last + "\",\"news\":\"Boss\",\"repeatType\":\"1\"}'");
        }
        String out = "";
        // Polls once a second, stopping when the line appears or 75 s after the boot. out holds
        // only the latest wait's output, so the line must be printed within that one wait.
        while (!out.contains("notification \"Zhuxian\" \"Boss\" channel PUSH_TAG") && System.currentTimeMillis() < after + 75_000) {
            out = start.line("wait 1000");
        }
        assertTrue(out, out.contains("notification \"Zhuxian\" \"Boss\" channel PUSH_TAG"));
        assertEquals(0, start.errors());
    }

    /**
     * The page asks the game for the user (getUserMes) through ActivityJsBridge; the game answers
     * the page's callback with what NativeWebViewHelper answers.
     */
    @Test
    public void pageReachesTheWebDialogBridge() throws Exception {
        StartScript start = StartScript.boot();
        start.line("web LoadWebView https://example.com/event true 0 0 0 0");
        // The page posts this JSON as its JS would. One line's output then carries the bridge
        // call, the empty answer to callback c1 and the message passed on to Unity.
        String out = start.line("page '{\"funcname\":\"getUserMes\",\"callbackId\":\"c1\"}'");
        assertTrue(out, out.contains("page ActivityJsBridge.postMessage"));
        assertTrue(out, out.contains("js window.onActivityCallback && window.onActivityCallback(\"c1\",\"\")"));
        assertTrue(out, out.contains("UnitySendMessage PlatformListener.OnWebCustomEvent {\"funcname\":\"getUserMes\",\"callbackId\":\"c1\"}"));
        assertEquals(0, start.errors());
    }
}
