/*
 * Skins a ListView's divider from a color or a drawable resolved by name. Other views and types
 * are ignored.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * Deploy the list divider.Divider either could be color or drawable.
 */

public class ListDividerDeployer implements ViewDeployer {
    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof ListView) {
            ListView listview = (ListView) view;
            if (SkinConstants.COLOR.equals(attr.type)) {
                int color = SkinManager.getColor4(context, attr.value);
                // setDivider replaces the divider height with the new drawable's intrinsic height,
                // which a ColorDrawable lacks, so the height is saved here and restored after.
                int height = listview.getDividerHeight();
                ColorDrawable colorDrawable = new ColorDrawable(color);
                listview.setDivider(colorDrawable);
                listview.setDividerHeight(height);
            } else if (SkinConstants.DRAWABLE.equals(attr.type)) {
                // No height is restored here, so the divider takes the drawable's own intrinsic
                // height.
                listview.setDivider(SkinManager.getDrawable2(context, attr.value));
            }
        }
    }
}
