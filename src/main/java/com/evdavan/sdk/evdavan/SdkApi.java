package com.evdavan.sdk.evdavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evdavan.sdk.EvdavanPlatform;

/**
 * Entry points for app setup, SDK version, user terms, channel id and UI theme; the listed
 * implementation is SdkApiImpl.
 */
public interface SdkApi {
    /**
     * 设置App的{@link Application}
     */
    void setApplication(Application application);

    /**
     * 初始化app
     *
     * @param activity  Android 的 {@link Activity}
     * @param appId     游戏appId
     * @param appKey    游戏appKey
     * @param initListener   初始化结果监听器
     */
    void initAppInfo(Activity activity, int appId, String appKey, final EvdavanPlatform.OnInitListener initListener);

    /**
     * 获取SDK的版本信息
     */
    String getSdkVersion();

    /**
     * 主动打开用户协议
     *
     * @param context      Android 的 {@link Context}
     * @param sdkSignListener 用户协议状态监听器
     */
    void openUserTerms(final Context context, final EvdavanPlatform.OnUserTermsActionListener sdkSignListener);

    /**
     * 获取初始化成功的渠道ID
     *
     * @return 获取渠道id int值，大于0，表示渠道id，反之，表示不正确
     */
    int getChannelId(Context context);

    /**
     * 统一设置UI为自定义UI或者默认UI
     *
     * @param enable 是否使用自定义UI
     */
    void customUIThemeEnable(boolean enable);
}
