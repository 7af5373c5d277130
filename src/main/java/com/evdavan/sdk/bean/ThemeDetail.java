/*
 * Thread page data parsed by Gson: forum identity, subject, favourite flag, page size, the
 * ordinary and wonderful post lists, and the owner post, all held as BindInfo items. Reply count
 * and page count are both read from the owner post, so these derived values depend on ownerTheme
 * being present.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThemeDetail {
    @Expose
    @SerializedName("appfid")
    private int appFid;
    @Expose
    @SerializedName("fid")
    private int forumId;
    @Expose
    @SerializedName("fname")
    private String forumName;
    @Expose
    @SerializedName("subject")
    private String subject;
    @Expose
    @SerializedName("is_favoutite")
    private int isFavourite;
    /**
     * Posts per page, from the ppp key; getPageCount divides by it.
     */
    @Expose
    @SerializedName("ppp")
    private int everyPageReplyNum;
    @Expose
    @SerializedName("postlist")
    private List<BindInfo> postList;
    @Expose
    @SerializedName("postwonderful")
    private List<BindInfo> postWonderful;
    @Expose
    @SerializedName("owner")
    private BindInfo ownerTheme;

    public final int getForumId() {
        return forumId;
    }

    public final String getForumName() {
        return forumName;
    }

    public final int getReplyCount() {
        return ownerTheme.getReplyCount();
    }

    public final String getSubject() {
        return subject;
    }

    public final boolean isFavourite() {
        // Only positive values count as favourite; 0 and any negative value give false.
        return isFavourite > 0;
    }

    public final List<BindInfo> getPostList() {
        return postList;
    }

    public final void setPostList(List<BindInfo> postList) {
        // Stores the given list reference itself, so later changes to that list show through
        // getPostList.
        this.postList = postList;
    }

    public final List<BindInfo> getPostWonderful() {
        return postWonderful;
    }

    public final BindInfo getOwnerTheme() {
        return ownerTheme;
    }

    public final boolean isEmpty() {
        // True only when all three parts are null. An empty list still counts as present, so a
        // response with postlist set to [] is not empty.
        return ownerTheme == null && postList == null && postWonderful == null;
    }

    /**
     * Counts the owner post as well as the replies, e.g. 25 replies at 10 per page gives
     * ceil(26/10) = 3. Zero per page yields 0 instead of dividing by zero, and so does a
     * missing owner.
     */
    public final int getPageCount() {
        return everyPageReplyNum == 0 || ownerTheme == null ? 0 :
                (int) Math.ceil((double) (ownerTheme.getReplyCount() + 1) / everyPageReplyNum);
    }

    @Override
    public final String toString() {
        return "ThemeDetail{" +
                "appfid=" + this.appFid +
                ", forumId=" + this.forumId +
                ", forumName='" + this.forumName + '\'' +
                ", replyCount=" + this.ownerTheme.getReplyCount() +
                ", subject='" + this.subject + '\'' +
                ", isFavourite=" + this.isFavourite +
                ", everyPageReplyNum=" + this.everyPageReplyNum +
                ", postList=" + this.postList +
                ", postWonderful=" + this.postWonderful +
                ", ownerTheme=" + this.ownerTheme +
                '}';
    }
}
