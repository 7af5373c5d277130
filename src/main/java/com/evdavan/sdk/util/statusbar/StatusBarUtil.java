/*
 * Switches an activity window between status bar modes using window flags and system UI visibility
 * flags. setTransparent lays the page under the bar, and fitTitleBar then pushes title bar content
 * down by the bar's height. The immersive and visible modes are handed to DisplayUtil.
 */
package com.evdavan.sdk.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evdavan.sdk.util.DisplayUtil;

/**
 * Status bar modes of the SDK pages.
 */
public class StatusBarUtil {

    /**
     * Gives the title bar a top padding of the status bar height, so its content sits below a
     * transparent status bar. Calling it again keeps the same padding.
     */
    public static void fitTitleBar(View titleBar) {
        titleBar.setPadding(titleBar.getPaddingLeft(), DisplayUtil.getStatusBarHeight(titleBar.getContext()),
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    /**
     * Draws the page under a transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would draw its own scrim, so it is cleared; the
        // system-bar-backgrounds flag is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // ORs onto the current flags, so a light status bar set earlier survives.
        // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets from
        // changing as bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setImmersive(Activity activity) {
        DisplayUtil.setImmersiveContext(activity);
    }

    /**
     * Shows the status bar again, for pages that do not run full screen.
     */
    public static void setStatusBar(Activity activity) {
        DisplayUtil.setFullscreen(activity, false);
    }

    /**
     * Dark status bar icons on a light page (Android 6 and later).
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        // The light-status-bar flag exists only from API 23, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears only this bit, leaving the layout flags set by setTransparent in place.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
