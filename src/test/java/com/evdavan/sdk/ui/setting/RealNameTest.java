/*
 * Submits real-name details through the game's realNameAuthentication call for a signed-in phone
 * account. A ten-digit ID number is sent to checkUserIdentification but not accepted, so the
 * screen stays and the game hears nothing. An eighteen-digit number finishes the flow, and the
 * account then reports an identification.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The game's real-name call; a short ID number is refused, a good one reaches the game's
 * listener as onIdentificationFinished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RealNameTest {

    @Test
    public void realNameReachesTheGame() throws Exception {
        StartScript start = StartScript.boot();
        SignedIn.phone(start, "13800000007");

        String out = start.line("platform realNameAuthentication");
        assertTrue(out, out.contains("start com.evdavan.sdk.ui.ActivityContainer"));
        start.line("type etRealNameInput 'Li Lei'");
        // Ten digits, short of the eighteen the later accepted number has.
        start.line("type etIdNumberInput 1101011990");
        out = start.line("tap btnConfirm") + start.line("wait 1000");
        assertTrue(out, out.contains("/m/newApi/checkUserIdentification"));
        // Nothing reaches the game's listener, and the confirm button is still on the screen.
        assertFalse(out, out.contains("onIdentificationFinished"));
        out = start.line("screen target/start/real-name.png");
        assertTrue(out, out.contains("btnConfirm"));

        // Only the ID field is typed again; the name remains from before.
        start.line("type etIdNumberInput 110101199001011234");
        out = start.line("tap btnConfirm") + start.line("wait 1000");
        // The listener gets code 0, a toast confirms, and the container activity finishes.
        assertTrue(out, out.contains("onIdentificationFinished(0)"));
        assertTrue(out, out.contains("toast Real-name information submitted"));
        assertTrue(out, out.contains("finish com.evdavan.sdk.ui.ActivityContainer"));
        // The platform now answers true for isHasIdentification.
        out = start.line("platform isHasIdentification");
        assertTrue(out, out.contains("= true"));
        // No step of the run may have recorded an error.
        assertEquals(0, start.errors());
    }
}
