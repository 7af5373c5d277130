/*
 * Tests the security lock after a phone login. The dynamic code the SDK returns for a fixed time
 * is compared with the script server's TOTP for the same user id and time, and again one 30-second
 * step later. Next the lock is switched on and read back. Last, unlock is tried with the server's
 * code for the current clock and then with a code that differs from it.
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
 * The security lock. The dynamic code the SDK computes is the TOTP the server computes from
 * the same key; the lock switched on shows in the lock info; the current code unlocks, another not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteSecurityLockTest {

    @Test
    public void dynamicCodeMatchesTheServersAndUnlocks() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.phoneLogin(start, "13800000000");
        long userId = CorePlatform.getInstance().getCurrentAccount(RuntimeEnvironment.getApplication()).getUserId();

        // A fixed instant in seconds, so the SDK and the server compute for the same time step
        // whenever the test runs.
        long at = 1797000000L;
        String out = LiteGame.until(start, "call EvdavanPlatformLite fetchUnlockDynamicCode 1 " + at, "callback EvdavanResponseCallback.");
        // The first fetch must query the server's standard time.
        assertTrue(out, out.contains("/securityLock/standardTime/query"));
        // The pattern takes exactly six digits between onSuccess's parentheses.
        String code = LiteGame.find(out, "callback EvdavanResponseCallback.onSuccess\\((\\d{6})\\)");
        assertTrue(start.line("server totpFor " + userId + " " + at).contains("= " + code));
        // the next 30 s step gives the server's next code (the key cached now)
        out = start.line("call EvdavanPlatformLite fetchUnlockDynamicCode 1 " + (at + 30));
        // Read straight from the single call's output with no wait afterwards, so this result must
        // be printed before the call returns.
        String next = LiteGame.find(out, "callback EvdavanResponseCallback.onSuccess\\((\\d{6})\\)");
        assertTrue(start.line("server totpFor " + userId + " " + (at + 30)).contains("= " + next));

        out = LiteGame.until(start, "call EvdavanPlatformLite updateUserLockSwitch 1", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess(null)"));
        out = LiteGame.until(start, "call EvdavanPlatformLite queryLocksInfo 1", "callback EvdavanResponseCallback.");
        // Only the opening of the lock info is checked: lockSwitch must read 1 after the switch
        // call.
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess({\"lockSwitch\":1"));

        // Unlike the fixed instant above, unlock uses the live clock, so the server's code is
        // taken for the current time in seconds.
        String now = LiteGame.find(start.line("server totpFor " + userId + " " + System.currentTimeMillis() / 1000), "= (\\d{6})");
        // The empty quoted string fills the last argument.
        out = LiteGame.until(start, "call EvdavanPlatformLite unlockWithMethod 1 " + now + " 1 ''", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("POST /securityLock/unlock {"));
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess({})"));
        // Same choice: 000000, or 111111 when the current code is 000000.
        String wrong = now.equals("000000") ? "111111" : "000000";
        out = LiteGame.until(start, "call EvdavanPlatformLite unlockWithMethod 1 " + wrong + " 1 ''", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onFail(1, wrong dynamic code)"));
        assertEquals(0, start.errors());
    }
}
