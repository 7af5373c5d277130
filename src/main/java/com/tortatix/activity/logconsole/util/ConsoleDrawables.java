/*
 * Builds the two console drawables from ConsoleTheme lookups. One is a divider whose stroke width
 * and color come from named dimension and color entries. The other is a filled, rounded background
 * sized by the console_width and console_height dimensions. Each call returns a new drawable.
 * Values missing from the app resources fall back to ConsoleTheme defaults, which initScreenSize
 * registers.
 */
package com.tortatix.activity.logconsole.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;

/**
 * Console View 背景获取
 */
public class ConsoleDrawables {

    public static ShapeDrawable createDividerDrawable(Context context) {
        ShapeDrawable mDefaultDivider = new ShapeDrawable();
        // A dimension found neither in resources nor in the defaults map comes back as 0, giving a
        // zero-width stroke.
        int dividerWidth = ConsoleTheme.getInstance().getDimensionPixels(context, "log_console_divider");
        mDefaultDivider.getPaint().setStrokeWidth(dividerWidth);
        mDefaultDivider.getPaint().setColor(ConsoleTheme.getInstance().getColorValue(context, "log_console_gray_deep"));
        return mDefaultDivider;
    }

    public static GradientDrawable createConsoleBackground(Context context) {

        int consoleWidth;
        int consoleHeight;
        int consoleRadius;
        consoleWidth = ConsoleTheme.getInstance().getDimensionPixels(context, "console_width");
        consoleHeight = ConsoleTheme.getInstance().getDimensionPixels(context, "console_height");
        consoleRadius = ConsoleTheme.getInstance().getDimensionPixels(context, "console_radius");
        GradientDrawable drawable = new GradientDrawable();
        // setSize only sets the drawable's intrinsic size; a view can still stretch it to its own
        // bounds.
        drawable.setSize(consoleWidth, consoleHeight);
        drawable.setCornerRadius(consoleRadius);
        drawable.setColor(ConsoleTheme.getInstance().getColorValue(context, "log_console_green"));
        return drawable;
    }
}
