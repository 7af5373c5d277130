/*
 * Describes a chat member that Gson fills from the JSON names id, headImg and nickname, and that
 * passes between Android components as a Parcelable.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMember implements Parcelable {
    @Expose
    @SerializedName("id")
    private long memberId;

    @Expose
    @SerializedName("headImg")
    private String avatar;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    /**
     * Has no JSON name, so it stays 0 after Gson parsing and only carries a value through the
     * parcel.
     */
    private int memberType;

    @Override
    public String toString() {
        // memberId is left out of this text.
        return "ChatMember{" +
                "headImg='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", memberType=" + memberType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes long, string, string, int; createFromParcel must read them back in this same
        // order.
        dest.writeLong(this.memberId);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.memberType);
    }

    public static final Creator<ChatMember> CREATOR = new Creator<ChatMember>() {
        @Override
        public ChatMember createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and sets the private fields directly,
            // which the nested class is allowed to do, in the order writeToParcel wrote them.
            ChatMember instance = new ChatMember();
            instance.memberId = in.readLong();
            instance.avatar = in.readString();
            instance.nickname = in.readString();
            instance.memberType = in.readInt();
            return instance;
        }

        @Override
        public ChatMember[] newArray(int size) {
            return new ChatMember[size];
        }
    };
}
