/*
 * Read-only holder for two game identifiers that Gson sets from the aceGameId and acdGameKey keys;
 * the class has no setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameKeys {
    @Expose
    @SerializedName("aceGameId")
    private String aceGameId;
    @Expose
    @SerializedName("acdGameKey")
    private String acdGameKey;

    public String getAceGameId() {
        return aceGameId;
    }

    public String getAcdGameKey() {
        return acdGameKey;
    }
}
