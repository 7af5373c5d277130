/*
 * Gson bean for one page of collected items. list holds that page's entries, while total counts
 * every collected item, so total can exceed the list size when more pages remain.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's forum collection (我的收藏) and the total number of collected threads.
 */
public final class CollectionList {

    @Expose
    @SerializedName("list")
    private List<UserIdentity> collectionList;

    @Expose
    @SerializedName("total")
    private int totalCount;

    public List<UserIdentity> getCollectionList() {
        return collectionList;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
