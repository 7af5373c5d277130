/*
 * Sets the status bar color of the window that owns the given view, which must hold a window
 * reference. The window is read through ViewUtils, and only the color type is handled.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;
import com.brimemex.support.skin.util.ViewUtils;

/**
 * deploy the color of status bar
 */

public class StatusBarDeployer implements ViewDeployer {

    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        Window window = null;
        // From API 24 upward the window is read from the view's "mWindow" field; on 23 and below
        // ViewUtils.getWindow is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            window = (Window) ViewUtils.getFieldValue(view, "mWindow");
        } else {
            window = (Window) ViewUtils.getWindow(view);
        }
        // The lookup runs before the type check, so even a non-color attribute throws when no
        // window is found.
        if (null == window) {
            throw new IllegalArgumentException(
                    "view is not a DecorView, cannot get the window");
        }
        int sdk = Build.VERSION.SDK_INT;
        if (SkinConstants.COLOR.equals(attr.type)) {
            // API 21 and up color the bar directly. On 19 and 20 the bar is only made translucent
            // and the color value is never read; below 19 nothing changes.
            if (sdk >= 21) {
                window.setStatusBarColor(SkinManager.getColor4(context, attr.value));
            } else if (sdk >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        }
    }
}
