/*
 * Sets the login options so the page shows four third-party buttons, then taps each. The first tap
 * brings a consent dialog and then a failure toast. The next two fail with toasts and no dialog.
 * The last reports its app as not installed, yet a scripted `wechat login` answer delivered into
 * WXEntryActivity sends the code to the server and finishes the login with 1.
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
 * Third-party login from the login page. QQ, Weibo and TapTap end at their
 * stand-ins' "not available"; WeChat's answer, delivered into the app's WXEntryActivity, logs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasThirdPartyTest {

    @Test
    public void thirdPartyLogins() throws Exception {
        StartScript start = StartScript.boot();
        // The options list sets which button is which. Under it, buttons 1 to 4 are the four
        // tapped below.
        start.line("server setLoginOptions 13,1,2,19");
        start.line("platform loginForGame false");
        start.line("wait 300");
        start.line("tap lib_cb_user_protocol");

        // QQ first: the sensitive-information consent, then the QQ stand-in
        start.line("tap lib_other_login_2");
        String out = start.line("screen");
        assertTrue(out, out.contains("Third-party login"));
        out = start.line("tap positiveButton") + start.line("wait 300");
        assertTrue(out, out.contains("toast Login failed: QQ stand-in"));
        // No consent step comes before the next two buttons.
        out = start.line("tap lib_other_login_3") + start.line("wait 300");
        assertTrue(out, out.contains("toast Weibo is not available"));
        out = start.line("tap lib_other_login_4") + start.line("wait 300");
        assertTrue(out, out.contains("toast Login failed: TapTap is not available"));

        // WeChat: the auth request, then WeChat's answer with its code
        out = start.line("tap lib_other_login_1");
        assertTrue(out, out.contains("toast WeChat is not installed"));
        // Delivers an answer with 0, code123 and st1. The code must reach the server as
        // weixinCode, and the login must finish with 1.
        out = start.line("wechat login 0 code123 st1") + start.line("wait 800");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.WXEntryActivity"));
        assertTrue(out, out.contains("POST /openApi/third/weixinNativeLogin") && out.contains("weixinCode=code123"));
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
