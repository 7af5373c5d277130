/*
 * Opens the account centre through the game's startAccountHome call for a freshly signed-in phone
 * account. It checks the UID header against that account's user id, then visits Devices, Account
 * manager and Real name in turn, each recognised by a view id in the screen dump. The first two
 * are left with back, so every tap starts from the centre's menu.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The game opens the account centre; it shows the account's UID and fetches the device
 * list, and its menu rows open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountHomeTest {

    @Test
    public void accountHomeShowsUidAndOpensItsScreens() throws Exception {
        StartScript start = StartScript.boot();
        // The returned Account is kept so its user id can be compared with the UID shown.
        Account account = SignedIn.phone(start, "13800000001");

        String out = start.line("platform startAccountHome") + start.line("wait 1000");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        // The device list is requested as the centre opens, so its path appears in the same output
        // as the activity start.
        assertTrue(out, out.contains("/m/newApi/getOnLineDevices"));
        out = start.line("screen target/start/account-home.png");
        // The UID comes from the account SignedIn.phone returned, so a mismatch means the centre
        // shows some other account.
        assertTrue(out, out.contains("UID: " + account.getUserId()));

        start.line("tap Devices");
        start.line("wait 1000");
        out = start.line("screen");
        // The wait lets the device list load before the dump is searched for its view.
        assertTrue(out, out.contains("lib_login_device_manage_list_view"));
        start.line("back");
        start.line("tap 'Account manager'");
        out = start.line("screen");
        assertTrue(out, out.contains("lib_rl_nickname"));
        start.line("back");
        // no identification on record: the real-name row opens the entry screen, the user stays signed in
        start.line("tap 'Real name'");
        out = start.line("screen");
        assertTrue(out, out.contains("etRealNameInput"));
        // Opening the entry screen must not sign the user out: the current account is still
        // non-null.
        assertNotNull(CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
