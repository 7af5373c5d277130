/*
 * Helpers that drive the two login flows through a booted StartScript, one script line at a time,
 * for tests that need a signed-in player. Both flows judge success from printed output: the login
 * callback finishLoginProgress(1) must appear in it, and password() then returns the account the
 * platform reports as current.
 */
package com.tortatix.zhuxian.start;

import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone and password logins through the start, as a player does them, for tests whose job
 * comes after a login.
 */
public final class Logins {

    private Logins() {
    }

    /** Logs 13800000000 in on the phone page with the code the platform stand-in sent. */
    public static void phone(StartScript start) throws Exception {
        start.line("platform loginForGame false");
        // The page appears only after background work, so typing waits for lib_account; waitFor
        // returns even if the view never shows, and the type line then fails with no visible view.
        waitFor(start, "lib_account");
        start.line("type lib_account 13800000000");
        start.line("tap lib_cb_user_protocol");
        start.line("tap lib_next");
        waitFor(start, "edit_text_view");
        // The printed `= code` becomes $last, which the next line types.
        start.line("server captchaFor 13800000000");
        // Both outputs are joined because the finish callback may print during the step itself or
        // only while the second runs.
        String typed = start.line("type edit_text_view $last") + start.line("wait 1000");
        assertTrue(typed, typed.contains("finishLoginProgress(1)"));
    }

    /**
     * Password login on the email page that doEvdavanLogin opens (a new email signs up with that
     * password); returns the signed-in account.
     */
    public static Account password(StartScript start, String email, String password) throws Exception {
        start.line("platform doEvdavanLogin");
        start.line("type lib_email " + email);
        start.line("type etPassword " + password);
        String out = start.line("tap lib_login_button");
        // Up to 50 waits of 200 ms each, all output appended, so the assertion sees the callback
        // however late it prints within about 10 s of the tap.
        for (int i = 0; i < 50 && !out.contains("finishLoginProgress(1)"); i++) {
            out += start.line("wait 200");
        }
        assertTrue(out, out.contains("callback OnLoginListener.finishLoginProgress(1)"));
        return CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
    }

    /** Lets background work run until the screen shows a view of that id (a page that loads first). */
    private static void waitFor(StartScript start, String id) throws Exception {
        // At most 25 checks of the screen listing, each followed by 200 ms; the loop returns
        // either way and never throws.
        for (int i = 0; i < 25 && !start.line("screen").contains(id); i++) {
            start.line("wait 200");
        }
    }
}
