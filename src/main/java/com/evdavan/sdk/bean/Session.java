/*
 * Chat session bean with three forms: Gson fills the exposed fields, ORMLite maps the annotated
 * columns, and the Parcelable code copies the fields in a fixed order. lastMessage has no column
 * of its own; it is stored as JSON text through lastMessageJson's getter and setter. Any new field
 * must be added to both the parcel write and the parcel read, at the same position.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Chat session stored in table chat_session by ORMLite, parsed from the server's JSON by Gson and
 * passed to the detail screens as a Parcelable. The pin state (isTop, topTime) is kept only
 * locally.
 */
@DatabaseTable(tableName = "chat_session")
public class Session extends SessionBase implements Parcelable {

    /**
     * Sessions of this type are game sale chats, opened in MessageDetailFragment2.
     */
    public static final int SESSION_TYPE_GAME_SALE = 5;

    /**
     * id = true makes this the table's key, so a session with an existing pLid maps onto that row.
     */
    @Expose
    @SerializedName("pLid")
    @DatabaseField(columnName = "sessionId", id = true)
    private long sessionId;

    @Expose
    @SerializedName("type")
    @DatabaseField(columnName = "sessionType")
    private int sessionType; // 类型2显示主题而不是对方昵称

    @Expose
    @SerializedName("subject")
    @DatabaseField(columnName = "subject")
    private String subject;

    @Expose
    @SerializedName("toUserName")
    @DatabaseField(columnName = "toUserName")
    private String toUserName;

    @Expose
    @SerializedName("toUserHead")
    @DatabaseField(columnName = "toUserHead")
    private String toUserHead;

    @Expose
    @SerializedName("isNew")
    @DatabaseField(columnName = "isHasNewMessage")
    private boolean isHasNewMessage;

    @DatabaseField(columnName = "isTop")
    private boolean isTop;

    @DatabaseField(columnName = "topTime")
    private long topTime;

    /**
     * Has no DatabaseField, so ORMLite stores it only through lastMessageJson.
     */
    @Expose
    @SerializedName("lastMessage")
    private Message lastMessage;

    /**
     * The column holds lastMessage as Gson JSON, the form ChatDbManager.updateLastMessage writes;
     * ORMLite goes through getLastMessageJson/setLastMessageJson, so a session saved straight from
     * the server keeps its last message.
     */
    @DatabaseField(columnName = "lastMessage", useGetSet = true)
    private String lastMessageJson;

    @Override
    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getSessionType() {
        return sessionType;
    }

    public String getSubject() {
        return subject;
    }

    public String getToUserName() {
        return toUserName;
    }

    @Override
    public String getToUserHead() {
        return toUserHead;
    }

    @Override
    public boolean isHasNewMessage() {
        return isHasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.isHasNewMessage = hasNewMessage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        this.isTop = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    /**
     * The covariant return type Message satisfies SessionBase's MessageBase, so Message implements
     * MessageBase.
     */
    @Override
    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageJson() {
        // Serialises lastMessage afresh on each call, so the stored text matches lastMessage at
        // the moment of writing; a null message gives a null column value.
        return lastMessage == null ? null : new Gson().toJson(lastMessage);
    }

    public void setLastMessageJson(String lastMessageJson) {
        // Rebuilds lastMessage when ORMLite loads a row; a null column leaves it null.
        this.lastMessage = lastMessageJson == null ? null : new Gson().fromJson(lastMessageJson, Message.class);
    }

    @Override
    public boolean isGameSale() {
        // Example: type 5 gives true and type 2 gives false.
        return sessionType == SESSION_TYPE_GAME_SALE;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            // Reads in writeToParcel's order.
            Session session = new Session();
            // Each read must match the type of the write at the same position; one mismatch
            // misreads every value after it.
            session.sessionId = in.readLong();
            session.sessionType = in.readInt();
            session.subject = in.readString();
            session.toUserName = in.readString();
            session.toUserHead = in.readString();
            // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
            session.isHasNewMessage = in.readByte() != 0;
            session.isTop = in.readByte() != 0;
            session.topTime = in.readLong();
            // Message's class loader is passed so the nested Parcelable class can be found when
            // the parcel is read.
            session.lastMessage = in.readParcelable(Message.class.getClassLoader());
            return session;
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeString(subject);
        dest.writeString(toUserName);
        dest.writeString(toUserHead);
        dest.writeByte(isHasNewMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(isTop ? (byte) 1 : (byte) 0);
        dest.writeLong(topTime);
        // lastMessage may be null; writeParcelable then writes a null marker that readParcelable
        // turns back into null.
        dest.writeParcelable(lastMessage, flags);
    }
}
