/*
 * Replaces the start compound drawable of a TextView with a skin drawable resolved by name. Views
 * that are not TextViews, and types other than drawable or mipmap, are ignored.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * drawableStart 换肤处理器
 */

public class DrawableStartDeployer implements ViewDeployer {

    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Drawable drawable = null;
            // Drawable and mipmap types go through the same getDrawable2 lookup.
            if (SkinConstants.DRAWABLE.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            } else if (SkinConstants.MIPMAP.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            }

            // A null drawable leaves all four compound drawables untouched.
            if (drawable != null) {
                // setCompoundDrawablesRelative draws each drawable within its own bounds, and a
                // freshly loaded drawable has empty bounds, so without this it would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Replaces the start slot and keeps top, end and bottom; the start slot follows
                // the layout direction.
                Drawable[] drawables = textView.getCompoundDrawablesRelative();
                textView.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
            }
        }
    }
}
