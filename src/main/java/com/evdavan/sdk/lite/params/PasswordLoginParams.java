package com.evdavan.sdk.lite.params;

/**
 * Password login input tagged PWD. Its fields are separate from TortatixLoginParams, which is tagged
 * TORTATIX.
 */
public class PasswordLoginParams extends LoginParams {

    public String userName;

    public String password;

    public PasswordLoginParams(String userName, String password) {
        super(LoginType.PWD);
        this.userName = userName;
        this.password = password;
    }
}
