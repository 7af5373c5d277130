/*
 * The single result path for common-function calls. EvdavanChannelAPI uses -1 with a text reason
 * for every failure.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * 通用功能调用的结果回调。code 为 0 表示成功，info 为结果内容（通常是 JSON）。
 */
public interface IOneSDKListener {

    void onOneSDKListenerCallBack(int code, String info);
}
