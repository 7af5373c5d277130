/*
 * Signs in with a phone number, opens the account manager through the platform's
 * startAccountManage, and checks the nickname and the masked phone it shows along with the avatar
 * row's toast. An empty nickname must be refused before any changeNickName request, and a new
 * nickname must reach both the screen and the stored current account. The test then signs in with
 * a password account that has no phone and clears the saved secure score through AccountManager.
 * It binds a phone using the captcha the server issued for that number and checks the bound
 * message and the saved phone.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AccountManager;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The account manager; the nickname screen refuses an empty nickname and keeps a new one
 * on the screen and in the saved account; the avatar row answers with its tip. The phone row of
 * an account without a phone binds one, also when the saved account has no secure score.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountManageTest {

    @Test
    public void nicknameChangeIsKept() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000002");

        String out = start.line("platform startAccountManage") + start.line("wait 1000");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        out = start.line("screen target/start/account-manage.png");
        assertTrue(out, out.contains("lib_nickname android.widget.TextView \"13800000002\""));
        // The middle four digits are masked: 13800000002 shows as 138****0002.
        assertTrue(out, out.contains("lib_phone_number android.widget.TextView \"138****0002\""));

        out = start.line("tap lib_rl_avatar");
        assertTrue(out, out.contains("toast The avatar is changed in the game"));

        start.line("tap lib_rl_nickname");
        start.line("type lib_nick ''");
        out = start.line("tap lib_confirm");
        assertTrue(out, out.contains("toast The nickname can't be empty"));
        // No request to the endpoint appears in this step's output, so the refusal comes before
        // any network call.
        assertTrue(out, !out.contains("/m/newApi/changeNickName"));

        start.line("type lib_nick Moonblade");
        out = start.line("tap lib_confirm") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newApi/changeNickName"));
        assertTrue(out, out.contains("toast Nickname saved"));
        out = start.line("screen target/start/account-manage-nick.png");
        assertTrue(out, out.contains("lib_nickname android.widget.TextView \"Moonblade\""));
        // Read back through CorePlatform, so the new nickname must be in the stored current
        // account and not only on the screen.
        assertEquals("Moonblade", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getNick());

        // an account without a phone, saved without a secure score, binds one from the phone row
        start.line("back");
        SignedIn.password("drifter", "secret2");
        start.line("wait 1000");
        start.line("platform startAccountManage");
        start.line("wait 1000");
        Context context = RuntimeEnvironment.getApplication();
        // The current account is read, its secure score is set to null and it is written back, so
        // the phone bind runs with a saved account that has none.
        Account saved = CorePlatform.getInstance().getCurrentAccount(context);
        saved.setSecureScore(null);
        AccountManager.getInstance().updateCurrentAccount(context, saved);
        start.line("tap lib_rl_phone_number");
        start.line("type lib_bind_account 13900000002");
        start.line("tap lib_confirm");
        start.line("wait 1000");
        // The captcha the server holds for that number is typed into the code field. The wait then
        // lets the bind finish before the screen is listed.
        out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor("13900000002"))
                + start.line("wait 1000") + start.line("screen target/start/account-manage-bound.png");
        assertTrue(out, out.contains("Your account is bound to this phone"));
        assertEquals("13900000002", CorePlatform.getInstance().getCurrentAccount(context).getPhone());
        assertEquals(0, start.errors());
    }
}
