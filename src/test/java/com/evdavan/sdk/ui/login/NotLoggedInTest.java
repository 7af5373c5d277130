/*
 * Before any login, the game's bindCellphoneIfNeed call is answered with a please-log-in toast,
 * and no error is counted.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The game's account calls before anyone logged in answer with the SDK's own toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NotLoggedInTest {

    @Test
    public void bindCellphoneBeforeLogin() throws Exception {
        StartScript start = StartScript.boot();
        // Calls the game's native entry straight away, with no login step run.
        String out = start.line("jni bindCellphoneIfNeed");
        assertTrue(out, out.contains("toast Please log in first."));
        assertEquals(0, start.errors());
    }
}
