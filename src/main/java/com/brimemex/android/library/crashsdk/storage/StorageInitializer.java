/*
 * Creates the SDK's root folder under the given directory, logging whether mkdirs succeeded.
 */
package com.brimemex.android.library.crashsdk.storage;

import android.content.Context;

import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.sys.SysConstants.FileConstants;

import java.io.File;

/**
 * 创建SDK的存储根目录（dir/com.platform.crashsdk），各类型的崩溃目录在其下由各处理器创建。
 */
public final class StorageInitializer {
    private static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.StorageInitializer");

    private StorageInitializer() {
    }

    /**
     * The context parameter is not used. Nothing is created or logged when the root already
     * exists, and a failed mkdirs is only logged, never reported to the caller.
     */
    public static void init(Context context, String dir) {
        File root = new File(dir, FileConstants.ROOT_DIR);
        if (!root.exists()) {
            boolean result = root.mkdirs();
            logger.log("/initStorage.result：" + result);
        }
    }
}
