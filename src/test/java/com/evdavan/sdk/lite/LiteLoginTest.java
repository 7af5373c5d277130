/*
 * Runs two logins through EvdavanPlatformLite in one booted script and checks both the requests
 * the SDK sent and the state the game heard. The SMS path sends a captcha, reads it back from the
 * script server, and logs in with it; this must hit the captcha check and then the SMS login
 * endpoint. The password path follows in the same session and must hit the SSO login and then the
 * native password login. After each login the current account's user name shows which one is in
 * effect, so the last check also proves the password login replaced the phone account.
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
 * Login by phone auth code (captcha sent, checked, login) and by password; the game gets
 * the login state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteLoginTest {

    @Test
    public void phoneAuthCodeAndPasswordLogin() throws Exception {
        StartScript start = StartScript.boot();
        String out = LiteGame.until(start, "call EvdavanPlatformLite sendAuthCode 13800000000 1 SMS",
                "callback OnSendCaptchaStateListener.");
        assertTrue(out, out.contains("callback OnSendCaptchaStateListener.onSuccess()"));
        assertTrue(out, out.contains("POST /m/newApi/sendPhoneCaptchaWithOutLogin {"));
        // Two separate contains checks keep the test independent of the order of fields in the
        // logged body.
        assertTrue(out, out.contains("areaCodeId=1") && out.contains("cellphone=13800000000"));

        String captcha = LiteGame.find(start.line("server captchaFor 13800000000"), "= (\\d+)");
        // The wait ends on any onLoginStateChanged, not just success; the checks after it then
        // require state 1 with a null second argument.
        out = LiteGame.until(start, LiteGame.authCodeLogin("13800000000", captcha), "onLoginStateChanged(");
        assertTrue(out, out.contains("POST /m/newApi/checkPhoneCaptchaWithOutLogin {"));
        assertTrue(out, out.contains("captcha=" + captcha));
        assertTrue(out, out.contains("POST /openApi/sms/new/login {"));
        assertTrue(out, out.contains("callback OnLiteLoginStateListener.onLoginStateChanged(1, null)"));
        assertEquals("13800000000", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getUserName());

        // The JSON differs from authCodeLogin's only in its @class and fields: userName and
        // password instead of the phone and code fields.
        out = LiteGame.until(start, "call EvdavanPlatformLite login '{\"loginParams\":{\"@class\":\"PasswordLoginParams\","
                + "\"userName\":\"alice\",\"password\":\"pw123456\"},\"showLoading\":false}'", "onLoginStateChanged(");
        assertTrue(out, out.contains("POST /sso/api/login {"));
        assertTrue(out, out.contains("POST /openApi/third/pwNativeLogin {"));
        assertTrue(out, out.contains("callback OnLiteLoginStateListener.onLoginStateChanged(1, null)"));
        assertEquals("alice", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getUserName());
        assertEquals(0, start.errors());
    }
}
