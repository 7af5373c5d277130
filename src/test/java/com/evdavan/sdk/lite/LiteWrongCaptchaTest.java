/*
 * Sends a captcha, then logs in with a code that surely differs from it. The SDK must stop at the
 * captcha check: the server's message appears as a toast, and after a further wait neither the SMS
 * login request nor any login state change shows.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * An auth code login with a wrong captcha is refused at the check: the server's message is
 * shown and no login follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteWrongCaptchaTest {

    @Test
    public void wrongCaptchaIsRefused() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.until(start, "call EvdavanPlatformLite sendAuthCode 13800000000 1 SMS", "callback OnSendCaptchaStateListener.");
        String captcha = LiteGame.find(start.line("server captchaFor 13800000000"), "= (\\d+)");
        String wrong = captcha.equals("000000") ? "111111" : "000000";

        // Waits for any toast rather than a login state, since a refused code is expected to
        // produce no state callback.
        String out = LiteGame.until(start, LiteGame.authCodeLogin("13800000000", wrong), "toast ");
        assertTrue(out, out.contains("POST /m/newApi/checkPhoneCaptchaWithOutLogin {"));
        assertTrue(out, out.contains("toast wrong captcha"));
        // The extra wait gives a late login request time to appear; without it, the negative
        // checks could pass only because nothing had been sent yet.
        out += start.line("wait 1000");
        assertFalse(out, out.contains("/openApi/sms/new/login"));
        assertFalse(out, out.contains("onLoginStateChanged"));
        assertEquals(0, start.errors());
    }
}
