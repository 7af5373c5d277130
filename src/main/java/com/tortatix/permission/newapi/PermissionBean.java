/*
 * Holds one queued permission request for PermissionUtil to enqueue and PermissionSupportActivity
 * to poll. It carries the settings-dialog flag, the three tip strings, an ordered map from
 * permission name to its display description, and the result callback.
 */
package com.tortatix.permission.newapi;

import java.util.Arrays;
import java.util.LinkedHashMap;

public class PermissionBean {
    private boolean isShowSetting;
    private String[] tips;
    /**
     * Insertion order decides the order of names in the dialogs and in the all-granted list that
     * processQueue hands to the callback.
     */
    private LinkedHashMap<String, String> perms;
    private PermissionUtil.PermissionCallback callback;

    public PermissionBean(boolean isShowSetting, String[] tips, LinkedHashMap<String, String> perms, PermissionUtil.PermissionCallback callback) {
        this.isShowSetting = isShowSetting;
        this.tips = tips;
        this.perms = perms;
        this.callback = callback;
    }

    public boolean isShowSetting() {
        return isShowSetting;
    }

    public String[] getTips() {
        return tips;
    }

    public LinkedHashMap<String, String> getPerms() {
        return perms;
    }

    public PermissionUtil.PermissionCallback getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return "PermissionBean{" +
                "isShowSetting=" + isShowSetting +
                ", tips=" + Arrays.toString(tips) +
                ", perms=" + perms +
                ", callbacks=" + callback +
                '}';
    }
}
