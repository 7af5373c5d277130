package com.evdavan.sdk.lite.params;

/**
 * Same fields as PasswordLoginParams, but tagged TORTATIX, so a consumer can route the two
 * differently.
 */
public class TortatixLoginParams extends LoginParams {

    public String userName;

    public String password;

    public TortatixLoginParams(String userName, String password) {
        super(LoginType.TORTATIX);
        this.userName = userName;
        this.password = password;
    }
}
