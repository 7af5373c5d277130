/*
 * After a phone login, changes the nickname through EvdavanPlatformLite and then fetches the user
 * info. The new name is checked both in the locally held account and in the JSON the server
 * returns.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.CorePlatform;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The nickname changed, then the user info fetched.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteNicknameTest {

    @Test
    public void nicknameChangedAndUserInfoFetched() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.phoneLogin(start, "13800000000");

        // The trailing false is a second argument to the call; with it, the call still posts
        // changeNickName and reports code 0.
        String out = LiteGame.until(start, "call EvdavanPlatformLite updateNickName NeoHero false", "callback OnAccountInfoUpdateListener.");
        assertTrue(out, out.contains("POST /m/newApi/changeNickName {"));
        assertTrue(out, out.contains("callback OnAccountInfoUpdateListener.onComplete(0)"));
        // The local account is checked before getUserInfo runs, so the new nick must be stored
        // without another fetch.
        assertEquals("NeoHero", CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getNick());

        out = LiteGame.until(start, "call EvdavanPlatformLite getUserInfo", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("POST /m/newApi/getUserInfo {"));
        // The prefix pins userId 10001 for the phone login in this script and reads back the
        // nickname just set.
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess({\"userId\":10001,\"nickname\":\"NeoHero\""));
        assertEquals(0, start.errors());
    }
}
