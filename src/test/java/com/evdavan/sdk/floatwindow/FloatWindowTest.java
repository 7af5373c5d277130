/*
 * Checks that no evdavan view is on screen before login, that the ball appears after a phone
 * login, and that the game's setHideFloatView removes it and then brings it back.
 */
package com.evdavan.sdk.floatwindow;

import static com.evdavan.sdk.floatwindow.FloatWindowSteps.GAME;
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
 * The float window in the running game, from the start: shown after login, hidden and shown
 * by the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FloatWindowTest {

    @Test
    public void showsAfterLoginHidesAndComesBack() throws Exception {
        StartScript start = StartScript.boot();
        assertFalse(start.line("screen").contains("evdavan"));
        Logins.phone(start);
        // In the screen dump the id comes first and the view class after it, so this string
        // matches the ball itself.
        assertTrue(start.line("screen").contains("evdavan android.view.View"));
        start.line("platform setHideFloatView " + GAME + " true");
        assertFalse(start.line("screen").contains("evdavan"));
        start.line("platform setHideFloatView " + GAME + " false");
        assertTrue(start.line("screen").contains("evdavan android.view.View"));
        assertEquals(0, start.errors());
    }
}
