/*
 * Carries two counters, rebindTimes and limitTimes, filled by Gson or setters and copied through a
 * Parcel as two ints in that order. The protected Parcel constructor behind CREATOR is the only
 * constructor declared, so its reading order must match writeToParcel exactly.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RebindTimesInfo implements Parcelable {

    @Expose
    @SerializedName("rebindTimes")
    private int rebindTimes;
    @Expose
    @SerializedName("limitTimes")
    private int limitTimes;

    /**
     * Reads rebindTimes first; swapping the two reads would exchange the counters without any
     * error, since both are ints.
     */
    protected RebindTimesInfo(Parcel in) {
        rebindTimes = in.readInt();
        limitTimes = in.readInt();
    }

    public static final Creator<RebindTimesInfo> CREATOR = new Creator<RebindTimesInfo>() {
        @Override
        public RebindTimesInfo createFromParcel(Parcel in) {
            return new RebindTimesInfo(in);
        }

        @Override
        public RebindTimesInfo[] newArray(int size) {
            return new RebindTimesInfo[size];
        }
    };

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setRebindTimes(int rebindTimes) {
        this.rebindTimes = rebindTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rebindTimes);
        dest.writeInt(limitTimes);
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public int getRebindTimes() {
        return rebindTimes;
    }
}
