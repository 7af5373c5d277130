/*
 * Names the third-party platform to log in with and tags the request THIRD.
 */
package com.evdavan.sdk.lite.params;

import com.evdavan.sdk.common.ThirdPlatform;

public class ThirdLoginParams extends LoginParams {

    public ThirdPlatform thirdPlatform;

    public ThirdLoginParams(ThirdPlatform thirdPlatform){
        super(LoginType.THIRD);
        this.thirdPlatform = thirdPlatform;
    }
}
