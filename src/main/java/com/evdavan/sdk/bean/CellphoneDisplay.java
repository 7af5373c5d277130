package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the phone text exactly as the server sends it for display.
 */
public class CellphoneDisplay {

    @Expose
    @SerializedName("showCellphone")
    public String showCellphone;
}
