/*
 * Holds SDK-wide constants: identity strings, directory names, size and count limits, and the
 * numeric error states for extra-file handling.
 */
package com.brimemex.android.library.crashsdk.sys;

public final class Constant {

    public static final String version = "2.1.0.0";
    public static final String platformName = "android";
    public static final String osName = "android";
    public static final String dumpDirName = "dump";
    public static final String extraFileDirName = "extraFile";

    public static final int bufferSize = 2048;

    /**
     * 5 MiB, which is 5,242,880 bytes.
     */
    public static final int maxLogFileSize = 5 * 1024 * 1024;
    public static final int maxStackLines = 50;
    public static final int maxRecords = 200;
    /**
     * Caps CrashCore's extra-info map; an eleventh distinct key evicts the oldest.
     */
    public static final int maxExtraInfoCount = 10;

    /**
     * Each state maps to a fixed integer through `getState`: 0 through 7, and 128 for kOther.
     */
    public enum ExtraFileErrorState {
        kNormal(0),
        kNotFile(1),
        kNoSet(2),
        kNoExist(3),
        kBadCopy(4),
        kBadSize(5),
        kBadUpload(6),
        kBadAccess(7),
        kOther(128);
        private int state;
        ExtraFileErrorState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Interface fields are implicitly public static final. The byte limits use long arithmetic,
     * for example 600 MiB = 629,145,600.
     */
    interface LimitConstants {
        long maxTotalBytes = 600L * 1024 * 1024;
        long maxFileBytes = 20L * 1024 * 1024;
        long maxRetentionDays = 30L;
        long maxUploadBytes = 200L * 1024 * 1024;
    }

}
