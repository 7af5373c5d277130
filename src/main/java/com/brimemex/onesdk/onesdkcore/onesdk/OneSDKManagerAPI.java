/*
 * Enum singleton that holds one EvdavanChannelAPI and hands it out as both interfaces. Lifecycle
 * calls and common-function calls therefore share the same Application and Activity state.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Application;

import com.brimemex.onesdk.onesdkcore.channel.EvdavanChannelAPI;

/**
 * OneSDK 入口。游戏通过它拿到生命周期接口和通用功能接口，二者都由当前渠道实现。
 */
public enum OneSDKManagerAPI {
    INSTANCE;

    /**
     * Created together with the enum constant; it has no Application until init runs.
     */
    private final EvdavanChannelAPI channelAPI = new EvdavanChannelAPI();

    /**
     * 由 OneSDKApplication.onCreate 调用
     */
    public void init(Application application) {
        // Calling init again moves the lifecycle registration to the new Application and forgets
        // any remembered activities.
        channelAPI.setApplication(application);
    }

    public IOneSDKAPI getOneSDKAPI() {
        return channelAPI;
    }

    public IOneSDKAPIAdvanced getOneSDKAPIAdvanced() {
        return channelAPI;
    }
}
