/*
 * Runs the pay simulator in QR mode against the server. The first order polls until the Alipay QR
 * text appears, then stays unpaid through six seconds of /m/newPay/orderStatus polling, and
 * reaches code 2 only after the server marks order 900001 paid. Two more orders then take the
 * coins route: one with 300 coins, which shows the shortfall, and one with 1000 coins, which the
 * balance covers and which ends paid. Each order is opened by its own payment call after the
 * previous one closed.
 */
package com.evdavan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The PC/QR pay simulator in QR mode: the pay types, the Alipay QR code and its polling,
 * unpaid until the server marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaySimulatorTest {

    private static final String ORDER = "platform payment '{\"goodId\":\"g1\",\"goodInfo\":\"60 gems\",\"price\":600,\"orderNo\":\"app2\"}'";

    @Test
    public void qrCodeSimulator() throws Exception {
        StartScript start = StartScript.boot();
        long userId = Logins.password(start, "simulator@pay.test", "secret1").getUserId();
        start.line("platform setRoleAndServer r1 'Role One' 3 S3");
        // QR mode is switched on before the payment call, so the order screen shows the
        // simulator's pay types.
        start.line("platform setQRCodePayMode true");
        String out = start.line(ORDER);
        assertTrue(out, out.contains("start com.evdavan.pay.ui.OrderActivity"));
        out = start.line("screen target/pay/simulator-types.png");
        // role_name_value shows the role name set by setRoleAndServer, so the role must be set
        // before the order.
        assertTrue(out, out.contains("role_name_value android.widget.TextView \"Role One\"") && out.contains("pay_type_icon"));

        // a user looks before tapping: taps under 500 ms apart count as one (ClickGuard)
        start.line("wait 600");
        out = start.line("tap next") + start.line("wait 600");
        // the QR code shows once the server has answered
        for (int i = 0; i < 25 && !out.contains("Scan the code with Alipay to pay"); i++) {
            out += start.line("wait 200") + start.line("screen target/pay/simulator-qr.png");
        }
        assertTrue(out, out.contains("/m/newPay/qrCodeString") && out.contains("Scan the code with Alipay to pay"));
        // Six seconds give the simulator time to poll the order status at least once; the order is
        // still unpaid, so no result may reach the game.
        out = start.line("wait 6000");
        assertTrue(out, out.contains("/m/newPay/orderStatus"));
        assertTrue(out, !out.contains("finishPayProcess"));

        start.line("server setOrderPaid 900001");
        out = start.line("wait 6000");
        // one result per order, the one the simulator reached, and its event
        assertTrue(out, out.contains("callback OnPayProcessListener.finishPayProcess(2)") && !out.contains("finishPayProcess(-1)")
                && out.contains("\"monitorEvdavanPaySuccess\"") && !out.contains("monitorEvdavanPayCancel"));

        // coins: not enough, then enough
        start.line("server setCoins " + userId + " 300");
        start.line("wait 600");
        start.line(ORDER);
        start.line("wait 600");
        start.line("tap pay_type_icon"); // the icon on top: the last pay type, coins
        start.line("wait 600");
        start.line("tap next");
        out = start.line("wait 600") + start.line("screen target/pay/simulator-coins-short.png");
        // A balance of 300 appears as 3.00 coins, the same hundredths as a price of 600 shown as
        // 6.00.
        assertTrue(out, out.contains("Not enough coins for this order") && out.contains("3.00 coins"));
        // The short order is closed before the balance is raised, so the next payment call opens a
        // fresh simulator.
        start.line("tap simulator_close");
        start.line("server setCoins " + userId + " 1000");
        start.line("wait 600");
        start.line(ORDER);
        start.line("wait 600");
        start.line("tap pay_type_icon"); // the icon on top: the last pay type, coins
        start.line("wait 600");
        start.line("tap next");
        out = start.line("wait 600") + start.line("screen target/pay/simulator-coins.png");
        assertTrue(out, out.contains("Your coin balance covers this order"));
        // pay_confirm spends the coins directly; no server step is needed before the paid code
        // arrives.
        out = start.line("tap pay_confirm") + start.line("wait 600");
        assertTrue(out, out.contains("callback OnPayProcessListener.finishPayProcess(2)"));
        assertEquals(0, start.errors());
    }
}
