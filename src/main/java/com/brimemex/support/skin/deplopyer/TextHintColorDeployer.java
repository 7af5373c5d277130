/*
 * Sets a TextView's hint color from a skin color resolved as a ColorStateList, so state-dependent
 * hint colors carry over. Views that are not TextViews, and types other than color, are left
 * unchanged.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * 文字提示色 换肤处理器
 */

public class TextHintColorDeployer implements ViewDeployer {
    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (SkinConstants.COLOR.equals(attr.type)) {
                textView.setHintTextColor(SkinManager.getColorStateList2(context, attr.value));
            }
        }
    }
}
