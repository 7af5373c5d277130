/*
 * After a password login, a loginForGame(true) checks the saved token on the server and finishes
 * with 1 without opening any screen. After a logout, which reports 5, the same call opens the
 * login page and does not finish a login.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A logged-in game logs in again by the saved token on loginForGame(true), without a screen; after a
 * logout the game hears 5 and the next loginForGame(true) opens the login screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutAndTokenLoginTest {

    @Test
    public void tokenLoginThenLogout() throws Exception {
        StartScript start = StartScript.boot();
        // Creates and logs in the account, so a token is saved for the token login below.
        Logins.password(start, "player@example.com", "secret1");

        // Waits up to 10 s for the finish callback of the token login.
        String out = Steps.until(start, "finishLoginProgress", "platform loginForGame true");
        // The validation is accepted under either of its two request paths.
        assertTrue(out, out.contains("/m/newApi/sdkValidate") || out.contains("/openApi/sdkValidate"));
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        // No activity of the SDK is started while the token logs in.
        assertTrue(out, !out.contains("start com.evdavan"));

        out = start.line("platform logoutAccount");
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(5)"));
        // After the logout, the wait ends at the first activity start, which must be the login
        // page.
        out = Steps.until(start, "start com.evdavan", "platform loginForGame true");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        assertTrue(out, !out.contains("finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
