/*
 * Replaces the selector of any AbsListView with a skin color, wrapped in a ColorDrawable, or with
 * a skin drawable. Other views and types are ignored.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * Deploy the selector of a list
 */

public class ListSelectorDeployer implements ViewDeployer {
    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof AbsListView) {
            //any AbsListView has a selector, not only ListView
            Drawable drawable = null;
            if (SkinConstants.COLOR.equals(attr.type)) {
                // A solid color selector looks the same in every state, unlike a state-list
                // drawable.
                drawable = new ColorDrawable(SkinManager.getColor4(context, attr.value));
            } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
                drawable = SkinManager.getDrawable2(context, attr.value);
            }
            // A null drawable, from an unmatched type, keeps the current selector.
            if (drawable != null) {
                ((AbsListView) view).setSelector(drawable);
            }
        }
    }
}
