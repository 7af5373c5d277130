/*
 * Holds the access token for a one-key login and tags the request CHUANGLAN_ONE_FAST.
 */
package com.evdavan.sdk.lite.params;

public class OneFastLoginParams extends LoginParams {

    public OneFastLoginParams(String accessToken) {
        super(LoginType.CHUANGLAN_ONE_FAST);
        this.accessToken = accessToken;
    }

    public String accessToken;
}
