/*
 * Wraps a saved Account for a login by stored user id and token, tagged TOKEN.
 */
package com.evdavan.sdk.lite.params;

import com.evdavan.sdk.bean.Account;

public class TokenLoginParams extends LoginParams {

    public Account account;


    public TokenLoginParams(Account account) {
        super(LoginType.TOKEN);
        this.account = account;
    }
}
