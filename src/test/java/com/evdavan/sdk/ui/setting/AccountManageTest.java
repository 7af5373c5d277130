/*
 * Checks the account manager for a phone account signed in with its own number. The nickname
 * starts as that number and the phone shows masked. The avatar row answers only with a toast. The
 * nickname screen refuses an empty name before any request is made, and it saves a new one both on
 * the screen and in the current account.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The account manager; the nickname screen refuses an empty nickname and keeps a new one
 * on the screen and in the saved account; the avatar row answers with its tip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountManageTest {

    @Test
    public void nicknameChangeIsKept() throws Exception {
        StartScript start = StartScript.boot();
        // The number given here is what the nickname and the masked phone checks below expect.
        SignedIn.phone(start, "13800000002");

        String out = start.line("platform startAccountManage") + start.line("wait 1000");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        out = start.line("screen target/start/account-manage.png");
        assertTrue(out, out.contains("lib_nickname android.widget.TextView \"13800000002\""));
        // The mask keeps the first three and the last four digits: 13800000002 shows as
        // 138****0002.
        assertTrue(out, out.contains("lib_phone_number android.widget.TextView \"138****0002\""));

        out = start.line("tap lib_rl_avatar");
        // The avatar row opens nothing and only shows its tip.
        assertTrue(out, out.contains("toast The avatar is changed in the game"));

        start.line("tap lib_rl_nickname");
        // Typing '' clears the field, so the confirm sees an empty nickname.
        start.line("type lib_nick ''");
        out = start.line("tap lib_confirm");
        assertTrue(out, out.contains("toast The nickname can't be empty"));
        // The empty check runs before the request, so the changeNickName path must be absent from
        // this output.
        assertTrue(out, !out.contains("/m/newApi/changeNickName"));

        start.line("type lib_nick Moonblade");
        // The wait lets the request return before the toast and the screen are checked.
        out = start.line("tap lib_confirm") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newApi/changeNickName"));
        assertTrue(out, out.contains("toast Nickname saved"));
        out = start.line("screen target/start/account-manage-nick.png");
        assertTrue(out, out.contains("lib_nickname android.widget.TextView \"Moonblade\""));
        // Reading the account back from CorePlatform shows that the new name was stored, not only
        // shown.
        assertEquals("Moonblade", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getNick());
        assertEquals(0, start.errors());
    }
}
