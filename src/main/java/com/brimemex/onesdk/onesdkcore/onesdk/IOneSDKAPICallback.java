/*
 * Groups the two callback shapes used by the lifecycle interface: a plain completion signal and a
 * two-way back-key exit notification.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

/**
 * OneSDK 生命周期与退出流程的回调。
 */
public interface IOneSDKAPICallback {

    /**
     * 某一步骤处理完成
     */
    interface ICompleteCallback {
        void onComplete();
    }

    /**
     * 返回键退出：渠道没有退出界面时由游戏显示，渠道有时渠道已显示，游戏只需结束
     */
    interface IExitCallback {
        /**
         * EvdavanChannelAPI always chooses this branch for the back key.
         */
        void onGameHasExitView();

        void onChannelHasExitView();
    }
}
