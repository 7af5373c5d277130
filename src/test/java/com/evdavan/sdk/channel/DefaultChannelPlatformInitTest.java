/*
 * Starts the channel platform the way the game does. First an account is saved into the sdcard
 * account database, and the app's own account database is removed, along with the manager
 * singleton that holds it. init then asks for storage, and after the grant it reports 0, by which
 * point the account has been copied across. initAppInfo afterwards requests the config and the
 * area code list from the server.
 */
package com.evdavan.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evdavan.pay.manager.PayPathManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBConfig;
import com.evdavan.sdk.db.AccountDBManager;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The old channel platform's start through the game's calls: init asks for storage, runs the
 * account database migration and reports 0; initAppInfo then loads the app config and the game
 * list from the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DefaultChannelPlatformInitTest {

    /**
     * Prefix of the script line that calls a DefaultChannelPlatform method; the method name and
     * its arguments follow it.
     */
    private static final String CHANNEL = "call com.evdavan.sdk.channel.DefaultChannelPlatform ";
    private static final String CONFIG_PATH = "/m/newApi/initConfig";

    @Test
    public void initMigratesAndInitAppInfoLoadsTheConfig() throws Exception {
        StartScript start = StartScript.boot();
        Context context = RuntimeEnvironment.getApplication();
        // what version 2 left on the sdcard: its account database with one account
        PayPathManager.init();
        Account old = new Account();
        old.setUserId(770001);
        old.setUserName("v2player");
        old.setPlatform((short) 1);
        // This is the sdcard AccountDBManager, a different class from the imported one the
        // migration fills.
        com.evdavan.sdk.db.sdcard.AccountDBManager.getInstance(context).saveAccount(old);
        // on the new version's first start its own account database does not exist yet
        ReflectionHelpers.setStaticField(AccountDBManager.class, "instance", null);
        context.deleteDatabase(AccountDBConfig.DB_NAME);

        String asked = start.line(CHANNEL + "init") + start.line("tap 确定");
        assertTrue(asked, asked.contains("permission [android.permission.WRITE_EXTERNAL_STORAGE]"));
        // The one-second wait gives init time to finish the migration before its listener reports.
        String inited = start.line("permit grant") + start.line("wait 1000");
        assertTrue(inited, inited.contains("callback OnInitListener.initFinished(0)"));
        List<Account> migrated = AccountDBManager.getInstance(context).getAccountList();
        // A single account named v2player proves that the migration copied the sdcard account
        // once.
        assertEquals(1, migrated.size());
        assertEquals("v2player", migrated.get(0).getUserName());

        // initAppInfo takes 1 and the app key as its two arguments; the two-second wait covers
        // both requests it makes.
        String config = start.line(CHANNEL + "initAppInfo 1 zhuxianlocalappkey00000000000000") + start.line("wait 2000");
        assertTrue(config, config.contains(CONFIG_PATH));
        assertTrue(config, config.contains("/m/newApi/areaCode/list"));
        assertEquals(0, start.errors());
    }
}
