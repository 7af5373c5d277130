/*
 * Creates an email account by logging in once, then logs out and resets its password. The reset
 * runs from the forgot-password link: an email code is sent, then a new password is entered twice.
 * Setting the password also logs in. A final logout and login with the new password shows that the
 * change took.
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
 * Forgot password from the email login page, the code sent to
 * the email, a new password, and the login that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasPasswordResetTest {

    @Test
    public void forgotPasswordByEmail() throws Exception {
        StartScript start = StartScript.boot();
        // The first login with this address and password creates the account that the reset later
        // changes.
        start.line("platform doEvdavanLogin");
        start.line("type lib_email ann@mail.test");
        start.line("type etPassword first1");
        String out = start.line("tap lib_login_button") + start.line("wait 800");
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        start.line("platform logoutAccount");

        start.line("platform doEvdavanLogin");
        start.line("tap lib_forget_password");
        out = start.line("screen");
        assertTrue(out, out.contains("lib_middle android.widget.TextView \"Find password\""));
        start.line("type lib_account ann@mail.test");
        // The confirm tap, the wait and the screen listing are joined, so both the send request
        // and the tips are in the checked text. The listing is also saved to
        // target/start/password-reset.png.
        out = start.line("tap lib_confirm") + start.line("wait 500") + start.line("screen target/start/password-reset.png");
        assertTrue(out, out.contains("POST /m/newApi/sendEmailCaptchaWithOutLogin"));
        // The address is masked in the tips: the part before @ keeps its first two characters.
        assertTrue(out, out.contains("tvSendPhoneTips android.widget.TextView \"Code sent to an***@mail.test\""));

        // The code is read from the server for this address, the same address the code was sent
        // to.
        start.line("type etAuthCode " + AppHost.platformServer.captchaFor("ann@mail.test"));
        start.line("type etInputPwd second2");
        start.line("type etConfirmPwd second2");
        out = start.line("tap btnConfirm") + start.line("wait 800");
        // The set-password request is followed by a finished login with 1, with no separate login
        // step.
        assertTrue(out, out.contains("POST /openApi/setNewPwdByEmail") && out.contains("finishLoginProgress(1)"));

        // the new password logs in
        start.line("platform logoutAccount");
        // Logs in again with second2. A finish with 1 proves the server now holds the new
        // password.
        start.line("platform doEvdavanLogin");
        start.line("type lib_email ann@mail.test");
        start.line("type etPassword second2");
        out = start.line("tap lib_login_button") + start.line("wait 800");
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
