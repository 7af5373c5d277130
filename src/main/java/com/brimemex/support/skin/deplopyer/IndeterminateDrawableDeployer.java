/*
 * Replaces a ProgressBar's indeterminate drawable with a skin color, wrapped in a ColorDrawable,
 * or with a skin drawable. Other views and types are ignored.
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
 * Deploy the IndeterminateDrawable of a progress
 */

public class IndeterminateDrawableDeployer implements ViewDeployer {

    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            Drawable drawable = null;
            if (SkinConstants.COLOR.equals(attr.type)) {
                // A solid ColorDrawable has no animation frames, so the indeterminate state shows
                // as one flat color.
                drawable = new ColorDrawable(SkinManager.getColor4(context, attr.value));
            } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            }
            // A null drawable, from an unmatched type, keeps the current indeterminate drawable.
            if (drawable != null) {
                progressBar.setIndeterminateDrawable(drawable);
            }
        }
    }
}
