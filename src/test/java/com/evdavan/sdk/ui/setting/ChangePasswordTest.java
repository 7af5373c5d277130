/*
 * Runs three account changes in one signed-in session: setting a password, binding an email from
 * the account manager, and moving the bound phone to another number. Each change is confirmed by a
 * code the test reads from AppHost.platformServer.captchaFor for the address or number involved.
 * The password screen is checked first with two differing entries, then with matching ones. The
 * email and phone flows reuse the account manager opened once the code screen has finished. Waits
 * follow the taps whose requests and screen changes must finish before the next step.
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
 * The game's change-password call sends a code to the bound phone; two passwords that
 * differ are refused, matching ones are saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangePasswordTest {

    @Test
    public void passwordIsSetWithTheCode() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000003");

        String out = start.line("platform startChangePassword") + start.line("wait 1000");
        // The username check comes before the code screen opens, and both show in the same output.
        assertTrue(out, out.contains("/m/newApi/checkRegisterUsername"));
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityAuthCode"));
        // The code is typed first, so the confirm weighs only the two passwords: secret12 against
        // secret34 is refused with a toast.
        start.line("type etAuthCode " + AppHost.platformServer.captchaFor("13800000003"));
        start.line("type etInputPwd secret12");
        start.line("type etConfirmPwd secret34");
        out = start.line("tap btnConfirm");
        assertTrue(out, out.contains("toast The passwords differ"));
        start.line("screen target/start/set-password.png");

        // Only the confirm field is typed again; the code and the first password remain from
        // before.
        start.line("type etConfirmPwd secret12");
        out = start.line("tap btnConfirm") + start.line("wait 1000");
        // The matching pair is sent to updatePwdByEmail, and the code activity then finishes.
        assertTrue(out, out.contains("/openApi/updatePwdByEmail"));
        assertTrue(out, out.contains("toast Password saved"));
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.login.ActivityAuthCode"));

        // bind an email from the account manager: a code to the new address binds it
        start.line("platform startAccountManage");
        start.line("wait 500");
        start.line("tap lib_rl_email");
        start.line("type lib_bind_account li@example.com");
        // Confirming the address first checks it against registered names, then sends the email
        // code.
        out = start.line("tap lib_confirm") + start.line("wait 500");
        assertTrue(out, out.contains("/m/newApi/checkRegisterUsername"));
        assertTrue(out, out.contains("/m/newApi/sendEmailCaptcha"));
        // Typing the code binds the address with no further tap, so the bind request appears in
        // this step's output.
        out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor("li@example.com")) + start.line("wait 500");
        assertTrue(out, out.contains("/m/newApi/checkEmailCaptchaAndBind"));
        out = start.line("screen target/start/email-bound.png");
        assertTrue(out, out.contains("lib_bind_account android.widget.TextView"));

        // change the bound phone: a code to the old phone, then one to the new phone
        start.line("back");
        start.line("wait 500");
        start.line("tap lib_rl_phone_number");
        start.line("wait 500");
        out = start.line("screen");
        assertTrue(out, out.contains("lib_change_bind android.widget.Button \"Change phone\""));
        // Changing the phone starts with a code sent to the old number, 13800000003.
        out = start.line("tap lib_change_bind") + start.line("wait 500");
        start.line("type edit_text_view " + AppHost.platformServer.captchaFor("13800000003"));
        start.line("wait 500");
        // After the old code, the new number is entered; confirming it sends a code to
        // 13900000003.
        start.line("type lib_bind_account 13900000003");
        out = start.line("tap lib_confirm") + start.line("wait 500");
        // Typing the second code carries out the rebind, so its request appears in this output.
        out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor("13900000003")) + start.line("wait 500");
        assertTrue(out, out.contains("/openApi/cellphoneRebind/do"));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
