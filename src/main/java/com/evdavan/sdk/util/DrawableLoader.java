/*
 * Looks up colors and drawables through SkinManager, either by id or by a resource name that
 * ResourceUtil first turns into an id within the app's own package. The remaining methods are
 * alternate names that forward to the three look-ups. The exception is getDrawableId, which only
 * resolves the id.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimemex.support.skin.SkinManager;

public class DrawableLoader {

    public static int getSkinColor(Context context, String colorId) {
        // An unknown name gives id 0 from getIdentifier, and that 0 is passed on to SkinManager
        // unchanged.
        return SkinManager.getColor4(context, ResourceUtil.getColorId(context, colorId));
    }

    public static Drawable getSkinDrawable(Context context, String drawableId) {
        return SkinManager.getDrawable2(context, ResourceUtil.getDrawableId(context, drawableId));
    }

    public static Drawable getSkinDrawableById(Context context, int id) {
        return SkinManager.getDrawable2(context, id);
    }

    /*
     * The names callers use for the skin look-ups above.
     */
    public static int getColor(Context context, String colorId) {
        return getSkinColor(context, colorId);
    }

    public static int getColorById(Context context, String colorId) {
        return getSkinColor(context, colorId);
    }

    public static int loadColor(Context context, String colorId) {
        return getSkinColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, String drawableId) {
        return getSkinDrawable(context, drawableId);
    }

    public static Drawable getDrawableByName(Context context, String drawableId) {
        return getSkinDrawable(context, drawableId);
    }

    public static Drawable loadDrawable(Context context, String drawableId) {
        return getSkinDrawable(context, drawableId);
    }

    public static Drawable loadDrawableByName(Context context, String drawableId) {
        return getSkinDrawable(context, drawableId);
    }

    public static Drawable getDrawableById(Context context, int id) {
        return getSkinDrawableById(context, id);
    }

    public static Drawable loadDrawable(Context context, int id) {
        return getSkinDrawableById(context, id);
    }

    /**
     * Stops at the id and never goes through SkinManager, so it returns exactly what
     * ResourceUtil.getDrawableId does.
     */
    public static int getDrawableId(Context context, String drawableId) {
        return ResourceUtil.getDrawableId(context, drawableId);
    }
}
