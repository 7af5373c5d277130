/*
 * Boots the app with no one logged in, calls payment, and expects the log-in toast, no pay
 * activity, and no logged errors.
 */
package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The game asks to pay before anyone logged in: the code's toast, no pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayBeforeLoginTest {

    @Test
    public void paymentBeforeLogin() throws Exception {
        StartScript start = StartScript.boot();
        String out = start.line("platform payment '{\"goodId\":\"g1\",\"price\":600}'");
        assertTrue(out, out.contains("toast Please log in first."));
        // The prefix "start com.evdavan.pay" matches any activity in the pay packages, so neither
        // OrderActivity nor PayActivity may start.
        assertTrue(out, !out.contains("start com.evdavan.pay"));
        assertEquals(0, start.errors());
    }
}
