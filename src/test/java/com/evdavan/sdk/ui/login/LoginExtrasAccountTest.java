/*
 * Runs the saved-account flows in one script. Two passport logins leave two saved accounts, and
 * loginForGame false then opens the picker, which shows the last account and lists both. Picking
 * alice validates her saved token, and loginForGame true then logs in with no page. Once the
 * server revokes alice's tokens, the same call opens the picker instead. Last, deleting an account
 * from the list and confirming leaves exactly one of the two.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The saved-account picker (pick, delete), auto login by the saved token and a
 * token the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasAccountTest {

    /**
     * Logs in through the passport page, as the game's doTortatixLogin opens it.
     */
    static String passportLogin(StartScript start, String user, String password) throws Exception {
        // doTortatixLogin must start ActivityLogin, or the typing below has no fields to reach.
        String out = start.line("platform doTortatixLogin");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityLogin"));
        start.line("type lib_email " + user);
        start.line("type etPassword " + password);
        // The 800 wait lets the login finish; callers look for finishLoginProgress(1) in the
        // returned text.
        return start.line("tap lib_login_button") + start.line("wait 800");
    }

    @Test
    public void savedAccountPickedDeletedAndAutoLogin() throws Exception {
        StartScript start = StartScript.boot();
        assertTrue(passportLogin(start, "alice", "secret1").contains("finishLoginProgress(1)"));
        // Logging out after each login lets the next passport login run; both accounts then show
        // in the picker.
        start.line("platform logoutAccount");
        assertTrue(passportLogin(start, "bob", "secret2").contains("finishLoginProgress(1)"));
        start.line("platform logoutAccount");

        // the picker shows the last account and lists both
        String out = start.line("platform loginForGame false") + start.line("wait 300");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        out = start.line("screen");
        // bob, the last one to log in, is the account shown.
        assertTrue(out, out.contains("lib_name android.widget.TextView \"bob\""));
        start.line("tap lib_selected_account_layout");
        out = start.line("screen");
        assertTrue(out, out.contains("\"alice\"") && out.contains("lib_account_add"));

        // pick alice and log in with her saved token
        start.line("tap alice");
        out = start.line("tap lib_login_layout") + start.line("wait 800");
        // The validate request must carry userId 10002, the id expected for the picked account.
        assertTrue(out, out.contains("POST /openApi/sdkValidate") && out.contains("userId=10002"));
        assertTrue(out, out.contains("finishLoginProgress(1)"));

        // the game starts again: auto login by the saved token, no page
        out = start.line("platform loginForGame true") + start.line("wait 800");
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        // No login activity may start: the saved token alone must finish the login.
        assertFalse(out, out.contains("start com.evdavan.sdk.ui.login"));

        // the server refuses the token: the login page opens
        start.line("server revokeTokens alice");
        // Same call as before; only the revoked token differs, so now the picker opens and no
        // login finishes.
        out = start.line("platform loginForGame true") + start.line("wait 800");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        assertFalse(out, out.contains("finishLoginProgress(1)"));

        // delete an account from the list: one of the two rows goes, the other stays
        start.line("tap lib_selected_account_layout");
        start.line("tap lib_delete");
        out = start.line("screen");
        assertTrue(out, out.contains("from this device?"));
        start.line("tap positiveButton");
        out = start.line("screen");
        // Only the text after the last PopupWindow is the account list, so rows from earlier
        // output do not count.
        String list = out.substring(out.lastIndexOf("PopupWindow"));
        // The != between the two contains checks holds only when exactly one of the two names
        // remains.
        assertTrue(out, list.contains("\"alice\"") != list.contains("\"bob\"") && list.contains("lib_account_add"));
        assertEquals(0, start.errors());
    }
}
