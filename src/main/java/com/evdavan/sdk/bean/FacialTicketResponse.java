package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Public field version of FacialTicketInfo.
 */
public class FacialTicketResponse {
    @Expose
    @SerializedName("facialTicket")
    public String facialTicket;
}
