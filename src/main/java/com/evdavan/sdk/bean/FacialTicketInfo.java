/*
 * Carries a facialTicket string and, in the same object, the fields of a forum user profile: name,
 * group, last post, last visit, online time, register time and a credit list. Every field is
 * read-only and set only by JSON mapping. Times stay as the server's strings and are never parsed
 * here. The credit list holds EcTicket objects, read through getName and getCredit, and is null
 * when the credits key is absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FacialTicketInfo {
    @Expose
    @SerializedName("facialTicket")
    private String facialTicket;

    public String getFacialTicket() {
        return facialTicket;
    }

    // 以下为论坛用户资料(getForumProfile)的字段
    @Expose
    @SerializedName("username")
    private String userName;

    @Expose
    @SerializedName("grouptitle")
    private String userGroup; // 用户组

    @Expose
    @SerializedName("lastpost")
    private String lastPublishTime;

    @Expose
    @SerializedName("lastvisit")
    private String lastVisitTime;

    @Expose
    @SerializedName("oltime")
    private String onlineTime; // 在线时间

    @Expose
    @SerializedName("regdate")
    private String registerTime;

    @Expose
    @SerializedName("credits")
    private ArrayList<EcTicket> creditList; // 积分列表

    public String getUserName() {
        return userName;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public String getLastPublishTime() {
        return lastPublishTime;
    }

    public String getLastVisitTime() {
        return lastVisitTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public ArrayList<EcTicket> getCreditList() {
        return creditList;
    }
}
