/*
 * One page of a forum's thread list as parsed by Gson. It holds forum totals such as the thread
 * count, today's post count and the overall post count, plus paging figures and the Theme items
 * for the page. Values stay as parsed, with 0 or null for any key the response omits.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThemeList {

    @Expose
    @SerializedName("appfid")
    private int appFid;
    @Expose
    @SerializedName("fname")
    private String forumName;
    @Expose
    @SerializedName("forumId")
    private int forumId;
    /**
     * Forum identity here comes from the forumId key, whereas ThemeDetail reads fid.
     */
    @Expose
    @SerializedName("thread_count")
    private int threadCount;
    @Expose
    @SerializedName("today_post_count")
    private int todayPostCount;
    @Expose
    @SerializedName("post_count")
    private int totalPosts;
    @Expose
    @SerializedName("tpp")
    private int eachPageCount;
    @Expose
    @SerializedName("total_count")
    private int totalCount;
    @Expose
    @SerializedName("stick_count")
    private int stickCount;
    @Expose
    @SerializedName("downoffset")
    private int downOffset;
    /**
     * Items are Theme objects deserialized with Theme's own key mapping; the list is null when
     * thread_list is absent.
     */
    @Expose
    @SerializedName("thread_list")
    private List<Theme> themeList;

    public final int getThreadCount() {
        return threadCount;
    }

    public final int getTodayPostCount() {
        return todayPostCount;
    }

    public final int getTotalPosts() {
        return totalPosts;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final int getStickCount() {
        return stickCount;
    }

    public final List<Theme> getThemeList() {
        // Returns the parsed list itself, so callers that modify it change this object's contents.
        return themeList;
    }

    @Override
    public final String toString() {
        return "ThemeList{" +
                "appFid=" + appFid +
                ", forumName='" + forumName + '\'' +
                ", forumId=" + forumId +
                ", threadCount=" + threadCount +
                ", todayPostsCount=" + todayPostCount +
                ", totalPosts=" + totalPosts +
                ", eachPageCount=" + eachPageCount +
                ", totalCount=" + totalCount +
                ", stickCount=" + stickCount +
                ", downOffset=" + downOffset +
                ", themeList=" + themeList +
                '}';
    }
}
