/*
 * Two cases of the game's authAccount MOBILE. In the first, the script server offers code auth
 * 102, so the code page opens; the protocol box is ticked and the code is sent. A wrong code shows
 * a toast and brings no success, the right one reports MOBILE to the listener, and queryAuthResult
 * then shows mobile 1. In the second, a password account is logged in, no auth types are offered,
 * and onAuthFail is expected.
 */
package com.evdavan.sdk.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's authAccount MOBILE with the SMS/voice code auth (102) in the auth config
 * opens the code page; a wrong code is refused, the code sent to the phone passes and the listener
 * hears it; queryAuthResult then reports the mobile auth.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuthAccountTest {

    @Test
    public void mobileAuthByCode() throws Exception {
        StartScript start = StartScript.boot();
        Logins.phone(start);
        // Set before authAccount so the call sees auth type 102.
        start.line("server setAuthTypes 102 ''");
        start.line("platform authAccount MOBILE");
        for (int i = 0; i < 25 && !start.line("screen").contains("vcvAuthCode"); i++) {
            start.line("wait 200");
        }
        // The protocol box is ticked before Confirm is tapped; the send shows up as the logged
        // POST.
        start.line("tap cbUserProtocol");
        String out = start.line("tap btnConfirm") + start.line("wait 500");
        assertTrue(out, out.contains("POST /m/newApi/sendPhoneCaptcha"));

        // With dotall, replaceAll drops everything around the six digits after "= ", leaving only
        // the code; with no match the whole answer would remain.
        String code = start.line("server captchaFor 13800000000").replaceAll("(?s).*= (\\d{6}).*", "$1");
        String wrong = code.equals("000000") ? "111111" : "000000";
        out = start.line("type vcvAuthCode " + wrong) + start.line("wait 500");
        assertTrue(out, out.contains("toast wrong captcha"));
        assertFalse(out, out.contains("onAuthSuccess"));

        out = start.line("type vcvAuthCode " + code) + start.line("wait 500");
        assertTrue(out, out.contains("callback OnAuthListener.onAuthSuccess(MOBILE)"));
        out = start.line("platform queryAuthResult ''") + start.line("wait 500");
        assertTrue(out, out.contains("onQuerySuccess({\"mobile\":1,\"identity\":0})"));
        assertEquals(0, start.errors());
    }

    @Test
    public void mobileAuthWithoutPhoneFails() throws Exception {
        // the float ball and the auth config an earlier case left behind
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        SdkConfig.getInstance().setAppConfig(null);
        StartScript start = StartScript.boot();
        // This case logs in by password instead of Logins.phone, so no phone login supplies the
        // account's phone.
        Logins.password(start, "nophone@example.com", "secret1");
        start.line("server setAuthTypes '' ''");
        // Only the start of the fail callback is checked; the code and message after MOBILE are
        // left open.
        String out = start.line("platform authAccount MOBILE") + start.line("wait 500");
        assertTrue(out, out.contains("callback OnAuthListener.onAuthFail(MOBILE"));
        assertEquals(0, start.errors());
    }
}
