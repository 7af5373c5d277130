/*
 * Lifecycle hooks that a game forwards from its Activity to the current channel, plus back-key
 * handling and an identifier query. Every hook takes a callback, so the channel decides when each
 * step counts as finished.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * 游戏 Activity 的生命周期转交给渠道。每个回调在渠道处理完后都会被调用。
 */
public interface IOneSDKAPI {

    /**
     * In EvdavanChannelAPI this must be the first hook called, because it selects the Activity
     * that the later hooks use.
     */
    void onCreate(IOneSDKAPICallback.ICompleteCallback callback);

    void onStart(IOneSDKAPICallback.ICompleteCallback callback);

    void onRestart(IOneSDKAPICallback.ICompleteCallback callback);

    void onResume(IOneSDKAPICallback.ICompleteCallback callback);

    void onPause(IOneSDKAPICallback.ICompleteCallback callback);

    void onStop(IOneSDKAPICallback.ICompleteCallback callback);

    void onDestroy(IOneSDKAPICallback.ICompleteCallback callback);

    void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback callback);

    void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback);

    /**
     * The raw activity-result and permission-result values are passed through unchanged for the
     * channel to inspect.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback callback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback);

    /**
     * @return 按键是否已被处理
     */
    boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback callback);

    /**
     * EvdavanChannelAPI returns the platform's device id, which it looks up through the
     * Application.
     */
    String onesdkGetAppUUID();
}
