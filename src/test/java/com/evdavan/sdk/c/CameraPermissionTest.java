/*
 * Runs the camera permission request three times through StartScript lines and checks the printed
 * output of each step. Each round starts with a `call` line, taps 确定 so that the system request is
 * printed, and then answers that request with a `permit` line. The assertions look for the
 * PermissionListener callback at the end of each round, and for no step errors over the whole run.
 */
package com.evdavan.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * requestCameraPermission: denied (the retry dialog), denied for good (the settings dialog) and
 * granted after a rotation, each ending in the listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CameraPermissionTest {

    /**
     * `call` finds ResourceHelper by its full name and gives the listener parameter, an interface,
     * a proxy that prints `callback PermissionListener...`.
     */
    private static final String REQUEST = "call com.evdavan.sdk.c.ResourceHelper requestCameraPermission";

    @Test
    public void cameraPermissionFlow() throws Exception {
        StartScript start = StartScript.boot();
        start.line(REQUEST);
        String out = start.line("tap 确定");
        assertTrue(out, out.contains("permission [android.permission.CAMERA]"));
        // The answers deny and never differ only in the rationale flag that permit() leaves set,
        // and the screen checked after each of them differs.
        start.line("permit deny");
        assertTrue(start.line("screen").contains("\"重试\""));
        out = start.line("tap 取消");
        assertTrue(out, out.contains("callback PermissionListener.onPermissionResult(false)"));

        start.line(REQUEST);
        start.line("tap 确定");
        start.line("permit never");
        out = start.line("screen");
        assertTrue(out, out.contains("\"设置\"") && out.contains("Allow it in Settings"));
        out = start.line("tap 取消");
        assertTrue(out, out.contains("callback PermissionListener.onPermissionResult(false)"));

        // the device turned while the request shows: the grant still reaches the listener
        start.line(REQUEST);
        start.line("tap 确定");
        // permit() answers the newest request it finds on the stack, searching from the top down,
        // so after the rotation a request must still be pending on the activity that the stack now
        // holds.
        start.rotate();
        out = start.line("permit grant");
        assertTrue(out, out.contains("callback PermissionListener.onPermissionResult(true)"));
        assertTrue(out, out.contains("finish com.tortatix.permission.newapi.PermissionSupportActivity"));
        assertEquals(0, start.errors());
    }
}
