/*
 * Holds free-form extra text together with an attachment's local path and status, all as strings
 * that callers set through the setters, since there is no factory. equals, hashCode and toString
 * use all three fields. CrashInfoData includes one of these objects in its own equality and hash.
 */
package com.brimemex.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 扩展信息JSON.
 */
public class ExtraInfoData implements JsonData {
    /**
     * 扩展信息.
     */
    private String extraInfo;

    /**
     * 附加文件本地路径.
     */
    private String extraFilePath;

    /**
     * 附加文件状态.
     */
    private String extraFileStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, so subclass instances are never equal.
        if (o == null || ExtraInfoData.class != o.getClass()) return false;
        ExtraInfoData that = (ExtraInfoData) o;
        // Objects.equals treats two nulls as equal, so two freshly created instances are equal to
        // each other.
        return Objects.equals(extraInfo, that.extraInfo) && Objects.equals(extraFilePath, that.extraFilePath)
            && Objects.equals(extraFileStatus, that.extraFileStatus);
    }

    /**
     * 获取扩展信息.
     *
     * @return 扩展信息
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取附加文件本地路径.
     *
     * @return 附加文件本地路径
     */
    public String getExtraFilePath() {
        return extraFilePath;
    }

    /**
     * 获取附加文件状态.
     * @return 附加文件状态
     */
    public String getExtraFileStatus() {
        return extraFileStatus;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects hash alike.
        return Objects.hash(extraInfo, extraFilePath, extraFileStatus);
    }

    /**
     * 设置扩展信息.
     *
     * @param extraInfo 扩展信息
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 设置附加文件路径.
     * @param path 本地路径
     */
    public void setExtraFilePath(String path) {
        this.extraFilePath = path;
    }

    /**
     * 设置附加文件状态.
     * @param status 状态
     */
    public void setExtraFileStatus(String status) {
        // The status is free text, and nothing here limits its values.
        this.extraFileStatus = status;
    }

    @Override
    public String toString() {
        return "ExtraInfoData{"
            + "extraInfo='" + extraInfo + '\''
            + ", extraFilePath='" + extraFilePath + '\''
            + ", extraFileStatus='" + extraFileStatus + '\''
            + '}';
    }
}
