/*
 * Pairs the privacyAgreement int from JSON with an Account that has no JSON mapping; the account
 * stays null until setAccount is called.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyAccount {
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
}
