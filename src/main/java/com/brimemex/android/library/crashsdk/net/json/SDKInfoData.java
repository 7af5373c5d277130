/*
 * Describes the crash SDK itself with two strings, which generate sets to fixed literals.
 * Value-based equals, hashCode and toString cover both fields, and the setters can replace either
 * value.
 */
package com.brimemex.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * SDK信息JSON.
 */
public class SDKInfoData implements JsonData {
    /**
     * SDK版本号.
     */
    private String sdkVersion;
    /**
     * 操作系统类型.
     */
    private String osType;

    /**
     * 生成SDK信息.
     *
     * @return SDK信息
     */
    public static SDKInfoData generate() {
        SDKInfoData data = new SDKInfoData();
        // Hard-coded version string. The same literal also appears as a path segment in
        // CrashFilePaths, which does not read this field.
        data.sdkVersion = "2.1.0.0";
        // generate always writes "android" here, and setOsType can replace it afterwards.
        data.osType = "android";

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, so subclass instances never compare equal.
        if (o == null || SDKInfoData.class != o.getClass()) return false;
        SDKInfoData that = (SDKInfoData) o;
        return Objects.equals(sdkVersion, that.sdkVersion)
            && Objects.equals(osType, that.osType);
    }

    /**
     * 获取操作系统类型.
     *
     * @return 操作系统类型
     */
    public String getOsType() {
        return osType;
    }

    /**
     * 获取SDK版本号.
     *
     * @return 版本号
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdkVersion, osType);
    }

    /**
     * 设置操作系统类型.
     *
     * @param type 操作系统类型
     */
    public void setOsType(String type) {
        this.osType = type;
    }

    /**
     * 设置SDK版本号.
     *
     * @param version 版本号
     */
    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

    @Override
    public String toString() {
        return "SDKInfoData{"
            + "sdkVersion='" + sdkVersion + '\''
            + ", osType='" + osType + '\''
            + '}';
    }
}
