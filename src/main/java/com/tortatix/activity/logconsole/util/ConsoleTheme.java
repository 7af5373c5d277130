/*
 * Process-wide holder, created lazily through a static holder class. It resolves console colors,
 * dimensions and strings by resource name via ResourceUtils and, when a lookup throws, uses a
 * defaults map keyed by the same names. initScreenSize fills that map and records the display
 * size, so it should run before anything relies on a fallback. Before then, misses give 0 for
 * sizes, opaque white for colors and an empty string for text. The map is concurrent, so lookups
 * from several threads may overlap with registration.
 */
package com.tortatix.activity.logconsole.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tortatix.activity.logconsole.logger.ConsoleLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves console colors, dimensions and strings from resources,
 * falling back to built-in defaults when a resource is missing.
 */
public class ConsoleTheme {

    /**
     * Keys are resource names. Values are raw text that each getter reads in its own way: as a
     * color, a dimension or a label.
     */
    private ConcurrentHashMap<String, String> defaults = new ConcurrentHashMap<>();

    /**
     * Written only by initScreenSize. Both stay 0 until it runs and keep the last measured values
     * afterwards.
     */
    private int screenHeight;
    private int screenWidth;

    private ConsoleTheme() {

    }

    /**
     * With px true, the resource dimension is returned as is; otherwise it is passed through
     * spToPx. A missing resource makes the ResourceUtils call throw, which sends control to the
     * defaults branch, and an id with no default returns 0.
     */
    public float getDimensionValue(Context context, String id, boolean px) {

        float size = 0;
        try {
            if (px) {
                size = ResourceUtils.getDimension(context, id);
            } else {
                size = spToPx(context, ResourceUtils.getDimension(context, id));
            }
        } catch (Exception e) {
            if (!defaults.containsKey(id)) {
                return size;
            }

            String value = defaults.get(id);

            if (value.contains("")) {
                int dp = Integer.valueOf(value.replace("", ""));
                size = dpToPx(context, dp);
            } else if (value.contains("")) {
                int sp = Integer.valueOf(value.replace("", ""));
                size = sp;
            }
        }
        return size;
    }

    /**
     * Scales by display density and adds 0.5 before truncating, so the cast rounds to the nearest
     * pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    public int getColorValue(Context context, String id) {
        // Stays opaque white when the resource is missing and no default exists for the id.
        int color = 0xffffffff;
        try {
            color = ResourceUtils.getColor(context, id);
        } catch (Exception e) {
            if (defaults.containsKey(id)) {
                color = Color.parseColor(defaults.get(id));
            }
        }
        return color;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDimensionPixels(Context context, String id) {
            // The cast truncates toward zero, so 2.9 px becomes 2.
            return (int) getDimensionValue(context, id, true);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getStringValue(Context context, String id) {
        // Stays empty when the resource is missing and no default exists.
        String string = "";
        try {
            string = ResourceUtils.getString(context, id);
        } catch (Exception e) {
            if (defaults.containsKey(id)) {
                string = defaults.get(id);
            }
            // Every miss is logged as an error, even when a default was found.
            ConsoleLogger.error("string = " + string + "" + e.toString());
        }
        return string;
    }

    private int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp / scale + 0.5f);
    }

    /**
     * Registers the defaults before measuring. The width and height are read once from the default
     * display in pixels and stay as measured until this runs again, for example after a rotation.
     */
    public void initScreenSize(Context context) {
        registerDefaults();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        ConsoleLogger.info("LogConsole display : " + screenWidth + "" + screenHeight);
    }

    /**
     * Uses put, so calling it again overwrites each entry with the same value. The console_clear
     * through console_tab_error entries supply the button and tab labels used when no string
     * resource exists.
     */
    private void registerDefaults() {
        defaults.put("log_console_black", "");
        defaults.put("log_console_gray", "");
        defaults.put("log_console_gray_dark", "");
        defaults.put("log_console_gray_deep", "");
        defaults.put("log_console_gray_light", "");
        defaults.put("log_console_green", "");
        defaults.put("log_console_level_all", "");
        defaults.put("log_console_level_debug", "");
        defaults.put("log_console_level_error", "");
        defaults.put("log_console_level_info", "");
        defaults.put("log_console_level_warn", "");
        defaults.put("log_console_tab_select", "");
        defaults.put("log_console_white", "");
        defaults.put("log_console_module_width", "");
        defaults.put("log_console_height_tab", "");
        defaults.put("log_console_text_size_log", "");
        defaults.put("log_console_text_size_btn", "");
        defaults.put("log_console_height_tab_second", "");
        defaults.put("log_console_text_size_tab", "");
        defaults.put("log_console_divider", "");
        defaults.put("log_console_divider_v_margin", "");
        defaults.put("log_console_indicator_height", "");

        defaults.put("console_width", "");
        defaults.put("console_height", "");
        defaults.put("console_padding_h", "");
        defaults.put("console_padding_v", "");
        defaults.put("console_margin_left", "");
        defaults.put("console_radius", "");

        defaults.put("console_name", "");
        defaults.put("console_clear", "Clear");
        defaults.put("console_hide", "Hide");
        defaults.put("console_tab_all", "All");
        defaults.put("console_tab_debug", "Debug");
        defaults.put("console_tab_info", "Info");
        defaults.put("console_tab_warn", "Warn");
        defaults.put("console_tab_error", "Error");

    }

    public static ConsoleTheme getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM loads this class on the first getInstance call, which gives lazy, thread-safe
     * creation without explicit locking.
     */
    private static class SingletonHolder {
        private static final ConsoleTheme instance = new ConsoleTheme();
    }
}
