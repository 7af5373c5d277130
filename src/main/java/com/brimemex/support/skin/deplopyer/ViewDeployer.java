package com.brimemex.support.skin.deplopyer;

import android.content.Context;
import android.view.View;

import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * A deployer applies a skin attribute to a view.
 */

public interface ViewDeployer {

    /**
     * 皮肤设置方法
     * @param context
     * @param view 待设置皮肤的 View
     * @param attr 皮肤配置
     */
    public void deploy(Context context, View view, SkinAttribute attr);

}
