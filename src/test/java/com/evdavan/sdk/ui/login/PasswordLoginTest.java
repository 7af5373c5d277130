/*
 * Creates an email account through Logins.password and logs out. It then logs in on the email
 * page, first with a wrong password, which gets the server's toast and no finish. The right
 * password then finishes the login with 1 and closes the login page.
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
 * Password login on the email page: the account signs up on its first login, then a wrong password
 * gets the server's message and the right one logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordLoginTest {

    @Test
    public void emailPasswordLogin() throws Exception {
        StartScript start = StartScript.boot();
        // The first password login signs the account up, so the later logins have an account to
        // match.
        Logins.password(start, "player@example.com", "secret1");
        start.line("platform logoutAccount");

        String out = start.line("platform doEvdavanLogin");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityLogin"));
        start.line("type lib_email player@example.com");
        start.line("type etPassword wrong1");
        // The wait ends at the first toast, and no finish callback may appear before it.
        out = Steps.until(start, "toast", "tap lib_login_button");
        assertTrue(out, out.contains("toast wrong user name or password"));
        assertTrue(out, !out.contains("finishLoginProgress"));

        start.line("type etPassword secret1");
        // The same page is reused: only the password field is typed again, and the name entered
        // before stays.
        out = Steps.until(start, "finishLoginProgress", "tap lib_login_button");
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        // A good login closes ActivityLogin.
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.login.ActivityLogin"));
        assertEquals(0, start.errors());
    }
}
