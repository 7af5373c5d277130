/*
 * User score summary parsed by Gson and passed between components as a Parcel. It holds the user
 * id, grow value, red packet amount, login days, current grade name and value, and the grow value
 * needed for the next grade. equals and hashCode cover all seven fields, so two scores match only
 * when every value is the same. writeToParcel and CREATOR carry the same seven fields in one fixed
 * order.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScore implements Parcelable {
    @Expose
    @SerializedName("userId")
    private long userId;

    @Expose
    @SerializedName("growValue")
    private int growValue;

    /**
     * A float, so the amount is approximate; equals compares it with !=, under which 0.0 and -0.0
     * count as equal.
     */
    @Expose
    @SerializedName("redPacket")
    private float redPacket;

    @Expose
    @SerializedName("loginDays")
    private int loginDays;

    @Expose
    @SerializedName("currGradeName")
    private String currGradeName;

    @Expose
    @SerializedName("currGradeValue")
    private String currGradeValue;

    @Expose
    @SerializedName("nextGradeGrowValue")
    private int nextGradeGrowValue;

    @Override
    public String toString() {
        return "UserScore{" +
                "userId=" + this.userId +
                ", growValue=" + this.growValue +
                ", redPacket=" + this.redPacket +
                ", loginDays=" + this.loginDays +
                ", currGradeName='" + this.currGradeName + '\'' +
                ", currGradeValue='" + this.currGradeValue + '\'' +
                ", nextGradeGrowValue=" + this.nextGradeGrowValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so no separate null check is needed.
        if (!(o instanceof UserScore)) return false;

        UserScore userScore = (UserScore) o;

        if (this.growValue != userScore.growValue) return false;
        if (this.loginDays != userScore.loginDays) return false;
        if (this.nextGradeGrowValue != userScore.nextGradeGrowValue) return false;
        if (this.redPacket != userScore.redPacket) return false;
        if (this.userId != userScore.userId) return false;
        // Null-safe string comparisons: two nulls match, and null against text does not.
        if (this.currGradeName != null ? !this.currGradeName.equals(userScore.currGradeName) : userScore.currGradeName != null)
            return false;
        if (this.currGradeValue != null ? !this.currGradeValue.equals(userScore.currGradeValue) : userScore.currGradeValue != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; for example, id 5
        // yields 5.
        int result = (int) (this.userId ^ (this.userId >>> 32));
        result = 31 * result + this.growValue;
        // Truncates the amount to int, so 2.9 adds 2. Equal floats truncate alike, which keeps
        // hashCode consistent with equals.
        result = 31 * result + (int) this.redPacket;
        result = 31 * result + this.loginDays;
        result = 31 * result + (this.currGradeName != null ? this.currGradeName.hashCode() : 0);
        result = 31 * result + (this.currGradeValue != null ? this.currGradeValue.hashCode() : 0);
        result = 31 * result + this.nextGradeGrowValue;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel exactly: long, int, float, int, two Strings, int.
        dest.writeLong(this.userId);
        dest.writeInt(this.growValue);
        dest.writeFloat(this.redPacket);
        dest.writeInt(this.loginDays);
        dest.writeString(this.currGradeName);
        dest.writeString(this.currGradeValue);
        dest.writeInt(this.nextGradeGrowValue);
    }

    public static final Parcelable.Creator<UserScore> CREATOR = new Parcelable.Creator<UserScore>() {
        @Override
        public UserScore createFromParcel(Parcel source) {
            // Rebuilds the object through the implicit no-arg constructor, then reads the fields
            // in write order.
            UserScore userScore = new UserScore();
            userScore.userId = source.readLong();
            userScore.growValue = source.readInt();
            userScore.redPacket = source.readFloat();
            userScore.loginDays = source.readInt();
            userScore.currGradeName = source.readString();
            userScore.currGradeValue = source.readString();
            userScore.nextGradeGrowValue = source.readInt();
            return userScore;
        }

        @Override
        public UserScore[] newArray(int size) {
            return new UserScore[size];
        }
    };
}
