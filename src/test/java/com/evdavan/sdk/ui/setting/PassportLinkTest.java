/*
 * Links a passport account to a signed-in phone account through the game's gameBindWmPassport
 * call, then unlinks it from the account manager, checking each request path and what the screens
 * show. The server switch is set before the sign-in, because the config loaded during login
 * decides whether the passport row shows.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The game links a passport to the account; the account manager then shows it and unlinks it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PassportLinkTest {

    @Test
    public void passportIsLinkedAndUnlinked() throws Exception {
        StartScript start = StartScript.boot();
        // the config the login loads shows the account manager's passport row
        start.line("server setPassportSwitch 1");
        // The sign-in must follow the switch so that the loaded config carries it.
        SignedIn.phone(start, "13800000005");

        // The call first queries the current link, then opens the person centre on the link form.
        String out = start.line("platform gameBindWmPassport") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newThird/activityWmPassport/query"));
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        start.line("type et_account passer5");
        start.line("type etPassword secret5");
        // The link request is sent with the typed account, and the screen then shows passer5 as
        // linked.
        out = start.line("tap btn_link") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newThird/activityWmPassport/bind"));
        out = start.line("screen target/start/passport-linked.png");
        assertTrue(out, out.contains("lib_bind_account android.widget.TextView \"passer5\""));
        // On the linked screen, the button reports the linked account to the game's listener as
        // onSuccess(passer5).
        out = start.line("tap lib_change_bind");
        assertTrue(out, out.contains("callback OnBindWmPassportListener.onSuccess(passer5)"));

        start.line("platform startAccountManage");
        start.line("wait 1000");
        out = start.line("screen");
        // The manager row shows the linked account name.
        assertTrue(out, out.contains("lib_wm_passport android.widget.TextView \"passer5\""));
        // The row opens the linked screen; its button asks for confirmation, and positiveButton
        // sends the unbind.
        start.line("tap lib_rl_tortatix_pass");
        start.line("tap lib_change_bind");
        out = start.line("tap positiveButton") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newThird/activityWmPassport/unbind"));
        out = start.line("screen");
        // After the unbind, the row falls back to its "Link passport" label.
        assertTrue(out, out.contains("lib_wm_passport android.widget.TextView \"Link passport\""));
        assertEquals(0, start.errors());
    }
}
