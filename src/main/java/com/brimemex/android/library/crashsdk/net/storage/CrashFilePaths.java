/*
 * Holds the local dump, log and attachment files of one crash along with its type, upload id,
 * guid, name and logcat text. It turns the dump and attachment files into storage paths. Callers
 * must set the dump file and the type before buildDumpPath, and the attachment file before
 * buildExtraFilePath. Both builders read the app id from CrashCore.sUserStrategy, the version name
 * from the package manager and a device id from DeviceUtils2. They return null on any exception
 * instead of throwing.
 */
package com.brimemex.android.library.crashsdk.net.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.android.library.crashsdk.util.DeviceUtils2;
import com.brimemex.android.library.crashsdk.util.FileUtils;
import com.brimemex.android.library.crashsdk.util.HashUtil;

import java.io.File;

/**
 * 崩溃文件路径存储URL.
 */
public class CrashFilePaths {
    /**
     * dump文件.
     */
    private File dumpFile;
    /**
     * 日志文件.
     */
    private File logFile;
    /**
     * 附加文件.
     */
    private File extraFile;

    /**
     * 当前日志文件类型.
     */
    private int fileType;

    /**
     * 上报ID.
     */
    private String uploadId;

    /**
     * 崩溃日志时调用线程dump的堆栈信息.
     */
    private String logcat;

    /**
     * Crash唯一标识.
     */
    private String crashGuid;

    /**
     * Crash名称.
     */
    private String crashName;

    /**
     * 获取日志类型.
     * @return 日志类型
     */
    public int getFileType() {
        return fileType;
    }

    /**
     * 获取dump文件.
     *
     * @return dump文件
     */
    public File getDumpFile() {
        return dumpFile;
    }

    /**
     * 设置附加文件.
     *
     * @param file 附加文件
     */
    public void setExtraFile(File file) {
        this.extraFile = file;
    }

    /**
     * 获取日志文件.
     *
     * @return 日志文件
     */
    public File getLogFile() {
        return logFile;
    }

    /**
     * 获取附加文件.
     *
     * @return 附加文件
     */
    public File getExtraFile() {
        return extraFile;
    }

    /**
     * 获取Crash唯一标识.
     * @return returns crash guid
     */
    public String getCrashGuid() {
        return crashGuid;
    }

    /**
     * 获取Crash名称.
     * @return String
     */
    public String getCrashName() {
        return crashName;
    }

    /**
     * 获取上报ID.
     * @return 上报ID
     */
    public String getUploadId() {
        return uploadId;
    }

    /**
     * 设置当前日志文件类型.
     * @param fileType 日志类型
     */
    public void setFileType(int fileType) {
        // buildDumpPath writes this value unchanged as one directory segment.
        this.fileType = fileType;
    }

    /**
     * 设置日志文件.
     *
     * @param file 日志文件
     */
    public void setLogFile(File file) {
        this.logFile = file;
    }

    /**
     * 返回崩溃时调用线程dump的堆栈信息.
     * @return 调用线程dump的堆栈信息
     */
    public String getLogcat() {
        return logcat;
    }

    /**
     * 设置上报ID.
     *
     * @param id ID
     */
    public void setUploadId(String id) {
        this.uploadId = id;
    }

    /**
     * 设置dump文件.
     *
     * @param file dump文件
     */
    public void setDumpFile(File file) {
        this.dumpFile = file;
    }

    /**
     * 设置Crash唯一标识.
     *
     * @param guid crash唯一标识
     */
    public void setCrashGuid(String guid) {
        this.crashGuid = guid;
    }

    /**
     * 设置Crash名称.
     *
     * @param name crash名称
     */
    public void setCrashName(String name) {
        this.crashName = name;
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
     * 构建dump文件路径.
     * @param context Context
     * @param prefix  base path
     * @return dump文件路径
     */
    public String buildDumpPath(Context context, String prefix) {
        // Any exception below is printed and turned into a null return, so callers must check for
        // null. This covers a null dump file, a file name shorter than eight characters, a null
        // strategy and a missing package.
        try {
            // The first eight characters of the dump file name become one directory segment.
            // substring throws if the name is shorter than that.
            String dateTime = this.dumpFile.getName().substring(0, 8);
            String appID = CrashCore.sUserStrategy.getAppID();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            // The value named time is HashUtil.hash of the app id, the device id and the dump file
            // name concatenated in that order.
            String time = HashUtil.hash(appID + DeviceUtils2.getDeviceId(context) + this.dumpFile.getName());
            // The FileUtils.getExtension result is appended right after the hash, with no
            // separator added here.
            String extension = FileUtils.getExtension(this.dumpFile);
            return prefix + "dump" + File.separator + dateTime + File.separator + appID + File.separator + "android"
                + File.separator + this.fileType + File.separator
                + "2.1.0.0"
                + File.separator + appVersion + File.separator + time + extension;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 构建附加文件路径.
     * @param context Context
     * @param prefix  base path
     * @param fileName 文件名称
     * @return app 附加文件路径
     */
    public String buildExtraFilePath(Context context, String prefix, String fileName) {
        try {
            // The same eight-character slice applies, this time to the attachment file. A null
            // extraFile throws here, which ends in a null return.
            String dateTime = extraFile.getName().substring(0, 8);
            String appID = CrashCore.sUserStrategy.getAppID();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String appVersion = packageInfo.versionName;
            // Uses the same hash input as the dump path, but with the attachment's file name in
            // place of the dump file name.
            String time = HashUtil.hash(appID + DeviceUtils2.getDeviceId(context) + this.extraFile.getName());
            return prefix + "extraFile" + File.separator + dateTime + File.separator + appID + File.separator
                + "android" + File.separator
                + "2.1.0.0" + File.separator
                + appVersion + File.separator
                + time + File.separator + fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
