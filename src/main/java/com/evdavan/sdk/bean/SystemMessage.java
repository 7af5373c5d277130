/*
 * Message record that arrives as JSON through Gson, is stored in the system_message table through
 * ORMLite and moves between Android components as a Parcel. The JSON keys fill the content fields,
 * while sessionId and the read flag are local: the caller sets the session with setSessionId, and
 * read comes only from the isRead column or a parcel. equals and hashCode use the same five
 * fields, so instances can serve as keys in hash-based collections.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "system_message")
public class SystemMessage implements Parcelable, MessageBase {
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true, columnName = "messageId")
    private long messageId;

    @Expose
    @SerializedName("content")
    @DatabaseField(columnName = "message")
    private String content;

    @Expose
    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;
    
    @Expose
    @SerializedName("subType")
    @DatabaseField(columnName = "subType")
    private int subType;

    @Expose
    @SerializedName("createTime")
    @DatabaseField(columnName = "createTime")
    private long createTime;

    /**
     * Type and business value of the tip this message belongs to; TipsQueueManager remembers
     * them so a read message's tip is not shown again.
     */
    @Expose
    @SerializedName("type")
    @DatabaseField(columnName = "type")
    private int type;

    @Expose
    @SerializedName("bizValue")
    @DatabaseField(columnName = "bizValue")
    private long bizValue;

    /**
     * Has no JSON annotations, so it is 0 after parsing until setSessionId runs.
     */
    @DatabaseField(columnName = "sessionId")
    private long sessionId;

    /**
     * Defaults to true for every new instance, including those Gson builds, because no JSON key
     * maps to it. Only the isRead column or a parcel byte can bring back false.
     */
    @DatabaseField(columnName = "isRead")
    private boolean read = true;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final String getContent() {
        return content;
    }

    public final long getMessageId() {
        return messageId;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isRead() {
        return read;
    }

    /**
     * Sets read to true, which makes isRead() return true afterwards.
     */
    public final void markRead() {
        this.read = true;
    }

    public final int getType() {
        return type;
    }

    public final long getBizValue() {
        return bizValue;
    }

    public final int getSubType() {
		return subType;
	}

	@Override
    public boolean equals(Object o) {
        // Messages count as equal when session, creation time, id, content and title match. read,
        // type, subType and bizValue are ignored, so a read copy and an unread copy compare equal.
        if (o == null || !(o instanceof SystemMessage)) {
            return false;
        } else {
            if (this == o) return true;

            SystemMessage that = (SystemMessage) o;

            if (this.sessionId != that.sessionId) return false;
            if (this.createTime != that.createTime) return false;
            if (this.messageId != that.messageId) return false;
            if (this.content != null ? !this.content.equals(that.content) : that.content != null) return false;
            if (this.title != null ? !this.title.equals(that.title) : that.title != null) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = this.content != null ? this.content.hashCode() : 0;
        // The long fields are cast to int, which keeps only their low 32 bits. The final step adds
        // createTime as a long and casts the sum back to int.
        result = 31 * result + (int) sessionId;
        result = 31 * result + (int) messageId;
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = (int) (31 * result + createTime);
        return result;
    }

    @Override
    public String toString() {
        return "SystemMessage{" +
                "sessionId=" + this.sessionId +
                ", messageId=" + this.messageId +
                ", message='" + this.content + '\'' +
                ", title='" + this.title + '\'' +
                ", dateline=" + this.createTime +
                ", readState=" + this.read +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR.createFromParcel exactly, because a
        // Parcel is read by position.
        dest.writeString(this.content);
        dest.writeLong(this.sessionId);
        dest.writeLong(this.messageId);
        dest.writeString(this.title);
        dest.writeLong(this.createTime);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            SystemMessage systemMessage = new SystemMessage();
            systemMessage.content = source.readString();
            systemMessage.sessionId = source.readLong();
            systemMessage.messageId = source.readLong();
            systemMessage.title = source.readString();
            systemMessage.createTime = source.readLong();
            systemMessage.read = source.readByte() != 0;
            return systemMessage;
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };
}
