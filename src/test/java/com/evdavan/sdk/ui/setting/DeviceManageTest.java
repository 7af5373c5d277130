/*
 * Signs a phone account in here and lets the server register a second sign-in of the same number,
 * then opens Devices from the account centre and forces that second device offline, checking the
 * request it sends and the status the row then shows.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The device manager lists the devices the account is signed in on and forces one offline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceManageTest {

    @Test
    public void otherDeviceIsForcedOffline() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000006");
        // The server adds a second session with device id ipad-6, so the list counts two devices.
        start.line("server signInElsewhere 13800000006 ipad-6 'iPad of Li'");

        start.line("platform startAccountHome");
        start.line("wait 1000");
        start.line("tap Devices");
        start.line("wait 1000");
        String out = start.line("screen target/start/devices.png");
        assertTrue(out, out.contains("lib_login_device_account_textview android.widget.TextView \"Signed in on 2 devices\""));
        // The device running the test is marked "This device", while the other row shows the
        // description the server gave it.
        assertTrue(out, out.contains("tvLoginDeviceStatus android.widget.TextView \"This device\""));
        assertTrue(out, out.contains("tvLoginDeviceDescription android.widget.TextView \"iPad of Li\""));

        // Ticking the box selects the device; the offline button then sends its id, ipad-6, as
        // offLineDeviceId.
        start.line("tap cbDeviceOffline");
        out = start.line("tap lib_login_device_offline") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newApi/offLineOneDevice"));
        assertTrue(out, out.contains("offLineDeviceId=ipad-6"));
        assertTrue(out, out.contains("toast The device is offline"));
        out = start.line("screen target/start/devices-offline.png");
        // After the request, that row shows "Offline".
        assertTrue(out, out.contains("tvLoginDeviceStatus android.widget.TextView \"Offline\""));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
