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

    // The forum reply form uses it as one selected photo: the local file path, and type 0 for a
    // photo that can be shown and deleted. Neither comes from JSON.
    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }
}
