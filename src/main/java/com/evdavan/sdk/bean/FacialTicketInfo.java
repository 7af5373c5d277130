package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Read-only wrapper around the ticket returned by the server.
 */
public class FacialTicketInfo {
    @Expose
    @SerializedName("facialTicket")
    private String facialTicket;

    public String getFacialTicket() {
        return facialTicket;
    }
}
