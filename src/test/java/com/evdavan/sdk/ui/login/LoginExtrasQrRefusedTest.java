/*
 * Logs in first, then asks the game to validate a QR code that no PC ever issued. The server's
 * check request must be followed by the refusal toast, and the scan confirmation activity must
 * never appear.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * A PC-login code that no PC showed is refused by the server, and the game's
 * validateQrCode shows that refusal instead of opening the login confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasQrRefusedTest {

    @Test
    public void unknownCodeRefused() throws Exception {
        StartScript start = StartScript.boot();
        // A login comes first through Logins.phone, so the validation runs with an account in
        // place.
        Logins.phone(start);
        String out = start.line("platform validateQrCode never-issued-code") + start.line("wait 500");
        // The server request and the toast must both appear in the same joined output of the call
        // and its wait.
        assertTrue(out, out.contains("POST /qr/sdkCheckQR") && out.contains("toast QR code unknown or already used"));
        // The refusal stops the flow before the confirmation activity starts.
        assertFalse(out, out.contains("ScanCodeActivity"));
        assertEquals(0, start.errors());
    }
}
