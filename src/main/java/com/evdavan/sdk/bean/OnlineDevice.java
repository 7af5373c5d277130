/*
 * Describes one online device entry, filled by Gson from JSON and passed around as a Parcelable.
 * writeToParcel and the protected Parcel constructor, which CREATOR calls, handle osType,
 * deviceType, deviceName, deviceId and updateTime in that order. isSelected and Offline are local
 * flags with setters but no JSON mapping, and they are not parceled, so a copy rebuilt from a
 * Parcel always starts with both false.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdavan.sdk.Proguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineDevice implements Parcelable, Proguard {

    @Expose
    @SerializedName("osType")
    private int osType;
    @Expose
    @SerializedName("deviceType")
    private String deviceType;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * osType holds the raw int from JSON or setOsType; nothing in this class restricts it to these
     * constants.
     */
    public static final int OS_TYPE_IOS = 1;
    public static final int OS_TYPE_ANDROID = 2;
    public static final int OS_TYPE_PC = 4;
    public static final int OS_TYPE_HARMONY = 18;
    private boolean isSelected;
    private boolean Offline;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getOsType() {
        return osType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isOffline() {
        return Offline;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOffline(boolean offline) {
        Offline = offline;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.osType);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceId);
        dest.writeLong(this.updateTime);
    }

    /**
     * Protected and the only constructor declared, so code outside the package and its subclasses
     * gets instances from CREATOR. The reads must stay in writeToParcel's order.
     */
    protected OnlineDevice(Parcel in) {
        this.osType = in.readInt();
        this.deviceType = in.readString();
        this.deviceName = in.readString();
        this.deviceId = in.readString();
        this.updateTime = in.readLong();
    }

    public static final Creator<OnlineDevice> CREATOR = new Creator<OnlineDevice>() {
        @Override
        public OnlineDevice createFromParcel(Parcel source) {
            return new OnlineDevice(source);
        }

        @Override
        public OnlineDevice[] newArray(int size) {
            return new OnlineDevice[size];
        }
    };
}
