/*
 * Sets a TextView's text color from a skin color resolved as a ColorStateList, so state-dependent
 * variants such as pressed or disabled colors carry over. Other views and types are ignored.
 */
package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * 文字颜色 换肤处理器
 */

public class TextColorDeployer implements ViewDeployer {

    @Override
    public void deploy(Context context, View view, SkinAttribute attr) {
        if (view instanceof TextView) {
            if (SkinConstants.COLOR.equals(attr.type)) {
                ((TextView) view).setTextColor(SkinManager.getColorStateList2(context, attr.value));
            }

        }
    }
}
