/*
 * Holds one crash record: its type, timestamp, process up time, guid, uploaded archive URL and
 * logcat text, plus nested Android-environment and extra-info objects. Nothing here fills it, so
 * callers set each field through the setters. Primitive fields read 0 until set. equals, hashCode
 * and toString cover all eight fields and pass the two nested objects to their own equals,
 * hashCode and toString.
 */
package com.brimemex.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 崩溃信息JSON.
 */
public class CrashInfoData implements JsonData {
    /**
     * 崩溃类型.
     */
    private int crashType;

    /**
     * 崩溃时的时间戳.
     */
    private long crashTimestamp;

    /**
     * 上报文件压缩包Url.
     */
    private String cosFileUrl;

    /**
     * 崩溃guid.
     */
    private String guid;

    /**
     * 进程启动时间.
     */
    private long processUpTime;

    /**
     * 崩溃时调用线程dump的堆栈信息.
     */
    private String logcat;

    /**
     * 崩溃的Android环境信息.
     */
    private CrashAndroidInfoData crashAndroidInfo;

    /**
     * 扩展信息.
     */
    private ExtraInfoData extraInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, so subclass instances never compare equal.
        if (o == null || CrashInfoData.class != o.getClass()) return false;
        CrashInfoData crashInfo = (CrashInfoData) o;
        // Primitives compare with ==. The strings and nested objects compare through
        // Objects.equals, which treats two nulls as equal and otherwise defers to the nested
        // class's own equals.
        return this.crashType == crashInfo.crashType
            && this.crashTimestamp == crashInfo.crashTimestamp
            && this.processUpTime == crashInfo.processUpTime
            && Objects.equals(this.cosFileUrl, crashInfo.cosFileUrl)
            && Objects.equals(this.guid, crashInfo.guid)
            && Objects.equals(this.logcat, crashInfo.logcat)
            && Objects.equals(this.crashAndroidInfo, crashInfo.crashAndroidInfo)
            && Objects.equals(this.extraInfo, crashInfo.extraInfo);
    }

    /**
     * 获取压缩包Url.
     *
     * @return Url
     */
    public String getCosFileUrl() {
        return cosFileUrl;
    }

    /**
     * 获取崩溃的Android环境信息.
     *
     * @return Android环境信息
     */
    public CrashAndroidInfoData getCrashAndroidInfo() {
        return crashAndroidInfo;
    }

    /**
     * 获取时间戳.
     *
     * @return 时间戳
     */
    public long getCrashTimestamp() {
        return crashTimestamp;
    }

    /**
     * 获取crash类型.
     *
     * @return crash 类型
     */
    public int getCrashType() {
        return crashType;
    }

    /**
     * 获取扩展信息.
     *
     * @return 扩展信息
     */
    public ExtraInfoData getExtraInfo() {
        return extraInfo;
    }

    /**
     * 获取崩溃guid.
     *
     * @return guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * 返回崩溃时调用线程dump的堆栈信息.
     * @return 调用线程dump的堆栈信息
     */
    public String getLogcat() {
        return logcat;
    }

    /**
     * 返回进程启动时间.
     * @return 进程启动时间
     */
    public long getProcessUpTime() {
        return processUpTime;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals. Objects.hash boxes the int and the longs, so the
        // hash stays consistent with equals.
        return Objects.hash(crashType, crashTimestamp, cosFileUrl, guid, processUpTime, logcat, crashAndroidInfo, extraInfo);
    }

    /**
     * 设置压缩包url.
     *
     * @param url url
     */
    public void setCosFileUrl(String url) {
        this.cosFileUrl = url;
    }

    /**
     * 设置崩溃时的Android环境信息.
     *
     * @param crashAndroidInfo Android环境信息
     */
    public void setCrashAndroidInfo(CrashAndroidInfoData crashAndroidInfo) {
        // Stores the reference, not a copy. Later changes to the passed object show up in this
        // record, in its equals and in its hashCode.
        this.crashAndroidInfo = crashAndroidInfo;
    }

    /**
     * 设置时间戳.
     *
     * @param timestamp 时间戳
     */
    public void setCrashTimestamp(long timestamp) {
        this.crashTimestamp = timestamp;
    }

    /**
     * 设置crash类型.
     *
     * @param type crash类型
     */
    public void setCrashType(int type) {
        this.crashType = type;
    }

    /**
     * 设置扩展信息.
     *
     * @param extraInfo 扩展信息
     */
    public void setExtraInfo(ExtraInfoData extraInfo) {
        // Stores the reference as given, the same as setCrashAndroidInfo. A null is accepted and
        // compares equal to another null.
        this.extraInfo = extraInfo;
    }

    /**
     * 设置crash guid.
     *
     * @param guid 崩溃guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 设置崩溃时调用线程dump的堆栈信息.
     *
     * @param logcat 调用线程dump的堆栈信息
     */
    public void setLogcat(String logcat) {
        this.logcat = logcat;
    }

    /**
     * 设置进程启动时间.
     * @param processUpTime 进程启动时间
     */
    public void setProcessUpTime(long processUpTime) {
        this.processUpTime = processUpTime;
    }

    @Override
    public String toString() {
        // Nested objects are rendered through their own toString, and null fields print as null.
        return "CrashInfoData{"
            + "crashType=" + crashType
            + ", crashTimestamp=" + crashTimestamp
            + ", cosFileUrl='" + cosFileUrl + '\''
            + ", guid='" + guid + '\''
            + ", processUpTime=" + processUpTime
            + ", logcat='" + logcat + '\''
            + ", crashAndroidInfo=" + crashAndroidInfo
            + ", extraInfo=" + extraInfo
            + '}';
    }
}
