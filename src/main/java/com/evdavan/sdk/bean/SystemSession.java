/*
 * Gson fills the session from the server JSON, ORMLite stores it, and Parcelable lets it travel
 * between Android components. Only lastMessage reaches the database, and it goes through its JSON
 * string form. The server message list is neither stored nor parcelled. The new-message flag is
 * never read from JSON, so it is set only locally. writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * System message session stored in table system_session. The server sends each session with its
 * new messages in sysMessageList; ChatDbManager stores the messages in their own table and keeps
 * only the newest one here as lastMessage.
 */
@DatabaseTable(tableName = "system_session")
public class SystemSession extends SessionBase implements Parcelable {

    /**
     * id = true makes sessionId the primary key of system_session, so one row exists per session
     * id.
     */
    @Expose
    @SerializedName("sessionId")
    @DatabaseField(columnName = "sessionId", id = true)
    private long sessionId;

    /**
     * The JSON name is "type", but the column is named sessionType.
     */
    @Expose
    @SerializedName("type")
    @DatabaseField(columnName = "sessionType")
    private int sessionType; // 1、2 为官方消息

    @Expose
    @SerializedName("title")
    @DatabaseField(columnName = "sessionTitle")
    private String sessionTitle;

    @Expose
    @SerializedName("headImg")
    @DatabaseField(columnName = "headImg")
    private String headImg;

    @DatabaseField(columnName = "isHasNewMessage")
    private boolean isHasNewMessage;

    @Expose
    @SerializedName("messages")
    private List<SystemMessage> sysMessageList;

    /**
     * This is the in-memory object behind the lastMessage column. It is only filled from the
     * database through setLastMessageJson, or by setLastMessage.
     */
    private SystemMessage lastMessage;

    /**
     * The column holds lastMessage as Gson JSON; ORMLite goes through getLastMessageJson and
     * setLastMessageJson.
     */
    @DatabaseField(columnName = "lastMessage", useGetSet = true)
    private String lastMessageJson;

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public int getSessionType() {
        return sessionType;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    @Override
    public String getToUserHead() {
        return headImg;
    }

    @Override
    public boolean isHasNewMessage() {
        return isHasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.isHasNewMessage = hasNewMessage;
    }

    public List<SystemMessage> getSysMessageList() {
        return sysMessageList;
    }

    @Override
    public SystemMessage getLastMessage() {
        return lastMessage;
    }

    public SystemMessage getLastSystemMessage() {
        return lastMessage;
    }

    public void setLastMessage(SystemMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * ORMLite calls this when writing the row, so the column holds the current lastMessage
     * serialised, or SQL NULL when there is none.
     */
    public String getLastMessageJson() {
        return lastMessage == null ? null : new Gson().toJson(lastMessage);
    }

    /**
     * ORMLite calls this when reading the row. A NULL column gives a null lastMessage rather than
     * an empty SystemMessage.
     */
    public void setLastMessageJson(String lastMessageJson) {
        this.lastMessage = lastMessageJson == null ? null : new Gson().fromJson(lastMessageJson, SystemMessage.class);
    }

    @Override
    public boolean isSystemSession() {
        // This always returns true, which is how code holding a SessionBase can tell a system
        // session apart.
        return true;
    }

    /**
     * CREATOR rebuilds a session from a parcel written by writeToParcel. Fields not written there,
     * such as sysMessageList, stay at their defaults.
     */
    public static final Creator<SystemSession> CREATOR = new Creator<SystemSession>() {
        @Override
        public SystemSession createFromParcel(Parcel in) {
            // Reads in writeToParcel's order; the message list is not parcelled.
            SystemSession session = new SystemSession();
            session.sessionId = in.readLong();
            session.sessionType = in.readInt();
            session.sessionTitle = in.readString();
            session.headImg = in.readString();
            // The boolean travels as a byte, and any non-zero byte reads back as true.
            session.isHasNewMessage = in.readByte() != 0;
            // The class loader of SystemMessage is needed so the nested Parcelable can be
            // recreated. A null written by writeToParcel reads back as null.
            session.lastMessage = in.readParcelable(SystemMessage.class.getClassLoader());
            return session;
        }

        @Override
        public SystemSession[] newArray(int size) {
            return new SystemSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: long, int, two strings, a byte,
        // then the parcelable.
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeString(sessionTitle);
        dest.writeString(headImg);
        dest.writeByte(isHasNewMessage ? (byte) 1 : (byte) 0);
        dest.writeParcelable(lastMessage, flags);
    }
}
