/*
 * Logs in by passport first, then opens the account page as the switch-account starter does. From
 * there it logs in by phone and SMS code. The game hears 6 for that login instead of 1, and 5 when
 * the account logs out.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Switching account from the account picker (code 6 to the game) and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasSwitchAccountTest {

    @Test
    public void switchAccountThenLogout() throws Exception {
        StartScript start = StartScript.boot();
        // passportLogin comes from LoginExtrasAccountTest, and the first login must finish with 1.
        assertTrue(LoginExtrasAccountTest.passportLogin(start, "alice", "secret1").contains("finishLoginProgress(1)"));

        // the account picker as the switch-account starter opens it, then a phone login in it
        String out = start.line("call LoginManager2 openAccountPage false") + start.line("wait 300");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        out = start.line("tap lib_other_login_method_layout") + start.line("wait 300") + start.line("screen");
        assertTrue(out, out.contains("lib_next"));
        start.line("type lib_account 13800000006");
        start.line("tap lib_cb_user_protocol");
        start.line("tap lib_next");
        start.line("wait 500");
        // Typing the code logs in. The page was opened for a switch, so the game hears 6 and not
        // 1.
        out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor("13800000006")) + start.line("wait 800");
        assertTrue(out, out.contains("finishLoginProgress(6)"));

        out = start.line("platform logoutAccount");
        // Logout reports 5 at once, with no wait needed.
        assertTrue(out, out.contains("finishLoginProgress(5)"));
        assertEquals(0, start.errors());
    }
}
