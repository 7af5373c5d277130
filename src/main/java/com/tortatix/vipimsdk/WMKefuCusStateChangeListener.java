package com.tortatix.vipimsdk;

/**
 * VIP客服在线状态变化监听
 */
public interface WMKefuCusStateChangeListener {
    /**
     * @param isCusService true表示客服在线
     */
    void onStateChanged(boolean isCusService);
}
