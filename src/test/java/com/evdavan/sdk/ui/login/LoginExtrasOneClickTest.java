/*
 * Starts the one-click login by calling LoginManager2.startOneClickLogin from the script, then
 * waits through Steps.until for the callback's onFinish to print. It checks that both failure
 * events reach AppHost.dfgaCollector, each within 5 s. It also checks that no login finished.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The one-click login asks the carrier SDK to start;
 * its stand-in has no carrier network, so the start fails, is reported, and the caller's callback
 * hears onFinish (where the login page goes on to the phone page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasOneClickTest {

    @Test
    public void carrierOneClickNotAvailable() throws Exception {
        StartScript start = StartScript.boot();
        // Passes false and 0 to startOneClickLogin. Steps.until adds 200 ms waits, for at most 10
        // s, until "onFinish" shows in the output.
        String out = Steps.until(start, "onFinish", "call com.evdavan.sdk.manager.LoginManager2 startOneClickLogin false 0");
        assertTrue(out, out.contains("callback ThirdLoginCallback.onFinish()"));
        // A null from await fails the assertion. Both the init failure and the login failure
        // events must arrive.
        assertNotNull(AppHost.dfgaCollector.await("/", "\"monitorOneClickLoginInitFail\"", 5000));
        assertNotNull(AppHost.dfgaCollector.await("/", "\"monitorOneClickLoginFail\"", 5000));
        // The failed start must never report a login to the game.
        assertTrue(out, !out.contains("finishLoginProgress"));
        assertEquals(0, start.errors());
    }
}
