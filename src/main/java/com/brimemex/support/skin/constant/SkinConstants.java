/*
 * Holds the string keys for skin markup (tag, namespace, attribute names and resource type names)
 * and a helper that tests a value against an optional whitelist.
 */
package com.brimemex.support.skin.constant;

public class SkinConstants {

    public static final String SKINS = "skins";
    public static final String SKIN_NAMESPACE = "http://schemas.android.com/android/skin";


    //skins 节点下的属性
    public static final String ENABLE = "enable";
    public static final String ATTRS = "attrs";

    //资源类型
    public static final String COLOR = "color";
    public static final String DRAWABLE = "drawable";
    public static final String MIPMAP = "mipmap";


    /**
     * 检测 value 是否属于允许值列表
     */
    public static boolean isAllowed(String value, String[] allowed) {
        // A null or empty list means no restriction, so every value, even null, passes. Entries
        // are trimmed but value is not, so " color" in the list matches "color".
        if (allowed == null || allowed.length == 0) return true;
        for (String allow : allowed) {
            if (allow != null && allow.trim().equals(value)) return true;
        }
        return false;
    }
}
