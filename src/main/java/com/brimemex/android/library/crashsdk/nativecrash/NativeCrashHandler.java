/*
 * Turns crashpad minidumps into this SDK's crash records. init() creates the guid and crash
 * directories, clears the crashpad completed folder, and passes the paths, the native library
 * names and itself to CrashJniBridge. recordExtraFile(), which CrashJniBridge.onSignalCatch calls
 * with null arguments, stops ANR and SIGQUIT monitoring and recollects environment data. For each
 * matching dump it renames the dump and its guid file after the crash time and writes a .env file,
 * then restores the default Java handler and reports the crash through NetCoreAPI.
 */
package com.brimemex.android.library.crashsdk.nativecrash;

import com.brimemex.android.library.crashsdk.anr.monitor.AnrTracer;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.util.FileUtils;
import com.brimemex.android.library.crashsdk.javacrash.JavaCrashHandler;
import com.brimemex.android.library.crashsdk.jni.CrashJniBridge;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.AbstractCrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;

public final class NativeCrashHandler extends AbstractCrashHandler {
    /**
     * native 侧崩溃目录
     */
    private File crashDir;

    /**
     * native侧崩溃记录的guid目录
     */
    private File guidDir;

    /**
     * Constructing the handler runs CrashJniBridge's static initializer, so the libraries are
     * loaded before init() registers with them.
     */
    private NativeCrashHandler() {
        super();

        //初始化JNI Bridge
        CrashJniBridge.initJNI();
    }

    @Override
    public void init() {
        super.init();


        initEnvironmentDir();
        initExtraFileDir();

        //如果Native日志目录不存在，那么直接返回
        if (crashDir == null || !crashDir.exists()) {
            return;
        }


        // Runs before registration so that a later recordExtraFile scan of the completed folder
        // only sees dumps written after this init.
        ensureDiskSpace();

        initBaseDir();

    }

    private void initBaseDir() {
        File appLibDir = new File(context.getApplicationInfo().nativeLibraryDir);
        File[] files = appLibDir.listFiles();
        // Holds the comma-separated names of the app's native library files, with a trailing
        // comma, e.g. "liba.so,libb.so,". It stays empty if the directory cannot be listed.
        StringBuilder sb = new StringBuilder();
        if (files != null) {
            for (File file : files) {
                sb.append(file.getName()).append(",");
            }

        }

        // guidDir is non-null here because initEnvironmentDir runs earlier in init().
        boolean result = CrashJniBridge.initNativeCrashHandler(getCrashDir(),
                context.getApplicationInfo().nativeLibraryDir, sb.toString(),
                guidDir.getAbsolutePath(), this);
        logger.info("/initCrashPad.result：" + result);
    }

    // 清空crashpad的completed目录
    private void ensureDiskSpace() {
        File dumpDir = new File(getCrashDir() + File.separator + "crashpad" + File.separator + "completed");
        FileUtils.deleteDirectory(dumpDir);
    }

    /**
     * 设置GUID目录
     */
    private void initEnvironmentDir() {
        // Set once, under the superclass's baseDir; a failed mkdirs is only logged.
        if (guidDir == null) {
            guidDir = new File(baseDir + File.separator + "guid");
        }

        if (!guidDir.exists()) {
            boolean moveSuccess = guidDir.mkdirs();
            logger.info("/initGuidDir.result：" + moveSuccess);
        }


    }

    private void initExtraFileDir() {
        if (crashDir == null) {
            crashDir = new File(getCrashDir());
        }
        if (!crashDir.exists()) {
            boolean moveSuccess = crashDir.mkdirs();
            logger.info("/initNativeCrashDir.result：" + moveSuccess);
        }
    }

