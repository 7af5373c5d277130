/*
 * Resolves resources by name at run time through Resources.getIdentifier in the app's own package,
 * then reads color, dimension or string values. An unknown name yields id 0, and the value getters
 * then throw Resources.NotFoundException, which ConsoleTheme catches to use its defaults.
 */
package com.tortatix.activity.logconsole.util;

import android.content.Context;

public class ResourceUtils {

    public static int getColor(Context context, String colorName) {
        return context.getResources().getColor(getColorId(context, colorName));
    }

    public static int getResourceId(Context context, String name, String define) {
        return context.getResources().getIdentifier(name, define, context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    /**
     * Returns the dimension already converted to pixels for the current display metrics, as a
     * float.
     */
    public static float getDimension(Context context, String name) {
        return context.getResources().getDimension(getDimenId(context, name));
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, "dimen");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getResourceId(context, name, "string"));
    }

    public static int getAnyResourceId(Context context, String name) {
        return getResourceId(context, name, "");
    }

}
