/*
 * Tells whether an activity's window is laid out into the display cutout.
 */
package com.tortatix.activity.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 宿主 Activity 的窗口是否已布局到刘海区域（短边或总是）。
     */
    public static boolean isCutoutModeEdges(Activity activity) {
        // Cutout modes exist only from Android P, so older systems, a null activity or a missing
        // window all report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null || activity.getWindow() == null) {
            return false;
        }
        int mode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
        // The default and never modes both give false.
        return mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                || mode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
