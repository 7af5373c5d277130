/*
 * Looks up a string resource by its name at runtime.
 */
package com.tortatix.activity.manager;

import android.content.Context;

/**
 * 按名字取应用包内的资源；找不到时返回空串。
 */
public class ResourceManager {

    public static String getString(Context context, String name) {
        if (context == null) return "";
        // getIdentifier returns 0 when the package has no string of that name; that case, like a
        // null context, yields an empty string.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
