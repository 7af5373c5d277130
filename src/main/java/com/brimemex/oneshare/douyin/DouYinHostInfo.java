/*
 * Host-application details handed to the DouYin SDK as its hostInfoService in
 * DouYinShareHandler.initialize; every String getter here returns an empty string.
 */
package com.brimemex.oneshare.douyin;

import android.util.SparseArray;

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;

public class DouYinHostInfo implements OpenHostInfoService {
    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getInstallId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getVersionCode() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public String getUpdateVersionCode() {
        return "";
    }

    /**
     * Returns null rather than an empty SparseArray.
     */
    @Override
    public SparseArray<String> extraInfo() {
        return null;
    }
}
