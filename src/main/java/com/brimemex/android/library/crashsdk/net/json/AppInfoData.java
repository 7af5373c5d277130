/*
 * Collects the host app's version, package name and two channel values into a plain report object
 * that can be compared, hashed and printed. generate reads package data through CrashCore.sContext
 * and the channels through CrashCore.sUserStrategy, so both must be set before it is called. The
 * getters and setters only read and write the fields.
 */
package com.brimemex.android.library.crashsdk.net.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.util.Objects;

/**
 * 应用信息JSON.
 */
public class AppInfoData implements JsonData {
    /**
     * 应用版本.
     */
    private String appVersion;

    /**
     * 包名.
     */
    private String packageName;

    /**
     * 渠道.
     */
    private String channel;

    /**
     * 子渠道.
     */
    private String subChannel;

    /**
     * 生成应用信息.
     *
     * @return 应用信息
     */
    public static AppInfoData generate() {
        AppInfoData data = new AppInfoData();
        // A null CrashCore.sContext makes the next line throw a NullPointerException, and the
        // catch below does not handle it.
        Context context = CrashCore.sContext;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details, and the lookup uses this app's own package
            // name. If it throws NameNotFoundException, no field is set, so generate returns an
            // object whose four fields are all null.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Example: versionName "2.3" and versionCode 230 give "2.3(230)". A null versionName
            // is concatenated as the text "null".
            data.appVersion = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
            data.packageName = packageInfo.packageName;
            // Both channel values are copied from the user strategy as they are, including null.
            data.channel = CrashCore.sUserStrategy.getAppChannel();
            data.subChannel = CrashCore.sUserStrategy.getAppSubChannel();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, so an instance of a subclass never equals an AppInfoData.
        if (o == null || AppInfoData.class != o.getClass()) return false;
        AppInfoData that = (AppInfoData) o;
        // Objects.equals is null-safe, so two null fields count as equal. Two objects built after
        // a failed lookup are therefore equal.
        return Objects.equals(appVersion, that.appVersion) && Objects.equals(packageName, that.packageName)
            && Objects.equals(channel, that.channel) && Objects.equals(subChannel, that.subChannel);
    }

    /**
     * 获取应用版本.
     *
     * @return 应用版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取渠道.
     *
     * @return 渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取包名.
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取子渠道.
     *
     * @return 子渠道
     */
    public String getSubChannel() {
        return subChannel;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike.
        return Objects.hash(appVersion, packageName, channel, subChannel);
    }

    /**
     * 设置应用版本.
     *
     * @param version 应用版本
     */
    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    /**
     * 设置渠道.
     *
     * @param channel 渠道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置包名.
     *
     * @param name 包名
     */
    public void setPackageName(String name) {
        this.packageName = name;
    }

    /**
     * 设置子渠道.
     *
     * @param subChannel 子渠道
     */
    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    @Override
    public String toString() {
        return "AppInfoData{"
            + "appVersion='" + appVersion + '\''
            + ", packageName='" + packageName + '\''
            + ", channel='" + channel + '\''
            + ", subChannel='" + subChannel + '\''
            + '}';
    }
}
