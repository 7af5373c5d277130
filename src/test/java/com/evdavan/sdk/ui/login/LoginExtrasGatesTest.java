/*
 * Walks one booted app through each login gate in turn. Each gate is first armed on the server
 * with `gateNextLogin`, and then a passport login runs through
 * LoginExtrasAccountTest.passportLogin. Every step sends a script line to the one shared
 * StartScript and checks the text it printed, so the sections depend on each other. Each gate ends
 * with a logout or a back, so the next login starts with no account open. The second-factor
 * section relies on the phone number bound in the bind-phone section before it.
 */
package com.evdavan.sdk.ui.login;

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
 * The gates the server puts before a login, each asked once by the stand-in
 * (`server gateNextLogin`): real name, age-limit tips, face, bind phone, second factor, terms.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasGatesTest {

    /**
     * Arms the gate before logging in, so this login is the one that meets it. The password is
     * built from the user name, so "dave" logs in with "pw-dave". Returns what the login printed,
     * for the caller to check.
     */
    private static String gatedLogin(StartScript start, String gate, String user) throws Exception {
        start.line("server gateNextLogin " + gate);
        return LoginExtrasAccountTest.passportLogin(start, user, "pw-" + user);
    }

    @Test
    public void eachGateOnce() throws Exception {
        StartScript start = StartScript.boot();

        // 12102: real name before the login ends
        String out = gatedLogin(start, "12102", "dave");
        // The real-name page opens while the login is held, before any finish callback has been
        // printed.
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityRealName"));
        start.line("type lib_real_name_input_edit_text Dave");
        start.line("type lib_ID_number_input_edit_text 110101199001011234");
        // The tap and the wait are joined, so the request and the callback printed during the wait
        // both land in the checked text.
        out = start.line("tap lib_real_name_authenticate_confirm_button") + start.line("wait 500");
        assertTrue(out, out.contains("POST /openApi/validateUserIdentification") && out.contains("finishLoginProgress(1)"));
        // Leaves no account logged in, so the next gated login starts from the login page.
        start.line("platform logoutAccount");

        // 12103: the age-limit tips
        out = gatedLogin(start, "12103", "erin") + start.line("screen");
        assertTrue(out, out.contains("lib_textview android.widget.TextView \"under the age limit"));
        out = start.line("tap lib_btn_cancel");
        // Cancel on the tips closes the container activity. The back that follows clears the way
        // for the next gated login.
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.ActivityContainer"));
        start.line("back");

        // 12104: the face terms, then the face stand-in, which is not available: back to the login page
        out = gatedLogin(start, "12104", "frank") + start.line("screen");
        assertTrue(out, out.contains("btn_positive android.widget.Button \"Agree\""));
        // Agreeing leads back to the login page, not to a finished login; the next two assertions
        // check both halves of that.
        out = start.line("tap btn_positive") + start.line("wait 500");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        assertTrue(out, !out.contains("finishLoginProgress(1)"));
        start.line("back");

        // 12108: bind a phone, with its code and the real name
        out = gatedLogin(start, "12108", "gina") + start.line("screen");
        assertTrue(out, out.contains("lib_middle android.widget.TextView \"Bind a phone number\""));
        start.line("type lib_bind_account 13900000001");
        start.line("tap lib_confirm");
        start.line("wait 300");
        // The code is read from AppHost.platformServer for this number, so the test never depends
        // on a fixed code.
        start.line("type etAuthCode " + AppHost.platformServer.captchaFor("13900000001"));
        start.line("type etRealNameInput Gina");
        start.line("type etIDNumberInput 110101199202021234");
        out = start.line("tap btnConfirm") + start.line("wait 500");
        // The merge request carries the binding, and only after it does the login finish with 1.
        assertTrue(out, out.contains("POST /openApi/third/account/merge") && out.contains("finishLoginProgress(1)"));
        start.line("platform logoutAccount");

        // 12107: the second factor by SMS to the phone just bound
        out = gatedLogin(start, "12107", "gina") + start.line("screen");
        assertTrue(out, out.contains("tv_cellphone_tips"));
        start.line("tap btn_send");
        start.line("wait 300");
        // The code is read for the number bound above, the same one the SMS went to.
        start.line("type et_authcode " + AppHost.platformServer.captchaFor("13900000001"));
        out = start.line("tap btn_confirm") + start.line("wait 500");
        assertTrue(out, out.contains("POST /openApi/secureAuth/validatePhoneCaptcha") && out.contains("finishLoginProgress(1)"));

        // the terms (privacyAgreement 2) at the next token check: disagree shows the second tips,
        // a second disagree leaves
        start.line("server gateNextLogin privacyAgreement");
        // This gate is met at a token login with loginForGame true, not through passportLogin. The
        // three outputs are joined so the terms page's listing is in the checked text.
        out = start.line("platform loginForGame true") + start.line("wait 500") + start.line("screen");
        assertTrue(out, out.contains("lib_serveTerms_disagreeButton"));
        start.line("tap lib_serveTerms_disagreeButton");
        out = start.line("screen");
        // The second tips are recognised only by the start of their text.
        assertTrue(out, out.contains("lib_content android.widget.TextView \"如您不同意"));
        out = start.line("tap lib_serveTerms_disagreeButton");
        // The second disagree closes the person-center activity and leaves the login.
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        assertEquals(0, start.errors());
    }
}
