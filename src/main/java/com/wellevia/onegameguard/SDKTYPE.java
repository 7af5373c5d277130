/*
 * Channel kind carried by InitConfig; isOversea ignores it, checking appId.
 */
package com.wellevia.onegameguard;

import com.wellevia.onegameguard.utils.IProguard;

public enum SDKTYPE implements IProguard {

    MAIN_LAND, // 国内渠道
    OVERSEA; // 海外渠道

}
