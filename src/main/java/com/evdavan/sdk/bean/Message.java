/*
 * Models a chat message that serves three formats at once. Gson maps JSON keys such as "pLid" and
 * "pMid" onto the fields, ORMLite stores the same fields in the chat_message table keyed by
 * messageId, and Parcelable copies them between components. sendState is a table column with no
 * JSON mapping, while extra is neither in JSON nor in the table and travels only through a Parcel.
 * equals and hashCode use the same six fields, so two instances that differ only in type, audio
 * length, author name, avatar or extra still compare equal.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chat_message")
public class Message implements Parcelable, MessageBase {

    @Expose
    @SerializedName("pLid")
    @DatabaseField(columnName = "sessionId")
    private long sessionId;
    /**
     * id = true makes messageId the table's primary key, so each stored row must have a distinct
     * messageId.
     */
    @Expose
    @SerializedName("pMid")
    @DatabaseField(columnName = "messageId", id = true)
    private long messageId;
    @Expose
    @SerializedName("type")
    @DatabaseField(columnName = "messageType")
    private int messageType;

    @Expose
    @SerializedName("message")
    @DatabaseField(columnName = "message")
    private String message;

    @Expose
    @SerializedName("voiceSec")
    @DatabaseField(columnName = "audioLength")
    private int audioLength;

    @Expose
    @SerializedName("authorId")
    @DatabaseField(columnName = "authorId")
    private long authorId;
    @Expose
    @SerializedName("nickname")
    @DatabaseField(columnName = "authorNickname")
    private String authorNickname;

    @Expose
    @SerializedName("headImg")
    @DatabaseField(columnName = "authorHead")
    private String authorHead;

    @Expose
    @SerializedName("createTime")
    @DatabaseField(columnName = "createTime")
    private long createTime;
    /**
     * Has no JSON mapping, so a freshly parsed message has 0 until it is set locally or loaded
     * from the table or a parcel.
     */
    @DatabaseField(columnName = "sendState")
    private int sendState; // 发送状态

    public final int getSendState() {
        return sendState;
    }

    public final void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Parses message with Html.fromHtml to strip markup; any exception thrown while parsing is
     * printed and yields "" instead of propagating to the caller.
     */
    public final String getPlainText() {
        try {
            return Html.fromHtml(this.message).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final long getAuthorId() {
        return authorId;
    }

    public final void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public final String getAuthorNickname() {
        return authorNickname;
    }

    public final void setAuthorNickname(String authorNickname) {
        this.authorNickname = authorNickname;
    }

    public final long getSessionId() {
        return sessionId;
    }

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public final String getAuthorHead() {
        return authorHead;
    }

    public final void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public final int getMessageType() {
        return messageType;
    }

    public final void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public final int getAudioLength() {
        return audioLength;
    }

    /**
     * Has neither Gson nor ORMLite annotations, so JSON parsing and database storage leave it
     * untouched; it carries a value only through a Parcel round trip.
     */
    private int extra;

    public final int getExtra() {
        return extra;
    }

    public final void setExtra(int extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and non-Message arguments before the identity check, so the cast below
        // cannot fail.
        if (o == null || !(o instanceof Message))
            return false;
        if (this == o) return true;

        Message message1 = (Message) o;

        if (createTime != message1.createTime) return false;
        if (authorId != message1.authorId) return false;
        if (sessionId != message1.sessionId) return false;
        if (messageId != message1.messageId) return false;
        // Compares the text null-safely: two null texts count as equal, while a null and a
        // non-null text do not.
        if (message != null ? !message.equals(message1.message) : message1.message != null)
            return false;
        return sendState == message1.sendState;

    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        // Each long is cast to int, which keeps only its low 32 bits; for example, authorId
        // 4294967297 (2^32 + 1) contributes 1, just as authorId 1 does.
        result = 31 * result + (int) authorId;
        result = 31 * result + (int) messageId;
        result = 31 * result + (int) sessionId;
        // Here the running int is widened and added to createTime as a long, and the sum is cast
        // back to int, again keeping only the low 32 bits.
        result = (int) (31 * result + createTime);
        result = 31 * result + sendState;
        return result;
    }

    @Override
    public String toString() {
        return "Message{" +
                "sessionId=" + sessionId +
                ", messageId=" + messageId +
                ", messageType=" + messageType +
                ", message='" + message + '\'' +
                ", audioLength=" + audioLength +
                ", authorId=" + authorId +
                ", nickname='" + authorNickname + '\'' +
                ", headImg='" + authorHead + '\'' +
                ", createTime=" + createTime +
                ", sendState=" + sendState +
                '}';
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            // Reads in writeToParcel's order: text, author id, nickname, message id, session id,
            // time, send state, type, avatar, audio length, extra. This order differs from the
            // field declaration order, so edit both methods together.
            Message message = new Message();
            message.message = in.readString();
            message.authorId = in.readLong();
            message.authorNickname = in.readString();
            message.messageId = in.readLong();
            message.sessionId = in.readLong();
            message.createTime = in.readLong();
            message.sendState = in.readInt();
            message.messageType = in.readInt();
            message.authorHead = in.readString();
            message.audioLength = in.readInt();
            message.extra = in.readInt();
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeLong(authorId);
        dest.writeString(authorNickname);
        dest.writeLong(messageId);
        dest.writeLong(sessionId);
        dest.writeLong(createTime);
        dest.writeInt(sendState);
        dest.writeInt(messageType);
        dest.writeString(authorHead);
        dest.writeInt(audioLength);
        dest.writeInt(extra);
    }
}