    @Override
    public void recordExtraFile(String extraFilePath, Thread thread, Throwable throwable) {
        logger.error("======== CrashSDK: Native Error ========");
        AnrTracer.getInstance().release();
        CrashJniBridge.unRegisterSigQuitHandler();

        // 重新收集崩溃环境数据
        dataStore.collect();


        logger.info("Native Record path: " + getCrashDir());
        logger.info("Native Record path: " + System.currentTimeMillis());

        File completedDir = new File(getCrashDir() + File.separator + "crashpad" + File.separator + "completed");

        File[] minidumpFiles = completedDir.listFiles();

        // An empty or unreadable folder returns here, so restoreDefaultHandler and traceCrash
        // below are skipped too.
        if (minidumpFiles == null || minidumpFiles.length == 0) {
            logger.error("Native Record Error: list files error");
            return;
        }

        for (File minidumpFile : minidumpFiles) {

            if (minidumpFile == null || !minidumpFile.exists()) {
                continue;
            }

            // Files without the native crash suffix are skipped. A .meta file is removed only
            // alongside the dump with the same base name.
            if (!minidumpFile.getName().endsWith(getCrashType2().getCrashSuffix())) {
                continue;
            }

            // crashId names both the dump and its guid file. For crash time T, completed/X<suffix>
            // becomes <crashDir>/T<suffix> and guid/X.guid becomes guid/T.guid.
            String crashId = dataStore.getCrashTime();


            String baseName = FileUtils.getNameWithoutExtension(minidumpFile);

            File newMinidumpFile = new File(getCrashDir() + File.separator + crashId + getCrashType2().getCrashSuffix());
            File newGuidFile = new File(guidDir.getAbsolutePath() + File.separator + crashId + ".guid");


            File oldGuidFile = null;


            if (guidDir != null && guidDir.exists()) {
                oldGuidFile = new File(guidDir.getAbsolutePath() + File.separator + baseName + ".guid");
            }


            /**
             * 将crashpad标记的.dmp，转换为crash sdk需要的.dmp，并记录到目标路径
             */
            boolean moveResult = minidumpFile.renameTo(newMinidumpFile);


            if (oldGuidFile != null && oldGuidFile.exists()) {
                // If the guid file cannot be moved it is deleted, so no guid stays under the old
                // crashpad name.
                if (!oldGuidFile.renameTo(newGuidFile)) {
                    FileUtils.deleteFile(oldGuidFile);
                }
            }


            logger.info("/Record.rename.minidumpFile：" + newMinidumpFile.getAbsolutePath());
            logger.info("/Record.rename.guidFile：" + newGuidFile.getAbsolutePath());
            logger.info("/Record.rename.minidumpFile：" + moveResult);

            String minidumpFilePath = newMinidumpFile.getAbsolutePath();

            // Recording needs a successful rename and both data stores reporting recorded.
            // Otherwise the old and new dump and guid paths for this dump are all deleted.
            if (moveResult && dataStore.isRecorded() && sharedStore.isRecorded()) {
                super.recordExtraFile(minidumpFilePath, thread, throwable);


                // Reuses the renamed dump's base name, so crash time T gives
                // <environmentDir>/T.env next to <crashDir>/T<suffix>.
                String environmentFilePath = getEnvironmentDir() + File.separator + FileUtils.getNameWithoutExtension(newMinidumpFile) + ".env";


                String data = EnvironmentBuilder.build(dataStore.toJSON(), sharedStore.toJSON()).toString();

                boolean writeResult = FileUtils.writeFile(environmentFilePath, data);
                if (writeResult) {
                    logger.info("/NativeCrashHandler.record.environment.result：succeed.");
                    logger.info("/NativeCrashHandler.record.environment.data：" + data);
                } else {
                    // A dump whose environment file could not be written is removed rather than
                    // kept without its .env.
                    FileUtils.deleteFile(newMinidumpFile);
                    logger.info("/NativeCrashHandler.record.environment.result：failure.");
                }

            } else {

                if (FileUtils.deleteFile(minidumpFile)) {
                    logger.info("/Record.rename：delete success：" + minidumpFile.getAbsolutePath());
                } else {
                    logger.info("/Record.rename：delete failure：" + minidumpFile.getAbsolutePath());
                }

                if (FileUtils.deleteFile(newMinidumpFile)) {
                    logger.info("/Record.rename：delete success：" + newMinidumpFile.getAbsolutePath());
                } else {
                    logger.info("/Record.rename：delete failure：" + newMinidumpFile.getAbsolutePath());
                }

                if (oldGuidFile != null) {
                    if (FileUtils.deleteFile(oldGuidFile)) {
                        logger.info("/Record.rename：delete success：" + oldGuidFile.getAbsolutePath());
                    } else {
                        logger.info("/Record.rename：delete failure：" + oldGuidFile.getAbsolutePath());
                    }
                }

                if (FileUtils.deleteFile(newGuidFile)) {
                    logger.info("/Record.rename：delete success：" + newGuidFile.getAbsolutePath());
                } else {
                    logger.info("/Record.rename：delete failure：" + newGuidFile.getAbsolutePath());
                }

                logger.info("/Record.rename：rename fail");

            }

            // Built from the original folder and base name, so this dump's crashpad .meta is
            // removed on both branches.
            String metaFile = minidumpFile.getParent() + File.separator + baseName + ".meta";
            FileUtils.deletePath(metaFile);
        }

        // Reached only when the completed folder listed at least one file, whether or not any file
        // matched the suffix.
        JavaCrashHandler.getInstance().restoreDefaultHandler();

        logger.info("/Native Crash Trace result: " + NetCoreAPI.INSTANCE.traceCrash(getCrashType2().getCrashType()));


    }

    @Override
    public void handleCrash() {

    }

    @Override
    public CrashType getCrashType2() {
        // This type's suffix filters the crashpad files and names the renamed dumps.
        return CrashType.NATIVECRASH;
    }


}
