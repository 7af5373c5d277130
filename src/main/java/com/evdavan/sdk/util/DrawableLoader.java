package com.evdavan.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimemex.support.skin.SkinManager;

public class DrawableLoader {

    /**
     * The name is resolved to an id in the host package first, so an unknown name passes 0 to
     * SkinManager.
     */
    public static int getSkinColor(Context context, String colorId) {
        return SkinManager.getColor4(context, ResourceUtil.getColorId(context, colorId));
    }

    public static Drawable getSkinDrawable(Context context, String drawableId) {
        return SkinManager.getDrawable2(context, ResourceUtil.getDrawableId(context, drawableId));
    }

    public static Drawable getSkinDrawableById(Context context, int id) {
        return SkinManager.getDrawable2(context, id);
    }

}
