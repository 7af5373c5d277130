/*
 * Lets callers ask whether a channel feature exists and invoke it by name, with the result
 * delivered through an IOneSDKListener rather than returned.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;

/**
 * 按名字调用的通用功能，例如 "funGetCertificationInfo"。
 */
public interface IOneSDKAPIAdvanced {

    /**
     * Callers can check this before calling. In the Evdavan channel, an unsupported name passed to
     * onesdkCommonCallFunction gets code -1.
     */
    boolean onesdkCommonIsSupportFunction(String funcName);

    /**
     * @param params 功能参数（JSON），不需要时传 null
     */
    void onesdkCommonCallFunction(String funcName, String params, IOneSDKListener listener);
}
