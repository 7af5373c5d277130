/*
 * Opens the order screen from the game's payment call and tries three channels in one boot,
 * replaying ORDER for each because every attempt ends the screen. The Alipay attempt is left and
 * cancelled, which gives the game 0 and the thirdPayCancel event. The WeChat attempt only shows
 * the install toast. The coins attempt shows the balance, and once the server marks order 900003
 * paid, the next confirm ends in code 2. Screenshots go under target/pay.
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
 * The order screen from the game's payment call: the stand-in's channels, Alipay answering
 * unpaid, WeChat not installed, and a coins order the server marks paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrderPayTest {

    /**
     * The price of 600 shows on screen as 6.00, as the first assert checks, so the amount is
     * counted in hundredths.
     */
    private static final String ORDER = "platform payment '{\"goodId\":\"g1\",\"goodInfo\":\"60 gems\",\"price\":600,\"orderNo\":\"app1\"}'";

    @Test
    public void orderScreen() throws Exception {
        StartScript start = StartScript.boot();
        Logins.password(start, "order@pay.test", "secret1");
        start.line("platform setRoleAndServer r1 'Role One' 3 S3");
        String out = start.line(ORDER);
        assertTrue(out, out.contains("start com.evdavan.pay.ui.OrderActivity"));
        out = start.line("wait 600") + start.line("screen target/pay/order.png");
        // The screen dump lists view ids and texts, so one string holds both the amount view and
        // the channel labels.
        assertTrue(out, out.contains("tvAmount") && out.contains("6.00") && out.contains("支付宝") && out.contains("虎币"));

        // Alipay: the order goes to the Alipay stand-in, which answers unpaid; leaving gives the game 0
        start.line("tap btnConfirm");
        // Backing out of the Alipay page brings up a prompt, and its 'Cancel payment' ends the
        // order.
        out = start.line("wait 600") + start.line("back") + start.line("tap 'Cancel payment'");
        assertNotNull(AppHost.dfgaCollector.await("/", "\"thirdPayCancel\"", 5000));
        assertTrue(out, out.contains("callback OnPayProcessListener.finishPayProcess(0)"));

        // WeChat: not installed here
        start.line("wait 600");
        // A fresh payment call is needed because the Alipay attempt closed the order screen.
        start.line(ORDER);
        start.line("wait 600");
        start.line("tap 微信支付");
        out = start.line("tap btnConfirm") + start.line("wait 600");
        assertTrue(out, out.contains("toast Please install the latest version of WeChat"));
        start.line("back");
        // Leaving the same way as the Alipay attempt closes this order before the coins attempt
        // opens a new one.
        start.line("tap 'Cancel payment'");

        // coins: the order the server marks paid ends in the paid code
        start.line("wait 600");
        start.line(ORDER);
        start.line("wait 600");
        start.line("tap 虎币");
        start.line("tap btnConfirm");
        out = start.line("wait 600") + start.line("screen target/pay/coins-confirm.png");
        assertTrue(out, out.contains("tvEvdavanCoinsBalance"));
        // The order is marked paid between the two confirms, so the second confirm is the one that
        // reports paid.
        start.line("server setOrderPaid 900003");
        out = start.line("tap btnConfirm") + start.line("wait 600");
        // Code 2 is the paid result, the same one the ad conversion and simulator tests expect.
        assertTrue(out, out.contains("callback OnPayProcessListener.finishPayProcess(2)"));
        assertEquals(0, start.errors());
    }
}
