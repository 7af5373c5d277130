/*
 * Makes the script server gate the next login with code 12107. phoneLogin then ends with state 9,
 * whose payload carries that code and the user id. The test uses that id for both second-factor
 * paths. On the face path, the terms dialog's positive button is tapped and the call fails with
 * -999. On the SMS path, a wrong code fails, and the right one both completes the login with state
 * 1 and answers the call with success.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A code login stopped for the second factor (12107) goes to the game as state 9; the face
 * terms agreed go on to the face check (not available here), then the SMS code sent to the
 * account's phone ends the login, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteSecondFactorTest {

    @Test
    public void secondFactorByFaceAndSmsCode() throws Exception {
        StartScript start = StartScript.boot();
        // Set before phoneLogin so the gate applies to the login that helper runs.
        start.line("server gateNextLogin 12107");
        String out = LiteGame.phoneLogin(start, "13800000000");
        assertTrue(out, out.contains("callback OnLiteLoginStateListener.onLoginStateChanged(9, {\"code\":12107"));
        // The user id comes from the state 9 payload and is passed to every second-factor call.
        String uid = LiteGame.find(out, "\"userId\":(\\d+)");

        // Not sent through until, because a dialog is awaited rather than a callback; the loop
        // polls the screen for btn_positive at most 25 times.
        start.line("call EvdavanPlatformLite secureAuthValidateFaceDetect " + uid + " face1");
        for (int i = 0; i < 25 && !start.line("screen").contains("btn_positive"); i++) {
            start.line("wait 200");
        }
        out = start.line("tap btn_positive");
        // Only the -999 code is checked; the message after it is left open.
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onFail(-999, "));

        LiteGame.until(start, "call EvdavanPlatformLite secureAuthSendPhoneCaptcha " + uid, "callback EvdavanResponseCallback.");
        String captcha = LiteGame.find(start.line("server captchaFor 13800000000"), "= (\\d+)");
        // Same choice as elsewhere: 000000 unless the real code is 000000, then 111111.
        String wrong = captcha.equals("000000") ? "111111" : "000000";
        out = LiteGame.until(start, "call EvdavanPlatformLite secureAuthCheckPhoneCaptcha " + uid + " " + wrong, "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onFail(1, wrong captcha)"));
        out = LiteGame.until(start, "call EvdavanPlatformLite secureAuthCheckPhoneCaptcha " + uid + " " + captcha, "callback EvdavanResponseCallback.");
        // The right code must produce the login state change and the call's own success in the
        // same output.
        assertTrue(out, out.contains("callback OnLiteLoginStateListener.onLoginStateChanged(1, null)"));
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess(null)"));
        assertEquals(0, start.errors());
    }
}
