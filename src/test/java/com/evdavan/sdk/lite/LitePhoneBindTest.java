/*
 * Exercises three phone flows after a phone login, each getting its code through codeSentTo. First
 * the account phone is rebound: a wrong code is refused and the stored phone stays the same, then
 * the right code switches it. Next comes a bind through checkPhoneCaptchaAndBind, and last a
 * contact phone is added. The arguments follow the order captcha, phone, area code. Every step
 * waits for the response callback, and the test ends with no script errors.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone changed and bound with the code sent to the new phone (the game's order:
 * captcha, phone, area code); a wrong code is refused; a contact phone added the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LitePhoneBindTest {

    /**
     * Sends a captcha to phone, waits for the send's callback so the send is done before the
     * server is asked, then returns the code the script server reports after "= ".
     */
    private static String codeSentTo(StartScript start, String phone) throws Exception {
        LiteGame.until(start, "call EvdavanPlatformLite sendPhoneCaptcha " + phone + " 1 1", "callback EvdavanResponseCallback.");
        return LiteGame.find(start.line("server captchaFor " + phone), "= (\\d+)");
    }

    @Test
    public void rightCodeBindsWrongCodeIsRefused() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.phoneLogin(start, "13800000000");

        String captcha = codeSentTo(start, "13900000000");
        // Yields a six-digit code that surely differs from the real one: 000000, or 111111 when
        // the real code is 000000.
        String wrong = captcha.equals("000000") ? "111111" : "000000";
        String out = LiteGame.until(start, "call EvdavanPlatformLite checkPhoneCaptchaAndChangeBind " + wrong + " 13900000000 1",
                "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onFail(1, wrong captcha)"));
        // The refused attempt must leave the stored phone as the one used to log in.
        assertEquals("13800000000", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getPhone());
        out = LiteGame.until(start, "call EvdavanPlatformLite checkPhoneCaptchaAndChangeBind " + captcha + " 13900000000 1",
                "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("POST /m/newApi/checkPhoneCaptchaAndBind {") && out.contains("newCellphone=13900000000"));
        // The new phone comes back masked, keeping its first three and last four digits:
        // 13900000000 becomes 139****0000.
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess({\"showCellphone\":\"139****0000\"})"));
        assertEquals("13900000000", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getPhone());

        captcha = codeSentTo(start, "13700000000");
        out = LiteGame.until(start, "call EvdavanPlatformLite checkPhoneCaptchaAndBind " + captcha + " 13700000000 1",
                "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess(null)"));
        // The stored phone was 13900000000 after the rebind, so this bind also changes the current
        // phone, to 13700000000.
        assertEquals("13700000000", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getPhone());

        captcha = codeSentTo(start, "13600000000");
        // The first argument is 111111; only the phone and captcha in the request body are
        // checked.
        out = LiteGame.until(start, "call EvdavanPlatformLite addContactInfo 111111 " + captcha + " 13600000000",
                "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("cellphone=13600000000") && out.contains("captcha=" + captcha));
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess(null)"));
        assertEquals(0, start.errors());
    }
}
