/*
 * Represents a red-envelope record that Gson parses from the JSON keys id, type, consumeType,
 * consumeId, name, count and createTime, and that is copied as a Parcelable. writeToParcel and
 * CREATOR process the eight fields in one order: id, type, consume type, consume id, title, face
 * value, time, and then the showMark flag as one byte. showMark has no JSON mapping, so it is
 * false after parsing and changes only through a parcel.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RedEnvelope implements Parcelable {


    @Expose
    @SerializedName("id")
    private long redEnvelopeId;               //红包id
    @Expose
    @SerializedName("type")
    private int type;                   //红包类型
    @Expose
    @SerializedName("consumeType")
    private int consumeType;            //消费子类型
    @Expose
    @SerializedName("consumeId")
    private long consumeId;             //消费ID，红包领取标识
    /**
     * Defaults to "" for instances made with the no-arg constructor; a null from JSON or from a
     * parcel still replaces it.
     */
    @Expose
    @SerializedName("name")
    private String content = "";            //红包内容标题
    @Expose
    @SerializedName("count")
    private float denoteValue;         //红包面值
    @Expose
    @SerializedName("createTime")
    private long createTime;             //红包领取时间
    private boolean showMark;                 //是否显示新红包标签

    @Override
    public String toString() {
        return "RedEnvelope{" +
                "redEnvelopeId=" + redEnvelopeId +
                ", type=" + type +
                ", consumeType=" + consumeType +
                ", consumeId=" + consumeId +
                ", content='" + content + '\'' +
                ", denoteValue=" + denoteValue +
                ", time=" + createTime +
                ", isShowMark=" + showMark +
                '}';
    }

    public static final Creator<RedEnvelope> CREATOR = new Creator<RedEnvelope>() {
        @Override
        public RedEnvelope createFromParcel(Parcel in) {
            RedEnvelope redEnvelope = new RedEnvelope();
            redEnvelope.redEnvelopeId = in.readLong();
            redEnvelope.type = in.readInt();
            redEnvelope.consumeType = in.readInt();
            redEnvelope.consumeId = in.readLong();
            redEnvelope.content = in.readString();
            redEnvelope.denoteValue = in.readFloat();
            redEnvelope.createTime = in.readLong();
            // Only byte 1 reads as true, matching the 1 written for a true showMark; any other
            // value reads as false.
            redEnvelope.showMark = in.readByte() == (byte) 1;
            return redEnvelope;
        }

        @Override
        public RedEnvelope[] newArray(int size) {
            return new RedEnvelope[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(redEnvelopeId);
        dest.writeInt(type);
        dest.writeInt(consumeType);
        dest.writeLong(consumeId);
        dest.writeString(content);
        dest.writeFloat(denoteValue);
        dest.writeLong(createTime);
        dest.writeByte((byte) (showMark ? 1 : 0));
    }
}
