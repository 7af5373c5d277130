package com.brimemex.onesdk.onesdkcommon.onesdkapplication;

import android.app.Application;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

/**
 * 接入 OneSDK 的游戏 Application 需继承此类：创建时把 Application 交给 OneSDK 和渠道。
 */
public class OneSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSDKManagerAPI.INSTANCE.init(this);
    }
}
