/*
 * Tells the server to offer a password to 13900000001, then logs in by SMS code. Entering the code
 * opens a set-password page instead of finishing the login. The password set there finishes the
 * login through createNewPassword. After a logout, the same number opens the password page instead
 * of the code page. A wrong password is refused there, and the new one logs in.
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
 * A code login of an account without a password that the
 * server asks to set one opens the set-password page; the password set there then logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasSetPasswordTest {

    @Test
    public void setPasswordAfterCodeLogin() throws Exception {
        StartScript start = StartScript.boot();
        // Arms the offer for this number only. Its next code login will stop at the set-password
        // page.
        start.line("server offerSetPassword 13900000001");
        start.line("platform loginForGame false");
        start.line("tap lib_cb_user_protocol");
        start.line("type lib_account 13900000001");
        start.line("tap lib_next");
        // Waits up to 10 s for the code page, so the code is typed only once that page is up.
        Steps.screenShows(start, "lib_send_phone_tips");
        String code = AppHost.platformServer.captchaFor("13900000001");
        // Typing the last digit submits the code. The wait ends at the first "start" line, the
        // set-password page opening.
        String out = Steps.until(start, "start", "type edit_text_view " + code);
        // Waits for lib_skip and saves a picture, so the checked output holds the page listing.
        out += Steps.screenShows(start, "lib_skip") + start.line("screen target/start/set-password.png");
        assertTrue(out, out.contains("lib_skip"));
        // While the set-password page is up, the game has not been told of any login.
        assertTrue(out, !out.contains("finishLoginProgress"));

        start.line("type lib_password newpass1");
        // Waits until the finish callback prints, which follows the createNewPassword request.
        out = Steps.until(start, "finishLoginProgress", "tap lib_confirm");
        assertTrue(out, out.contains("POST /m/newApi/createNewPassword"));
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        start.line("platform logoutAccount");

        // the number now has a password: past the saved account, the phone page opens the password login, where it logs in
        start.line("platform loginForGame false");
        // Leaves the saved account from the first login and goes to the phone entry.
        start.line("tap lib_other_login_method_layout");
        start.line("tap lib_cb_user_protocol");
        start.line("type lib_account 13900000001");
        start.line("tap lib_next");
        // Now that a password exists, the page after lib_next offers both a password login and an
        // SMS fallback.
        out = Steps.screenShows(start, "lib_sms_login_button");
        assertTrue(out, out.contains("lib_login_button"));
        start.line("type lib_password wrong99");
        // The wrong password gets the server's message as a toast, and the login does not finish.
        out = Steps.until(start, "toast", "tap lib_login_button");
        assertTrue(out, out.contains("toast wrong user name or password"));
        start.line("type lib_password newpass1");
        // The password set earlier logs in.
        out = Steps.until(start, "finishLoginProgress", "tap lib_login_button");
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
