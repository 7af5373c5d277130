/*
 * Read-only Gson model of one payment option: name, pay type, icon string and seq number. With no
 * setters, only deserialisation fills the fields; absent keys leave numbers at 0 and strings null.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOption {

    @SerializedName("optionName")
    @Expose
    private String optionName;
    @SerializedName("optionPayType")
    @Expose
    private int optionPayType;
    @SerializedName("optionIcon")
    @Expose
    private String optionIcon;
    @SerializedName("seq")
    @Expose
    private int seq;

    public String getOptionIcon() {
        return optionIcon;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getOptionPayType() {
        return optionPayType;
    }

    public int getSeq() {
        return seq;
    }
}
