/*
 * Wraps the types array of a response as ThemeType items. getThemeTypes returns the parsed list
 * itself, or null when the key is absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThemeTypeList {

    @Expose
    @SerializedName("types")
    private List<ThemeType> themeTypes;

    public final List<ThemeType> getThemeTypes() {
        return themeTypes;
    }

    @Override
    public final String toString() {
        return "ThemeTypeList{" +
                "themeTypeList=" + themeTypes +
                '}';
    }
}
