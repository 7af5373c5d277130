/*
 * Singleton that runs the startup step: start() logs, then has ApplicationRunningEnvironment
 * collect the launch-time values that later go into the environment file with a crash.
 */
package com.brimemex.android.library.crashsdk.startup;

import com.brimemex.android.library.crashsdk.environment.ApplicationRunningEnvironment;
import com.brimemex.android.library.crashsdk.log.CrashLogger;

/**
 * 启动时的准备工作：收集App启动时的运行环境（SDK版本、产品版本、系统版本），崩溃时与崩溃环境一起写入环境文件。
 * 需在CrashCore.sContext设置之后调用。
 */
public final class StartupManager {
    private static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.StartupManager");
    private static volatile StartupManager instance;

    private StartupManager() {
    }

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock ensures that concurrent first callers create only one.
     */
    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call collects again; nothing here prevents repeated calls.
     */
    public void start() {
        logger.log("/start");
        ApplicationRunningEnvironment.getInstance().collect();
    }
}
