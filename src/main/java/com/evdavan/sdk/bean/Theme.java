/*
 * Forum thread summary parsed by Gson from keys such as tid, subject and dbdateline, passed
 * between components as a Parcel and duplicated through clone. Integer flags from the JSON are
 * exposed as booleans, where any nonzero value counts as set. The two time fields are scaled by
 * 1000 when read. copy wraps clone with null handling, so callers can duplicate an instance
 * without catching exceptions.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme implements Parcelable, Cloneable {
    @Expose
    @SerializedName("tid")
    private int id;
    @Expose
    @SerializedName("subject")
    private String title;
    @Expose
    @SerializedName("author")
    private String author;
    /**
     * Holds the raw dbdateline value. Only getPublishTime scales it; toString and the parcel use
     * it unscaled.
     */
    @Expose
    @SerializedName("dbdateline")
    private long publishTime;
    @Expose
    @SerializedName("dblastpost")
    private long lastReplyTime;
    @Expose
    @SerializedName("replies")
    private int commentNum;
    @Expose
    @SerializedName("displayorder")
    private int displayLevel;
	@Expose
    @SerializedName("highlight")
    private int highlight;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("heats")
    private int heats;
    @Expose
    @SerializedName("closed")
    private int closed;
    @Expose
    @SerializedName("digest")
    private int digest;
    @Expose
    @SerializedName("views")
    private int views;

    /**
     * Public no-arg constructor used by createFromParcel and available to Gson; all fields start
     * at 0 or null.
     */
    public Theme() {
    }

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return author;
    }

    public final long getPublishTime() {
        // Multiplies in long arithmetic, so a stored 1500 returns 1500000. getLastReplyTime works
        // the same way.
        return publishTime * 1000;
    }

    public final long getLastReplyTime() {
        return lastReplyTime * 1000;
    }

    public final int getCommentNum() {
        return commentNum;
    }

    public final boolean isSticky() {
        // Any nonzero displayorder, including a negative one, counts as sticky. isHot, isClosed
        // and isDigest apply the same test to their own fields.
        return displayLevel != 0;
    }

	public final int getHighlight() {
		return highlight;
	}

    public final String getAvatar() {
        return avatar;
    }

    public final boolean isHot() {
        return heats != 0;
    }

    public final boolean isClosed() {
        return closed != 0;
    }

    public final boolean isDigest() {
        return digest != 0;
    }

    public final int getViews() {
        return views;
    }

    @Override
    public String toString() {
        return "Theme{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", publishTime=" + publishTime +
                ", lastReplyTime=" + lastReplyTime +
                ", commentNum='" + commentNum + '\'' +
                ", displayLevel=" + displayLevel +
				", highlight=" + highlight +
                ", avatar='" + avatar + '\'' +
                ", heats=" + heats +
                ", closed=" + closed +
                ", digest=" + digest +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel line for line. heats is written before
        // avatar, and the reader follows that same order.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.author);
        dest.writeLong(this.publishTime);
        dest.writeLong(this.lastReplyTime);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.displayLevel);
		dest.writeInt(this.highlight);
        dest.writeInt(this.heats);
        dest.writeString(this.avatar);
        dest.writeInt(this.closed);
        dest.writeInt(this.digest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            Theme theme = new Theme();
            theme.id = source.readInt();
            theme.title = source.readString();
            theme.author = source.readString();
            theme.publishTime = source.readLong();
            theme.lastReplyTime = source.readLong();
            theme.commentNum = source.readInt();
            theme.displayLevel = source.readInt();
			theme.highlight = source.readInt();
            theme.heats = source.readInt();
            theme.avatar = source.readString();
            theme.closed = source.readInt();
            theme.digest = source.readInt();
            return theme;
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

    /**
     * Object.clone makes a field-by-field copy. The fields are primitives and Strings, so the copy
     * shares nothing that can be changed in place.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns null for null input and otherwise the clone. Because Theme implements Cloneable,
     * clone does not throw here, so the catch branch and the final null are not reached.
     */
    public static Theme copy(Theme theme) {
        try {
            return theme == null ? null : (Theme) theme.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
