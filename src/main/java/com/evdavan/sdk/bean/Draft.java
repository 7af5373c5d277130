/*
 * Holds a target user and a text body and passes them between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the two strings in the same order, targetUser first, or
 * the values swap on the reading side.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Draft implements Parcelable {

    private String targetUser;
    private String content;

    @Override
    public String toString() {
        return "Draft{" +
                "targetUser='" + targetUser + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            // Fills the fields directly on an instance made by the implicit no-arg constructor,
            // since the class declares no other constructor.
            Draft draft = new Draft();
            draft.targetUser = in.readString();
            draft.content = in.readString();
            return draft;
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetUser);
        dest.writeString(content);
    }
}
