/*
 * Single flag parsed from the havePwd key; it is false when the key is missing, and no setter
 * exists.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PwdStatus {

    @Expose
    @SerializedName("havePwd")
    private boolean havePwd;

    public final boolean isHavePwd() {
        return havePwd;
    }
}
