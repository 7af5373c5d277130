/*
 * Turns stalls detected by AnrTracer into crash records. init registers this handler and starts
 * the tracer. Each onAnr collects the data store and prints the ANRError's thread stacks into a
 * crash file. It adds an environment file when both stores are recorded and always reports the
 * crash type through NetCoreAPI. A crash file whose environment file cannot be written is deleted.
 */
package com.brimemex.android.library.crashsdk.anr;

import com.brimemex.android.library.crashsdk.anr.monitor.AnrListener;
import com.brimemex.android.library.crashsdk.anr.monitor.AnrMonitor;
import com.brimemex.android.library.crashsdk.anr.monitor.AnrTracer;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.AbstractCrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 卡顿(ANR)处理：监听AnrTracer的看门狗，卡顿时写入各线程堆栈文件和环境文件，并上报。
 */
public final class AnrCrashHandler extends AbstractCrashHandler implements AnrListener {

    private AnrCrashHandler() {
    }

    @Override
    public void init() {
        super.init();
        // The crash directory is created before the tracer starts, so the first onAnr already has
        // somewhere to write.
        File crashDir = new File(getCrashDir());
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }
        AnrTracer.getInstance().addListener(this).start();
        logger.info("======== CrashSDK: AnrCrashHandler AnrTracer Start ========");
    }

    @Override
    public void onAnr(ANRError anrError) {
        logger.error("/AnrCrashHandler onAnr");
        // collect runs first because recordExtraFile then reads the data store's crash time,
        // recorded flag and JSON.
        dataStore.collect();
        recordExtraFile(null, null, anrError);
    }

    @Override
    public void onInterrupted(AnrMonitor monitor, InterruptedException exception) {
        logger.warnException("/AnrCrashHandler monitor interrupted: " + monitor, exception);
    }

    @Override
    public void handleCrash() {

    }

    @Override
    public CrashType getCrashType2() {
        return CrashType.ANRCRASH;
    }

    // 写入卡顿堆栈文件和环境文件，并上报
    @Override
    protected void recordExtraFile(String filePath, Thread thread, Throwable tr) {
        logger.info("======== CrashSDK: AnrCrashHandler Error ========");
        boolean succeed = false;
        // The filePath argument is ignored here. The name is the store's crash time followed by
        // the ANR suffix, and the environment file later reuses that name with .env.
        File crashFile = new File(getCrashDir() + File.separator + dataStore.getCrashTime() + getCrashType2().getCrashSuffix());
        try (PrintWriter printWriter = new PrintWriter(new FileOutputStream(crashFile))) {
            tr.printStackTrace(printWriter);
            printWriter.flush();
            succeed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        logger.info("/AnrCrashHandler crashFile record result: " + succeed);

        if (succeed && dataStore.isRecorded() && sharedStore.isRecorded()) {
            super.recordExtraFile(crashFile.getAbsolutePath(), thread, tr);
            String envPath = getEnvironmentDir() + File.separator + FileUtils.getNameWithoutExtension(crashFile) + ".env";
            String environmentString = EnvironmentBuilder.build(dataStore.toJSON(), sharedStore.toJSON()).toString();
            if (FileUtils.writeFile(envPath, environmentString)) {
                logger.info("/AnrCrashHandler.record.environment.result：succeed.");
            } else {
                FileUtils.deleteFile(crashFile);
                logger.info("/AnrCrashHandler.record.environment.result：failure.");
            }
        }

        // This runs whether or not the files were written.
        logger.info("/AnrCrashHandler Trace result: " + NetCoreAPI.INSTANCE.traceCrash(getCrashType2().getCrashType()));
    }
}
