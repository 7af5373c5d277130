/*
 * Carries a temporary account record between Android components as a Parcelable. userId, ticket
 * and primary are fixed at construction, while nickname, email, phone and password can be filled
 * in later through setters. The Parcel constructor must read fields in the same order
 * writeToParcel writes them, because a Parcel is read back by position.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountTemp implements Parcelable {
    private String email;
    private String phone;
    private String password;
    private String nickname;
    private final String ticket;
    private final long userId;
    private final boolean primary;

    /**
     * Reads in exactly the order writeToParcel writes: userId, ticket, primary, nickname, email,
     * phone, password. Reordering either side shifts every later value into the wrong field.
     */
    protected AccountTemp(Parcel in) {
        userId = in.readLong();
        ticket = in.readString();
        primary = in.readByte() != 0;
        nickname = in.readString();
        email = in.readString();
        phone = in.readString();
        password = in.readString();
    }

    public static final Creator<AccountTemp> CREATOR = new Creator<AccountTemp>() {
        @Override
        public AccountTemp createFromParcel(Parcel in) {
            return new AccountTemp(in);
        }

        @Override
        public AccountTemp[] newArray(int size) {
            return new AccountTemp[size];
        }
    };

    public AccountTemp(long userId, String ticket, boolean primary) {
        this.userId = userId;
        this.ticket = ticket;
        this.primary = primary;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTicket() {
        return ticket;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(ticket);
        // The boolean travels as one byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (primary ? 1 : 0));
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(password);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
