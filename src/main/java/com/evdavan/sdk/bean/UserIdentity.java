/*
 * Carries a user's id, cellphone, ticket and ID number, which code can set or JSON can fill. The
 * same object also holds one forum favourite: favid maps to collectionId, id to the post id, and
 * title to the title, and these three have getters only. userId and the favourite ids stay 0 when
 * their keys are absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdentity {
    @Expose
    @SerializedName("userId")
    private long userId;            // 用户id

    @Expose
    @SerializedName("cellphone")
    private String cellphone;       // 手机号

    @Expose
    @SerializedName("ticket")
    private String ticket;          // 票据

    @Expose
    @SerializedName("idNumber")
    private String idNumber;        // 身份证号

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public long getUserId() {
        return userId;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getTicket() {
        return ticket;
    }

    public String getCellphone() {
        return cellphone;
    }

    // 以下为论坛收藏(我的收藏列表)的字段
    @Expose
    @SerializedName("favid")
    private int collectionId; // 收藏id

    /**
     * JSON key id fills this field, which is separate from userId (key userId), so one object can
     * hold both.
     */
    @Expose
    @SerializedName("id")
    private int id; // 帖子id

    @Expose
    @SerializedName("title")
    private String title;

    public int getCollectionId() {
        return collectionId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
