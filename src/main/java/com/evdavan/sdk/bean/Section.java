/*
 * Describes a forum section with its id, name and three counters, filled by Gson from snake_case
 * keys such as thread_count and passed as a Parcelable. writeToParcel and the Parcel constructor
 * handle forumId, forumName, threadCount, totalPosts and todayPostsCount in that order. The three
 * counters have setters but no getters here, so outside this class they can be read only through
 * toString or a parcel.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Section implements Parcelable {

    @Expose
    @SerializedName("fid")
    private int forumId;                     //版块id
    @Expose
    @SerializedName("fname")
    private String forumName;                        //版块标题

    @Expose
    @SerializedName("thread_count")
    private int threadCount;             // 帖子总数

    @Expose
    @SerializedName("post_count")
    private int totalPosts;                 // 版块回帖总数

    @Expose
    @SerializedName("today_post_count")
    private int todayPostsCount;                 // 版块今日回帖总数

    public final int getForumId() {
        return forumId;
    }

    public final void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public final String getForumName() {
        return forumName;
    }

    public final void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public final void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public final void setTotalPosts(int totalPosts) {
        this.totalPosts = totalPosts;
    }

    public final void setTodayPostsCount(int todayPostsCount) {
        this.todayPostsCount = todayPostsCount;
    }

    @Override
    public String toString() {
        return "Section{" +
                "forumId=" + forumId +
                ", forumName='" + forumName + '\'' +
                ", threadCount=" + threadCount +
                ", totalPosts=" + totalPosts +
                ", todayPostsCount=" + todayPostsCount +
                '}';
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forumId);
        dest.writeString(forumName);
        dest.writeInt(threadCount);
        dest.writeInt(totalPosts);
        dest.writeInt(todayPostsCount);
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so without this
     * constructor new Section() would not compile.
     */
    public Section() {
    }

    /**
     * Public, so code other than CREATOR can call it too. The reads must match writeToParcel's
     * order, or the three int counters shift without any error.
     */
    public Section(Parcel in) {
        forumId = in.readInt();
        forumName = in.readString();
        threadCount = in.readInt();
        totalPosts = in.readInt();
        todayPostsCount = in.readInt();
    }
}
