/*
 * Carries the inputs for a captcha login (country, account, code and captcha type) and tags itself
 * AUTH_CODE, so a consumer can route it by loginType.
 */
package com.evdavan.sdk.lite.params;

import com.evdavan.sdk.common.CaptchaType;

public class AuthCodeLoginParams extends LoginParams {

    public String accountName;

    public String countryId;

    public String authCode;

    public CaptchaType captchaType;

    public AuthCodeLoginParams(String countryId, String accountName, String authCode, CaptchaType captchaType) {
        super(LoginType.AUTH_CODE);
        this.countryId = countryId;
        this.accountName = accountName;
        this.authCode = authCode;
        this.captchaType = captchaType;
    }
}
