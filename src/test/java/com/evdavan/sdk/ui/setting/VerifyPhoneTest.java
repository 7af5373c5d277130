/*
 * Checks the two phone calls the game makes through its jni bridge: VerifyCellphone for an account
 * with a phone, and bindCellphoneIfNeed for one without. The first opens a code screen once the
 * code request is answered, and typing the right code reports OnVerifyPhoneNum 1 to the game's
 * listener. The second swaps the current account for a password account, binds a new number with
 * its code, and the account then reports a bound phone.
 */
package com.evdavan.sdk.ui.setting;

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
 * The game asks to verify the bound phone; the code screen opens, and the right code sends
 * OnVerifyPhoneNum to Unity through the local broadcast the game listens to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VerifyPhoneTest {

    @Test
    public void verifyCellphoneReachesUnity() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000004");

        // The output of this call starts the text that the loop below keeps adding to.
        String out = start.line("jni VerifyCellphone");
        // the screen opens once the code request has been answered
        for (int i = 0; i < 25 && !out.contains("start com.evdavan.sdk.ui.ActivityContainer"); i++) {
            out += start.line("wait 200");
        }
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        out = start.line("screen target/start/verify-phone.png");
        assertTrue(out, out.contains("lib_auth_code_view"));
        // The code the server holds for the bound number; typing it submits with no further tap.
        String code = AppHost.platformServer.captchaFor("13800000004");
        out = start.line("type edit_text_view " + code) + start.line("wait 1000");
        assertTrue(out, out.contains("UnitySendMessage PlatformListener.OnVerifyPhoneNum 1"));

        // an account without a phone: the game's bind call opens the bind screen, the code binds it
        SignedIn.password("wanderer", "secret1");
        out = start.line("jni bindCellphoneIfNeed") + start.line("wait 1000");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        start.line("type lib_bind_account 13900000004");
        out = start.line("tap lib_confirm") + start.line("wait 1000");
        // Confirming the new number sends it a code.
        assertTrue(out, out.contains("/m/newApi/sendPhoneCaptcha"));
        out = start.line("screen target/start/bind-phone-code.png");
        // Typing the code binds the number and finishes the person centre.
        out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor("13900000004"))
                + start.line("wait 1000");
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        out = start.line("platform isHasBindCellphone");
        // The platform now answers true for isHasBindCellphone.
        assertTrue(out, out.contains("= true"));
        assertEquals(0, start.errors());
    }
}
