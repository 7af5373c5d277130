/*
 * Boots the app and turns customUIThemeEnable off, then opens the account login with a phone
 * number. Tapping next brings up the protocol dialog, whose message colour must be the app's own.
 * The test dismisses the dialog, turns the flag on and taps next again, and the new dialog must
 * show the skin's colour. message() reads the dialog from the topmost window.
 */
package com.brimemex.support.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The custom UI skin (assets/skins/evdavan_custom_ui.skin): with customUIThemeEnable the login
 * screen's protocol dialog shows the skin's privacy text colour, without it the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomSkinTest {

    private static final int SKIN_COLOR = 0xFFD81B60;
    private static final int APP_COLOR = 0xFF444444;

    @Test
    public void customThemeColoursTheLoginScreen() throws Exception {
        StartScript start = StartScript.boot();
        start.line("platform customUIThemeEnable false");
        start.line("wait 300");
        start.line("platform loginForGame false");
        start.line("type lib_account 13800000000");
        String out = start.line("tap lib_next");
        assertTrue(out, start.line("screen").contains("tv_msg"));
        assertEquals(APP_COLOR, message().getCurrentTextColor());
        // Dismissing the dialog lets the next tap build a fresh dialog under the new setting.
        start.line("tap negativeButton");

        start.line("platform customUIThemeEnable true");
        start.line("wait 300");
        start.line("tap lib_next");
        assertEquals(SKIN_COLOR, message().getCurrentTextColor());
        assertEquals(0, start.errors());
    }

    /**
     * The protocol dialog's message on top.
     */
    private static TextView message() {
        // mViews is the private list of root views of the windows added so far; the last one is
        // the most recently shown window, the dialog.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View root = roots.get(roots.size() - 1);
        // tv_msg is looked up by name in the view's own package at run time rather than through a
        // compiled R id.
        return root.findViewById(root.getResources().getIdentifier("tv_msg", "id", root.getContext().getPackageName()));
    }
}
