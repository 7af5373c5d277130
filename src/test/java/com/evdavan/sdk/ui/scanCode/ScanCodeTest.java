/*
 * Drives one scripted session through StartScript: it boots, signs in by phone, leaves an order
 * unpaid, and then feeds the scan screen a plain word, a PC-login code and a charge code. Each
 * start.line call returns the text its step prints, and the assertions search that text. Several
 * calls are joined so that one check covers a whole sequence. The steps share the booted state, so
 * their order matters: the order placed first stays unpaid for the charge code, and the scan
 * screen must be opened again after the login confirmation closes it.
 */
package com.evdavan.sdk.ui.scanCode;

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
 * The game's startScanCode with the camera permission granted opens the scan screen; a code
 * that is no QR-check link is refused, a PC-login code goes to the confirmation and is submitted,
 * a charge code goes to the pay screen, and validateQrCode hands a charge code to its listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScanCodeTest {

    /**
     * Prefix of every code the scan screen accepts. Both the validateQrCode call and the second
     * scan append the same charge path to it, so they send the same code, with orderId 900001.
     */
    private static final String QR = "https://user.account.example/qr/qrCheck";

    @Test
    public void scanCode() throws Exception {
        StartScript start = StartScript.boot();
        Logins.phone(start);
        // an order of the user, left unpaid (the charge code below holds its pay url)
        start.line("platform payment '{\"goodId\":\"g1\",\"goodInfo\":\"60 gems\",\"price\":600,\"orderNo\":\"app1\"}'");
        // Each wait lets the pay screen settle before the next tap, back or cancel.
        start.line("wait 600");
        start.line("tap btnConfirm");
        start.line("wait 600");
        start.line("back");
        start.line("tap 'Cancel payment'");
        start.line("wait 600");

        // The confirm tap and the permission grant come before the wait, so the scan activity and
        // its barcode_scanner view are up before the screenshot is taken.
        String out = start.line("platform startScanCode") + start.line("tap 确定") + start.line("permit grant")
                + start.line("wait 500") + start.line("screen target/scan/scan.png");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.scanCode.ScanCodeActivity") && out.contains("barcode_scanner"));

        // "hello" lacks the QR-check prefix, so the screen refuses it with a dialog.
        out = start.line("scan hello") + start.line("wait 300") + start.line("screen");
        assertTrue(out, out.contains("This code is not a login or charge code"));
        // Dismissing the dialog returns to the scanner so it can take the next code.
        start.line("tap positiveButton");

        // the login code a PC of game 1 shows
        start.line("server showQROnPC 1");
        // The confirmation must name game 1, the id given to showQROnPC.
        out = start.line("scan '$last'") + start.line("wait 500") + start.line("screen target/scan/pc-login.png");
        assertTrue(out, out.contains("lib_login_game_name android.widget.TextView \"Log in to game 1 on PC\""));
        // Tapping the confirmation submits the login and finishes the scan activity, which is why
        // startScanCode is called again for the charge code.
        out = start.line("tap lib_login_layout") + start.line("wait 500");
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.scanCode.ScanCodeActivity"));

        // validateQrCode checks a code without the camera; the listener's success callback must
        // carry orderId 900001 from the query string.
        out = start.line("platform validateQrCode '" + QR + "/m/charge/order?orderId=900001'") + start.line("wait 500");
        assertTrue(out, out.contains("callback OnQrCodeValidateListener.onValidateSuccess(") && out.contains("\"orderId\":900001"));

        // The longer 1500 ms wait covers the move from the scan screen to the pay activity and its
        // web view.
        out = start.line("platform startScanCode") + start.line("wait 500")
                + start.line("scan '" + QR + "/m/charge/order?orderId=900001'") + start.line("wait 1500")
                + start.line("screen target/scan/charge.png");
        assertTrue(out, out.contains("start com.evdavan.pay.ui.PayActivity") && out.contains("lib_pay_webview"));
        // No step of the whole run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
