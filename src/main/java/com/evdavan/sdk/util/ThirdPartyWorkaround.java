/*
 * Holds login SDK state in static members, so every caller in the process shares the same
 * sinaInitialized flag.
 */
package com.evdavan.sdk.util;

import com.tencent.tauth.Tencent;

/**
 * 第三方登录SDK的全局状态：用户勾选协议后告知QQ SDK可以获取隐私信息；记录微博SDK是否已完成初始化
 */
public class ThirdPartyWorkaround {

    /**
     * Starts false in each process and changes only through setSinaInitialized.
     */
    private static boolean sinaInitialized = false;

    public static void setPermissionGranted(boolean granted) {
        // Passes the agreement choice straight to the Tencent SDK; no copy is kept here, so there
        // is no getter.
        Tencent.setIsPermissionGranted(granted);
    }

    public static boolean isSinaInitialized() {
        return sinaInitialized;
    }

    public static void setSinaInitialized(boolean initialized) {
        sinaInitialized = initialized;
    }
}
