/*
 * Result of a one-key login check, mapped from JSON: an inner code and description, a protocol
 * name and URL, a message, the operator (key telecom) and the phone number (key number). All
 * fields are public, so callers read and write them directly.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneKeyLoginInfo {
    @Expose
    @SerializedName("innerCode")
    public int innerCode;
    @Expose
    @SerializedName("innerDesc")
    public String innerDesc;
    @Expose
    @SerializedName("protocolName")
    public String protocolName;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("protocolUrl")
    public String protocolUrl;
    @Expose
    @SerializedName("telecom")
    public String telecomOperator;
    @Expose
    @SerializedName("number")
    public String phoneNumber;
}
