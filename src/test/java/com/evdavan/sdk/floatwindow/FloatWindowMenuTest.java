/*
 * After a phone login, turns on the edge snap and shows the float window, then hides and shows it
 * so that it appears with the setting applied. The ball starts on the LEFT edge, and a drag of 200
 * by 100 followed by 3.5 seconds of waiting leaves it on the RIGHT. A tap on the ball spreads its
 * menu, whose Account item starts ActivityPersonCenter.
 */
package com.evdavan.sdk.floatwindow;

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
 * The float window from the start: a drag across the middle snaps the ball to the other edge; a
 * tap spreads its menu, whose Account item opens the account centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FloatWindowMenuTest {

    @Test
    public void aDragSnapsToTheEdgeAndTheMenuOpensTheAccountCentre() throws Exception {
        StartScript start = StartScript.boot();
        Logins.phone(start);
        // the game turns the edge snap on; the SDK applies it as its init does
        start.line("platform setCanAdsorbMove true");
        start.line("call com.evdavan.sdk.FloatViewManager showFloatView");
        // Hiding and then showing the view for the game activity brings the float window up again
        // after setCanAdsorbMove and showFloatView.
        start.line("platform setHideFloatView com.tortatix.zhuxian.UnityGameActivity true");
        start.line("platform setHideFloatView com.tortatix.zhuxian.UnityGameActivity false");
        assertEquals(AbstractFloatView.Direction.LEFT, FloatWindowManager.getInstance().getDirection());
        // The drag carries the ball past the middle of the screen, and the wait gives it time to
        // settle on the far edge.
        start.line("drag evdavan 200 100");
        start.line("wait 3500");
        assertEquals(AbstractFloatView.Direction.RIGHT, FloatWindowManager.getInstance().getDirection());
        start.line("tap evdavan");
        String menu = start.line("screen");
        // A spread menu appears in the dump as a SpreadLinearLayout that contains the Messages
        // item.
        assertTrue(menu, menu.contains("SpreadLinearLayout") && menu.contains("\"Messages\""));
        assertTrue(start.line("tap Account").contains("start com.evdavan.sdk.ui.setting.ActivityPersonCenter"));
        assertEquals(0, start.errors());
    }
}
