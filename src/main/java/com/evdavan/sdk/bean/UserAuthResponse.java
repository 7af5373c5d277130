/*
 * Lists the auth types the server asks for, grouped into mobile and identity lists of AuthCode
 * entries, each carrying one int code. Every field is public, and a list stays null when its key
 * is missing.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAuthResponse {

    @Expose
    @SerializedName("userAuthTypes")
    public AuthTypes userAuthTypes;


    public static class AuthCode {
        @Expose
        @SerializedName("code")
        public int code;
    }

    public static class AuthTypes {
        @Expose
        @SerializedName("mobile")
        public List<AuthCode> mobile;
        @Expose
        @SerializedName("identity")
        public List<AuthCode> identity;
    }


}
