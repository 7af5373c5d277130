package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * account is not mapped from JSON; it is only set through setAccount.
 * The forum requests (request/ApiClient.getForumResult) use it as their result wrapper too, with
 * code and the parsed data of type T.
 */
public class PrivacyAccount<T> {
    @Expose
    @SerializedName("privacyAgreement")
    private int privacyAgreement;

    private Account account;

    public void setAccount(Account account) {
        this.account = account;
    }

    public int getPrivacyAgreement() {
        return privacyAgreement;
    }

    public Account getAccount() {
        return account;
    }

    @Expose
    @SerializedName("code")
    private int code; // 论坛接口返回码

    @Expose
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
