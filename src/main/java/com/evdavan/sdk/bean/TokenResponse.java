/*
 * Holds a token string and, from the forum config JSON, the list of forum sections and this game's
 * forum id. sections stays null and forumId stays 0 when their keys are absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TokenResponse {
    @Expose
    @SerializedName("token")
    public String token;

    // 论坛配置(getForumConfig)里的版块列表
    @Expose
    @SerializedName("sections")
    private List<Section> sections;

    public List<Section> getSections() {
        return sections;
    }

    // 本游戏的论坛版块id，显示方式为forum_show_customer时打开这个版块
    @Expose
    @SerializedName("fid")
    private int forumId;

    public int getForumId() {
        return forumId;
    }
}
