/*
 * Gson bean whose setter lets the decrypted code replace the received one, so the getter returns
 * the decrypted form afterwards; the field is null when absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One-key unlock code of the security lock; LiteCommon decrypts the code in place before handing
 * it to the game.
 */
public class OneKeyCodeInfo {

    @Expose
    @SerializedName("oneKeyUnlockCode")
    private String oneKeyUnlockCode;

    public String getOneKeyUnlockCode() {
        return oneKeyUnlockCode;
    }

    public void setOneKeyUnlockCode(String oneKeyUnlockCode) {
        this.oneKeyUnlockCode = oneKeyUnlockCode;
    }
}
