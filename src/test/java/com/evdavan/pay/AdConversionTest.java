/*
 * Drives one coins purchase through the scripted app and checks everything a paid order sets off.
 * The game's pay listener gets code 2, the dfga collector records a monitorEvdavanPaySuccess
 * event, the client calls /m/cashier/adCallback/confirm, and both the juliang and tengxun
 * reporters log a purchase for adId 900001. The same boot then asks adCallbackConfirm about that
 * ad id and about 42, which has no order. Every line acts on one running app, so the order
 * matters: login, balance, payment call, the taps, then the queries.
 */
package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * After a paid order, monitorEvdavanPaySuccess and the ad conversion report through the
 * confirm request to the reporters; the game's adCallbackConfirm for that order and for one the
 * server doesn't hold.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdConversionTest {

    @Test
    public void paidOrderReported() throws Exception {
        StartScript start = StartScript.boot();
        long userId = Logins.password(start, "conversion@pay.test", "secret1").getUserId();
        // The balance is set before the payment call so the coins path has enough to cover the
        // price of 600.
        start.line("server setCoins " + userId + " 1000");
        start.line("platform payment '{\"goodId\":\"g1\",\"goodInfo\":\"60 gems\",\"price\":600,\"orderNo\":\"app3\"}'");
        // The waits let the order screen open and keep taps apart; taps less than 500 ms apart
        // count as one.
        start.line("wait 600");
        start.line("tap 虎币");
        start.line("tap btnConfirm");
        start.line("wait 600");
        // Both outputs are joined so the asserts below see the log of the confirming tap and of
        // the second that follows it.
        String out = start.line("tap btnConfirm") + start.line("wait 1000");
        assertTrue(out, out.contains("callback OnPayProcessListener.finishPayProcess(2)"));
        // await is given up to 5000 ms to find the event among requests to "/", and the test fails
        // if it answers null.
        assertNotNull(AppHost.dfgaCollector.await("/", "\"monitorEvdavanPaySuccess\"", 5000));
        assertTrue(out, out.contains("/m/cashier/adCallback/confirm"));
        assertTrue(out, out.contains("[juliang-reporter] purchase adId=900001") && out.contains("[tengxun-reporter] purchase adId=900001"));

        // Each count of 1 matches the single purchase that reporter logged for ad 900001 above.
        out = start.line("platform adCallbackConfirm 900001") + start.line("wait 600");
        assertTrue(out, out.contains("callback OnAdCallbackConfirmListener.onSuccess(") && out.contains("\"juliang\":1") && out.contains("\"tengxun\":1"));
        // Ad id 42 has no order on the server, so the listener's onFail gets code 1 with "no such
        // order".
        out = start.line("platform adCallbackConfirm 42") + start.line("wait 600");
        assertTrue(out, out.contains("callback OnAdCallbackConfirmListener.onFail(1, no such order)"));
        // Like every script test here, it passes only if the run logged no errors.
        assertEquals(0, start.errors());
    }
}
