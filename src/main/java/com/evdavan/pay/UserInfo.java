/*
 * Mutable pair of user id and token, defaulting to 0 and null; BasePayManager keeps one instance
 * and updates it in place through the setters.
 */
package com.evdavan.pay;

public class UserInfo {

    private long userId;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "userId=" + userId + ", userToken='" + token +
                '\'' + '}';
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
