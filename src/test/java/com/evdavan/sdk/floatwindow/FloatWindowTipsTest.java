/*
 * In one boot, cycles through the three float views the game can pick. Each pass sets the float
 * settings, shows the window, queues a tip at the server, and hides and shows the window so that
 * the chosen class is built. It then checks that this class is the one shown, that the tip enters
 * TipsQueueManager's pending list, and that the list empties once the tip has been shown.
 */
package com.evdavan.sdk.floatwindow;

import static com.evdavan.sdk.floatwindow.FloatWindowSteps.GAME;
import static com.evdavan.sdk.floatwindow.FloatWindowSteps.field;
import static com.evdavan.sdk.floatwindow.FloatWindowSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * Tips queued at the platform stand-in, fetched and shown by each float view the game can choose.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FloatWindowTipsTest {

    /**
     * Each view the game can choose (horizontal, vertical, small) fetches the tip queued at the
     * stand-in into the tips queue, then takes it off the queue to show it (message 8, showTip).
     */
    @Test
    public void queuedTipShowsInEachView() throws Exception {
        StartScript start = StartScript.boot();
        // The live pending list is taken once, so the loops below watch it fill and drain through
        // the manager's own reference.
        List<?> pending = (List<?>) field(TipsQueueManager.getInstance(), "pendingTips");
        Logins.phone(start);
        for (Class<?> view : new Class<?>[]{FloatView.class, VerticalFloatView.class, SmallFloatView.class}) {
            // the game's float settings, applied as the SDK's init applies them (FloatViewManager.showFloatView)
            start.line("platform setUseSmallFloatView " + (view == SmallFloatView.class));
            start.line("platform setFloatViewMenuHorizontal " + (view == FloatView.class));
            start.line("call com.evdavan.sdk.FloatViewManager showFloatView");
            start.line("server queueTip 1 'Tip for " + view.getSimpleName() + "'");
            start.line("platform setHideFloatView " + GAME + " true");
            // Showing the window again is what rebuilds the view with the settings just made,
            // which is the class the next assert checks.
            start.line("platform setHideFloatView " + GAME + " false");
            assertEquals(view, shown().getClass());
            // Waits at most ten periods of 100 ms for the fetch to put the queued tip into the
            // list.
            for (int i = 0; i < 10 && pending.isEmpty(); i++) {
                start.line("wait 100");
            }
            // Exactly one tip pending shows that the single queued tip was fetched once and not
            // twice.
            assertEquals("fetched by " + view.getSimpleName(), 1, pending.size());
            // Allows up to forty periods of 300 ms, 12 seconds in all, for the view to take the
            // tip off the list and show it.
            for (int i = 0; i < 40 && !pending.isEmpty(); i++) {
                start.line("wait 300");
            }
            assertTrue("shown by " + view.getSimpleName(), pending.isEmpty());
        }
        assertEquals(0, start.errors());
    }
}
