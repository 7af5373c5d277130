/*
 * Pairs a numeric thread type id with its display name, both read by Gson from typeid and
 * typename; toString prints them as id and name.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ThemeType {
    @Expose
    @SerializedName("typeid")
    private int typeId;
    @Expose
    @SerializedName("typename")
    private String typeName;

    public final int getTypeId() {
        return typeId;
    }

    public final String getTypeName() {
        return typeName;
    }

    @Override
    public final String toString() {
        return "ThemeType{" +
                "id=" + typeId +
                ", name='" + typeName + '\'' +
                '}';
    }
}
