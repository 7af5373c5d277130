/*
 * Holds a real-name status code and a tip text, set by Gson from realNameStatus and realNameTips
 * or by the two-argument constructor. The object is parceled as the int followed by the string,
 * and the Parcel constructor used by CREATOR reads the same two values in that order.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 是否需要展示实名制弹窗
 */
public class RealNameConfig implements Parcelable {

    /**
     * Status codes for realNameStatus; the class stores whatever int it receives and never checks
     * it against these.
     */
    public static int STATUS_NONE = 0;
    public static int STATUS_REQUIRED = 1;
    public static int STATUS_COMPLETED = 2;

    @Expose
    @SerializedName("realNameStatus")
    private int realNameStatus;//实名状态
    @Expose
    @SerializedName("realNameTips")
    private String realNameTips;//实名弹窗显示的提示文案

    /**
     * Leaves the status at 0, equal to STATUS_NONE, and the tips null until they are set.
     */
    public RealNameConfig() {

    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameTips() {
        return realNameTips;
    }

    @Override
    public String toString() {
        return "RealNameConfig [realNameStatus=" + realNameStatus
                + ", realNameTipsText=" + realNameTips + "]";
    }

    public static final Creator<RealNameConfig> CREATOR = new Creator<RealNameConfig>() {
        @Override
        public RealNameConfig createFromParcel(Parcel in) {
            return new RealNameConfig(in);
        }

        @Override
        public RealNameConfig[] newArray(int size) {
            return new RealNameConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realNameStatus);
        dest.writeString(realNameTips);
    }

    public RealNameConfig(int realNameStatus, String realNameTips) {
        this.realNameStatus = realNameStatus;
        this.realNameTips = realNameTips;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }

    public RealNameConfig(Parcel in) {
        realNameStatus = in.readInt();
        realNameTips = in.readString();
    }
}
