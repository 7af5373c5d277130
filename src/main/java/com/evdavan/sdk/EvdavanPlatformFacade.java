/*
 * Exposes static lookups: the app key and app id come from the CorePlatform singleton using the
 * given context, and the WeChat app id comes from SdkConfig's current AppConfig, or null when that
 * is absent.
 */
package com.evdavan.sdk;

import android.content.Context;

import com.evdavan.sdk.bean.AppConfig;

/**
 * 老虎平台对外提供的数据接口
 */
public class EvdavanPlatformFacade implements Proguard {

    /**
     * get AppKey
     */
    public static String getAppKey(Context context) {
        return CorePlatform.getInstance().getAppKey(context);
    }

    /**
     * get AppId
     */
    public static int getAppId(Context context) {
        return CorePlatform.getInstance().getSessionId(context);
    }

    /**
     * 微信 appid
     * @return 无配置数据时返回 null
     */
    public static String getWeChatAppID() {
        String weixinAppId = null;
        AppConfig mAppConf = SdkConfig.getInstance().getConfigData();
        if (mAppConf != null) {
            weixinAppId = mAppConf.getWeixinAppId();
        }
        return weixinAppId;
    }

}
