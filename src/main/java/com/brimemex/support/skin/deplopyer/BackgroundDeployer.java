/*
 * Skins a view's background: a color type goes through setBackgroundColor and a drawable type
 * through setBackground, both resolved by name through SkinManager. Any other type leaves the
 * background unchanged.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.view.View;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * Deploy the background of a view,either color or drawable
 */

public class BackgroundDeployer implements ViewDeployer {

    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (SkinConstants.COLOR.equals(attr.type)) {
            view.setBackgroundColor(SkinManager.getColor4(context, attr.value));
        } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
            view.setBackground(SkinManager.getDrawable2(context, attr.value));
        }
    }
}
