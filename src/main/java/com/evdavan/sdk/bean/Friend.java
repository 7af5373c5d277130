/*
 * Represents a friend entry that Gson fills from JSON and that is passed between components as a
 * Parcelable. writeToParcel first writes the inherited user fields (id, nick, avatar, two flags)
 * and then this class's relation, source, game list and status flags. CREATOR reads them back in
 * exactly that sequence, so adding or reordering a field means changing both methods together.
 * applyStatus has no Gson annotations, so only local code or a parcel sets it.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Parcelable friend entry; the user fields from ForumUser are written first, so the parent's
 * getters and setters define the start of the parcel layout.
 */
public class Friend extends ForumUser implements Parcelable {

    @Expose
    @SerializedName("status")
    private String status;// 关系

    /**
     * Starts at -1, so an instance whose JSON has no source key keeps -1 rather than 0.
     */
    @Expose
    @SerializedName("source")
    private int source = -1;// 来源
    @Expose
    @SerializedName("sourceMsg")
    private String sourceMsg;// 来源描述

    @Expose
    @SerializedName("gameRecordList")
    private List<Game> gameRecordList; // 游戏

    @Expose
    @SerializedName("isInGame")
    private Boolean isInGame; // 是否在游戏
    @Expose
    @SerializedName("isInvited")
    private Boolean isInvited;// 是否已经发出邀请

    // 好友添加验证信息 是否已添加
    private boolean applyStatus = false;
    public final void setApplyStatus(boolean applyStatus) {
        this.applyStatus = applyStatus;
    }

    public final int getSource() {
        return source;
    }

    public final String getSourceMsg() {
        return sourceMsg;
    }

    public final List<Game> getGameRecordList() {
        return gameRecordList;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "status='" + status + '\'' +
                ", source=" + source +
                ", sourceMsg='" + sourceMsg + '\'' +
                ", gameList=" + gameRecordList +
                ", isInGame=" + isInGame +
                ", isInvited=" + isInvited +
                ", applyStatus=" + applyStatus +
                '}';
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            // Starts from a no-arg instance and sets the inherited fields through the parent's
            // setters, in the same order writeToParcel wrote them.
            Friend friend = new Friend();
            friend.setUserId(in.readLong());
            friend.setNick(in.readString());
            friend.setAvatar(in.readString());
            byte flag = in.readByte();
            friend.setFirstFlag(flag != 0);
            friend.setSecondFlag(in.readByte() != 0);
            friend.status = in.readString();
            friend.source = in.readInt();
            friend.sourceMsg = in.readString();
            // readArrayList needs Game's class loader to rebuild the Game items written by
            // writeList; a null list written by writeList comes back as null.
            friend.gameRecordList = in.readArrayList(Game.class.getClassLoader());
            friend.setApplyStatus(in.readByte() != 0);
            // A null isInGame or isInvited was written as 0, so after a round trip these fields
            // hold false rather than null.
            friend.isInGame = in.readByte() != 0;
            friend.isInvited = in.readByte() != 0;
            return friend;
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getUserId());
        dest.writeString(getNick());
        dest.writeString(getAvatar());
        dest.writeByte((byte) (isFirstFlag() ? 1 : 0));
        dest.writeByte((byte) (isSecondFlag() ? 1 : 0));
        dest.writeString(status);
        dest.writeInt(source);
        dest.writeString(sourceMsg);
        dest.writeList(gameRecordList);
        dest.writeByte((byte) (applyStatus ? 1 : 0));
        // isInGame and isInvited may be null when JSON left them out; null is written as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(isInGame) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(isInvited) ? 1 : 0));
    }
}
