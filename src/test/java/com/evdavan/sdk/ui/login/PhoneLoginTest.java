/*
 * Follows a first phone login from the game's loginForGame to its callback. An empty number is
 * refused. The code page shows the masked number. A wrong code is refused, and the right one, read
 * from the server, finishes the login with 1. Afterwards the test checks the number's tail through
 * the native call, the success event in AppHost.dfgaCollector, and the full number in the welcome
 * toast.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * First login by phone and SMS code, from the game's loginForGame to the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PhoneLoginTest {

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        StartScript start = StartScript.boot();
        String out = start.line("platform loginForGame false");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        start.line("tap lib_cb_user_protocol");

        // With no number typed, lib_next is refused with a toast and no page opens.
        out = start.line("tap lib_next");
        assertTrue(out, out.contains("toast Please enter a valid phone number."));

        start.line("type lib_account 13800000000");
        start.line("tap lib_next");
        out = Steps.screenShows(start, "lib_send_phone_tips");
        // The number is masked in the tips: the first three and last four digits are kept, so
        // 13800000000 shows as 138****0000.
        assertTrue(out, out.contains("lib_send_phone_tips android.widget.TextView \"A code was sent to 138****0000\""));

        // 000000 is not the server's code. The wait ends at the toast and no login happens.
        out = Steps.until(start, "toast", "type edit_text_view 000000");
        assertTrue(out, out.contains("toast wrong captcha"));

        String code = AppHost.platformServer.captchaFor("13800000000");
        // Typing the server's code submits it, and the wait ends at the finish callback.
        out = Steps.until(start, "finishLoginProgress", "type edit_text_view " + code);
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        // The tail is the last four digits of 13800000000, which is "0000".
        out = start.line("wait 500") + start.line("jni cellphoneTail");
        assertTrue(out, out.contains("= 0000"));
        assertNotNull(AppHost.dfgaCollector.await("/", "\"loginSuccessSDK\"", 5000));
        // The welcome view is found by the resource name lib_welcome in the app's own package,
        // inside the latest toast's view. It must show the full, unmasked number.
        TextView welcome = ShadowToast.getLatestToast().getView().findViewById(RuntimeEnvironment.getApplication()
                .getResources().getIdentifier("lib_welcome", "id", RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals("13800000000", welcome.getText().toString());
        assertEquals(0, start.errors());
    }
}
