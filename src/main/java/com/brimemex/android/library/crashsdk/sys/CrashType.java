/*
 * Maps each crash kind to its reported number, the file suffix of its record and the folder it
 * sits in. FileUtils uses the suffixes to recognize crash files and the folder names to build
 * sibling record paths.
 */
package com.brimemex.android.library.crashsdk.sys;

import com.brimemex.android.library.crashsdk.sys.SysConstants.FileConstants;

/**
 * 崩溃类型：上报用的类型编号、崩溃文件后缀和所在目录名。
 */
public enum CrashType {
    JAVACRASH(1, FileConstants.CRASH_SUFFIX, FileConstants.JAVA_CRASH_TYPE),
    NATIVECRASH(2, FileConstants.DUMP_SUFFIX, FileConstants.NATIVE_CRASH_TYPE),
    SIGQUITCRASH(3, FileConstants.ANR_LOG_SUFFIX, FileConstants.SIG_QUIT_CRASH_TYPE),
    ANRCRASH(4, FileConstants.ANR_SUFFIX, FileConstants.ANR_CRASH_TYPE);

    /**
     * The explicit numbers 1 to 4 are what gets reported, not the ordinal, so reordering constants
     * would not change them.
     */
    private final int crashType;
    private final String crashSuffix;
    private final String crashDirName;

    CrashType(int crashType, String crashSuffix, String crashDirName) {
        this.crashType = crashType;
        this.crashSuffix = crashSuffix;
        this.crashDirName = crashDirName;
    }

    public int getCrashType() {
        return crashType;
    }

    public String getCrashSuffix() {
        return crashSuffix;
    }

    public String getCrashDirName() {
        return crashDirName;
    }
}
