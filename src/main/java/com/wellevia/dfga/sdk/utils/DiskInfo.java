/*
 * Reports sizes of the data partition in megabytes, building a new StatFs on every call so each
 * value reflects the current state.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 内部存储空间（MB）
 */
public class DiskInfo {

    private static StatFs dataStat() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static long getTotalSize() {
        return dataStat().getTotalBytes() / 1024 / 1024;
    }

    public static long getFreeDiskSize() {
        return dataStat().getAvailableBytes() / 1024 / 1024;
    }

    public static long getUsedDiskSize() {
        StatFs statFs = dataStat();
        // Total and available come from one StatFs, so both belong to the same snapshot; integer
        // division drops any remainder, so 1572864000 bytes gives 1500.
        return (statFs.getTotalBytes() - statFs.getAvailableBytes()) / 1024 / 1024;
    }
}
