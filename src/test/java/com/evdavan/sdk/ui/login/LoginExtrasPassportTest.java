/*
 * Arms the server with a list of login options and a slider captcha tied to ticket t1, then opens
 * the login page and goes to the passport page. After the name and password are sent, the slider
 * web page appears. The script then plays that page's messages by hand: it asks for the init data
 * and reports the slider finished. The login request must carry the ticket and code, and the login
 * must finish with 1.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The passport login from the login page's TortaTix button, with the slider
 * captcha the server asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasPassportTest {

    @Test
    public void passportLoginWithSliderCaptcha() throws Exception {
        StartScript start = StartScript.boot();
        // The options list decides which buttons the page shows. Under this list,
        // lib_other_login_1 opens the passport page, as the title check below confirms.
        start.line("server setLoginOptions 93,13,1,2,19");
        // Ticket t1 is what the slider page must read back in its init data and report as solved.
        start.line("server requireSliderCaptcha t1");
        String out = start.line("platform loginForGame false") + start.line("wait 300");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        start.line("tap lib_cb_user_protocol");
        out = start.line("tap lib_other_login_1");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityLogin"));
        out = start.line("screen");
        assertTrue(out, out.contains("lib_middle android.widget.TextView \"Tortatix passport\""));

        start.line("type lib_email carol");
        start.line("type etPassword secret3");
        start.line("tap lib_login_button");
        // Besides the listing, this line writes a picture to target/start/passport-slider.png. The
        // web view on top is the slider page the login tap asked for.
        out = start.line("screen target/start/passport-slider.png");
        assertTrue(out, out.contains("lib_webview android.webkit.WebView"));

        // the slider page asks for its data, then reports the slider solved
        out = start.line("page '{\"type\":\"getInitData\",\"callback\":\"cb1\"}'");
        assertTrue(out, out.contains("\"captchaTicket\":\"t1\""));
        // Reports the slider solved with ticket t1 and code ec42. The wait gives the login request
        // time to go out.
        out = start.line("page '{\"type\":\"verifyFinish\",\"data\":{\"ticket\":\"t1\",\"ecCode\":\"ec42\"}}'")
                + start.line("wait 800");
        // The login request joins both values as "t1;ec42" in randimg.
        assertTrue(out, out.contains("randimg=t1;ec42"));
        assertTrue(out, out.contains("POST /openApi/third/pwNativeLogin"));
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
