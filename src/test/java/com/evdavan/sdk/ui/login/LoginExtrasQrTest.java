package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * QR code login, the code shown, polled, scanned and confirmed by the phone the
 * stand-in plays (`server scanQR`, `server confirmQR`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginExtrasQrTest {

    @Test
    public void qrCodeScannedAndConfirmed() throws Exception {
        StartScript start = StartScript.boot();
        // on an emulator the game asks for the QR code entry: the page offers email and QR code
        start.line("platform setSimulatorLogin true");
        start.line("platform loginForGame false");
        start.line("wait 300");
        start.line("tap lib_cb_user_protocol");
        String out = start.line("tap lib_other_login_2") + start.line("wait 500");
        assertTrue(out, out.contains("POST /qrLogin/generateQR") && out.contains("/qr/getUrlQrcode"));
        out = start.line("screen target/start/qr-login.png");
        assertTrue(out, out.contains("lib_login_qr_code") && out.contains("Scan with the app to log in to"));

        // the network gone for a poll or two and back: polling goes on
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        out = start.line("wait 6000");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(out, out.contains("toast 请检查网络连接！"));

        start.line("server scanQR henry");
        out = start.line("wait 7000") + start.line("screen");
        assertTrue(out, out.contains("POST /qrLogin/verifyQR"));
        assertTrue(out, out.contains("\"Scanned: confirm on your phone\""));

        // confirmed: the token of the scanning user is checked and saved, and the login page opens
        // on that account, which logs in
        start.line("server confirmQR");
        out = start.line("wait 3500");
        assertTrue(out, out.contains("POST /openApi/sdkValidate") && out.contains("start com.evdavan.sdk.ui.login.ActivityStartAccount"));
        start.line("tap lib_selected_account_layout");
        out = start.line("screen");
        assertTrue(out, out.contains("lib_name android.widget.TextView \"henry\""));
        start.line("tap henry");
        out = start.line("tap lib_login_layout") + start.line("wait 800");
        assertTrue(out, out.contains("finishLoginProgress(1)"));
        assertEquals(0, start.errors());
    }
}
