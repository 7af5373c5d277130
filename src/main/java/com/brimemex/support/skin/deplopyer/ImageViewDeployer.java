/*
 * Sets the image of an ImageView from a skin color, drawable or mipmap. A color is wrapped in a
 * ColorDrawable, so all three paths end in setImageDrawable.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * Deploy the image of a view based on {@link android.widget.ImageView},either color or drawable or mipmap.
 */

public class ImageViewDeployer implements ViewDeployer {


    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof ImageView) {
            Drawable drawable = null;
            // The ColorDrawable fills the image area with one solid color.
            if (SkinConstants.COLOR.equals(attr.type)) {
                drawable = new ColorDrawable(SkinManager.getColor4(context, attr.value));
            } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            } else if (SkinConstants.MIPMAP.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            }
            // A null drawable, from an unmatched type or a null lookup result, keeps the current
            // image rather than clearing it.
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    }
}
