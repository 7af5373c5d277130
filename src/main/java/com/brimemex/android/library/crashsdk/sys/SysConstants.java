/*
 * Directory names and file suffixes shared by the storage code. AbstractCrashHandler joins
 * ROOT_DIR, GUID_DIR, ENVIRONMENT_DIR and EXTRA_FILE_DIR into paths, and it names each companion
 * file by the crash file's base name plus ENV_SUFFIX, GUID_SUFFIX or EXT_SUFFIX.
 */
package com.brimemex.android.library.crashsdk.sys;

public interface SysConstants{

    interface FileConstants{
        String ROOT_DIR = "com.platform.crashsdk";
        String JAVA_CRASH_TYPE = "javaCrash";
        String NATIVE_CRASH_TYPE = "nativeCrash";
        String ANR_CRASH_TYPE = "anrCrash";
        String SIG_QUIT_CRASH_TYPE = "sigQuitCrash";
        String ENVIRONMENT_DIR = "environment";
        String GUID_DIR = "guid";
        String EXTRA_FILE_DIR = "extraFile";

        String CRASH_SUFFIX = ".crash";
        String DUMP_SUFFIX = ".dmp";
        /**
         * ANR_SUFFIX and ANR_LOG_SUFFIX hold the same value.
         */
        String ANR_SUFFIX = ".anr";
        String ANR_LOG_SUFFIX = ".anr";
        String ENV_SUFFIX = ".env";
        String META_SUFFIX = ".meta";
        String GUID_SUFFIX = ".guid";
        String EXT_SUFFIX = ".ext";


    }

}
