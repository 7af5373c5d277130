/*
 * Declares channel setup: init, whose outcome arrives through OnInitListener, then initAppInfo to
 * register the app id and key, plus a channel id lookup.
 */
package com.evdavan.sdk.channel;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.EvdavanPlatform;

public interface ChannelPlatform {

    /**
     * sdk初始化，包括权限读取
     */
    void init(Context context, EvdavanPlatform.OnInitListener listener);

    /**
     * 初始化sdk appId
     */
    void initAppInfo(Activity activity, int appId, String appKey);

    /**
     * 获取渠道ID
     */
    int getChannelId(Context context);


}
