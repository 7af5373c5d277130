/*
 * Gives the setting tests a current account to work on, either by driving the login screens with a
 * phone code or by calling the password login directly. Both paths leave the account where
 * CorePlatform.getCurrentAccount reads it, which the tests rely on afterwards.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in account for the account-centre jobs: a phone account through the game's login and
 * the phone-code screens, as the README's start does it.
 */
final class SignedIn {
    /**
     * Only static helpers; never instantiated.
     */
    private SignedIn() {
    }

    /**
     * Drives the game's login screens with a phone number and its code, and returns the account
     * the login made current; the assertion fails the calling test if the login does not report
     * finishLoginProgress(1).
     */
    static Account phone(StartScript start, String cellphone) throws Exception {
        start.line("platform loginForGame false");
        start.line("wait 1000");
        // The protocol box is ticked before the number is typed and next is tapped.
        start.line("tap lib_cb_user_protocol");
        start.line("type lib_account " + cellphone);
        start.line("tap lib_next");
        start.line("wait 1000");
        // The code comes from the server's record for this number, and typing it completes the
        // login without a further tap; the 1500 ms wait covers that finish.
        String out = start.line("type edit_text_view " + AppHost.platformServer.captchaFor(cellphone))
                + start.line("wait 1500");
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        // Read after the login reports done, so it is the account just signed in.
        return CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication());
    }

    /**
     * A user name and password account (it has no phone), signed in through the SDK's own
     * password-login call and kept as the current account as the login task keeps it.
     */
    static Account password(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // No screen is used; the downloader's result holds the account the server returned.
        BaseResult2<Account> result = new OpenApiDownloader(context).loginWithPassword(username, password);
        Account account = result.getResult();
        // Storing the account as current lets later platform calls see it as the signed-in user.
        AccountManager.getInstance().updateCurrentAccount(context, account);
        return account;
    }
}
