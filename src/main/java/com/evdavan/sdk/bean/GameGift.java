/*
 * Describes an exchangeable gift package, which Gson fills from JSON keys that differ from the
 * field names (for example "redPacket" into needRedEnvelopeValue) and which is copied through a
 * Parcel. writeToParcel and CREATOR walk the fifteen fields in one fixed order: id, title, icon,
 * cost, the two grade limits, five timestamps, code, description and the two state flags. Parcel
 * reads are positional, so a change to one method must be mirrored in the other, or every later
 * value shifts.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameGift implements Parcelable {

    @Expose
    @SerializedName("id")
    private long giftId;                                //礼包id
    @Expose
    @SerializedName("name")
    private String giftTitle = "";              // 礼物标题
    @Expose
    @SerializedName("icon")
    private String giftImg = "";                                //礼物icon
    @Expose @SerializedName("redPacket")
    private float needRedEnvelopeValue;                 // 兑换需要花费的红包
    @Expose
    @SerializedName("minGrade")
    private int minExchangeLevel;                       //兑换等级
    @Expose
    @SerializedName("maxGrade")
    private int maxExchangeLevel;                       //兑换等级
    @Expose
    @SerializedName("createTime")
    private long createTime;               //礼包的创建时间
    @Expose
    @SerializedName("updateTime")
    private long updateTime;               //礼包的更新时间
    @Expose
    @SerializedName("startTime")
    private long exchangeStartTime;                     //礼包开始兑换时间
    @Expose
    @SerializedName("endTime")
    private long exchangeEndTime;                       //礼包兑换截止时间
    @Expose
    @SerializedName("exchangeTime")
    private long exchangeTime;            //礼包兑换时间
    @Expose
    @SerializedName("giftCode")
    private String exchangeCode = "";                 //兑换码
    @Expose
    @SerializedName("description")
    private String content = "";            //礼包内容
    @Expose
    @SerializedName("exchanged")
    private boolean isExchanged;                        //是否已兑换
    @Expose
    @SerializedName("expired")
    private boolean isExpired;      //是否过期


    @Override
    public String toString() {
        return "GameGift{" +
                "giftId=" + giftId +
                ", giftTitle='" + giftTitle + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", needRedEnvelopeValue=" + needRedEnvelopeValue +
                ", minExchangeLevel=" + minExchangeLevel +
                ", maxExchangeLevel=" + maxExchangeLevel +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", exchangeStartTime=" + exchangeStartTime +
                ", exchangeEndTime=" + exchangeEndTime +
                ", exchangeTime=" + exchangeTime +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", content='" + content + '\'' +
                ", isExchanged=" + isExchanged +
                ", isExpired=" + isExpired +
                '}';
    }

    public static final Creator<GameGift> CREATOR = new Creator<GameGift>() {
        @Override
        public GameGift createFromParcel(Parcel in) {
            // The implicit no-arg constructor runs first, so the "" defaults are set and then
            // overwritten by whatever strings the parcel holds, including null.
            GameGift gift = new GameGift();
            gift.giftId = in.readLong();
            gift.giftTitle = in.readString();
            gift.giftImg = in.readString();
            gift.needRedEnvelopeValue = in.readFloat();
            gift.minExchangeLevel = in.readInt();
            gift.maxExchangeLevel = in.readInt();
            gift.createTime = in.readLong();
            gift.updateTime = in.readLong();
            gift.exchangeStartTime = in.readLong();
            gift.exchangeEndTime = in.readLong();
            gift.exchangeTime = in.readLong();
            gift.exchangeCode = in.readString();
            gift.content = in.readString();
            // A flag comes back true only for byte 1, which is what writeToParcel writes for true;
            // any other byte reads as false.
            gift.isExchanged = in.readByte() == (byte) 1;
            gift.isExpired = in.readByte() == (byte) 1;
            return gift;
        }

        @Override
        public GameGift[] newArray(int size) {
            return new GameGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(giftId);
        dest.writeString(giftTitle);
        dest.writeString(giftImg);
        dest.writeFloat(needRedEnvelopeValue);
        dest.writeInt(minExchangeLevel);
        dest.writeInt(maxExchangeLevel);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(exchangeStartTime);
        dest.writeLong(exchangeEndTime);
        dest.writeLong(exchangeTime);
        dest.writeString(exchangeCode);
        dest.writeString(content);
        dest.writeByte((byte) (isExchanged ? 1 : 0));
        dest.writeByte((byte) (isExpired ? 1 : 0));
    }
}
