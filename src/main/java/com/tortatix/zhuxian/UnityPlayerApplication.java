/*
 * Application class that extends the OneSDK base application and installs MultiDex in
 * attachBaseContext, after the superclass has attached the base context.
 */
package com.tortatix.zhuxian;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.brimemex.onesdk.onesdkcommon.onesdkapplication.OneSDKApplication;

public class UnityPlayerApplication extends OneSDKApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //在attachBaseContext中实现MultiDex初始化。
        MultiDex.install(this);
    }
}
