/*
 * Drives the online-device list through EvdavanPlatformLite after a phone login. The script server
 * is told the same phone signed in on pad-2, then the list is fetched, pad-2 is kicked, and the
 * list is fetched again. Each call waits for the response callback and checks the JSON the game
 * received. The first list must hold this robolectric device and pad-2; the last one must hold
 * only this device.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The account's online devices listed (this one and one signed in elsewhere), that other
 * one kicked off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiteDevicesTest {

    @Test
    public void devicesListedAndOneKicked() throws Exception {
        StartScript start = StartScript.boot();
        LiteGame.phoneLogin(start, "13800000000");
        // The single quotes keep Pad 2 as one argument; it comes back as the deviceName in the
        // list below.
        start.line("server signInElsewhere 13800000000 pad-2 'Pad 2'");

        String out = LiteGame.until(start, "call EvdavanPlatformLite getOnlineDevices 1", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess([{\"osType\":2,\"deviceType\":\"robolectric\""));
        assertTrue(out, out.contains("\"deviceName\":\"Pad 2\",\"deviceId\":\"pad-2\""));

        // The kick must send offLineDeviceId=pad-2 in its request and answer with a null success
        // body.
        out = LiteGame.until(start, "call EvdavanPlatformLite offLineOneDevice 1 pad-2", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("offLineDeviceId=pad-2"));
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess(null)"));
        out = LiteGame.until(start, "call EvdavanPlatformLite getOnlineDevices 1", "callback EvdavanResponseCallback.");
        assertTrue(out, out.contains("callback EvdavanResponseCallback.onSuccess([{\"osType\":2,\"deviceType\":\"robolectric\""));
        // The id is searched for anywhere in the output, so its absence proves the second listing
        // dropped the kicked device.
        assertFalse(out, out.contains("pad-2"));
        assertEquals(0, start.errors());
    }
}
