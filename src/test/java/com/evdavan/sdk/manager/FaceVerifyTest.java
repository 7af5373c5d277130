/*
 * After a phone login, calls the platform's identity auth for face verification and polls until
 * OnAuthListener prints. The output must show the face init request, then the listener's failure
 * with -1 and the message that face verification is not available.
 */
package com.evdavan.sdk.manager;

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
 * The game's face verification call: after the server's init the face SDK's stand-in answers, and
 * its answer reaches the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceVerifyTest {

    @Test
    public void faceVerifyEndsInTheListener() throws Exception {
        StartScript start = StartScript.boot();
        Logins.phone(start);
        String out = start.line("platform authIdentity TENCENT flow-2");
        // At most 25 polls; out keeps growing, so the init request printed early is still there
        // for the checks.
        for (int i = 0; i < 25 && !out.contains("OnAuthListener"); i++) {
            out += start.line("wait 200");
        }
        assertTrue(out, out.contains("/openApi/auth/identity/tFacial/init"));
        assertTrue(out, out.contains("callback OnAuthListener.onAuthFail(IDENTITY, -1, face verification is not available)"));
        assertEquals(0, start.errors());
    }
}
