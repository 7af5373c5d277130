package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device signed in to the account, from the legacy request stack (getOnLineDevicesUrl);
 * deviceType holds the OS type: 1 iOS, 2 Android, 4 PC.
 */
public class OnLineDevices {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("deviceName")
    private String deviceName;

    @Expose
    @SerializedName("deviceType")
    private int deviceType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
