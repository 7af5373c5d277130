/*
 * Replaces a ProgressBar's progress drawable with a skin color, wrapped in a ColorDrawable, or
 * with a skin drawable. Other views and types are ignored.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * Deploy the progress drawable of a progressBar.
 */

public class ProgressDrawableDeployer implements ViewDeployer {
    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable drawable = null;
            if (SkinConstants.COLOR.equals(attr.type)) {
                // A plain ColorDrawable has no progress layers, so the bar shows as one flat color
                // whatever the progress value is.
                drawable = new ColorDrawable(SkinManager.getColor4(context, attr.value));
            } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            }
            // A null drawable, from an unmatched type, keeps the current progress drawable.
            if (drawable != null) {
                progressBar.setProgressDrawable(drawable);
            }
        }
    }
}
