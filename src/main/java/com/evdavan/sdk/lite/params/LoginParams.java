/*
 * Base for login inputs; each subclass passes its fixed LoginType tag to this constructor.
 */
package com.evdavan.sdk.lite.params;

import com.evdavan.sdk.Proguard;

public abstract class LoginParams implements Proguard {

    public LoginType loginType;

    protected LoginParams(LoginType loginType){
        this.loginType = loginType;
    }
}
