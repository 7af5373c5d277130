/*
 * Records Java crashes to disk and reports them. init creates the crash directory and registers a
 * callback on the shared JavaCrashHandler, which also installs that handler process-wide. When a
 * crash arrives, the callback fills the inherited environment store and calls recordExtraFile.
 * That method writes the stack trace file and, when both inherited stores hold data, a matching
 * .env file, then reports the crash type over the network.
 */
package com.brimemex.android.library.crashsdk.javacrash;

import com.brimemex.android.library.crashsdk.anr.monitor.AnrTracer;
import com.brimemex.android.library.crashsdk.util.FileUtils;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.jni.CrashJniBridge;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.AbstractCrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public final class JavaCrashReporter extends AbstractCrashHandler {
    private File crashFile;

    private JavaCrashReporter() {

    }

    @Override
    public void init() {
        super.init();

        File crashDir = new File(getCrashDir());
        //创建crash的文件夹
        if (!crashDir.exists()){
            crashDir.mkdirs();
        }
        // The first getInstance call installs the handler as the thread default, so Java crashes
        // are caught only after init has run.
        JavaCrashHandler.getInstance().setCallback(new JavaCrashHandler.Callback2() {
            @Override
            public void onJavaError(JavaError error) {
                logger.info("======== CrashSDK: Java Error ========");
                dataStore.collect();//填充Java Crash的环境信息
                logger.debug("/JavaCrashHandler.onJavaCrash.crashEnv：" + dataStore.toString());
                // Padding and thread are passed as null; the JavaError already carries every
                // included thread's stack through its cause chain.
                recordExtraFile(null, null, error);
            }
        });
    }



    @Override
    public void handleCrash() {
        //没有要处理的
    }

    //写入crash堆栈文件和环境文件，并上报
    @Override
    public void recordExtraFile(String crashFilePadding, Thread thread, Throwable tr) {
        AnrTracer.getInstance().release();
        CrashJniBridge.unRegisterSigQuitHandler();

        //生成堆栈文件
        StringBuilder crashPathSb = new StringBuilder();
        boolean result;
        try {
            // The name is the crash time from the data store plus the Java crash suffix, and the
            // .env file below reuses this base name so the two files can be matched.
            crashPathSb.append(getCrashDir()).append(File.separator).append(dataStore.getCrashTime()).append(getCrashType2().getCrashSuffix());
            crashFile = new File(crashPathSb.toString());
            if (!crashFile.exists()){
                boolean created = crashFile.createNewFile();
                logger.debug("/JavaCrashHandler.record.createJavaCrashFile result: " + created);
            }

            OutputStream outputStream = new FileOutputStream(crashFile);
            PrintWriter writer = new PrintWriter(outputStream);
            tr.printStackTrace(writer);
            writer.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            // On an IO failure the environment step is skipped, but the trace report at the end
            // still runs.
            result = false;
        }

        logger.debug("crashFile record result: " + result);

        //生成环境文件
        if (result && dataStore.isRecorded() && sharedStore.isRecorded()){

            String crashMessage = null;
            // The parent receives the same crash path that was built for the stack file.
            super.recordExtraFile(crashPathSb.toString(), thread, tr);
            String evnPath = getEnvironmentDir()+File.separator+FileUtils.getNameWithoutExtension(crashFile)+".env";
            crashMessage = EnvironmentBuilder.build(dataStore.toJSON(), sharedStore.toJSON()).toString();
            boolean result2 = FileUtils.writeFile(evnPath, crashMessage);
            if (result2){
                logger.debug("/JavaCrashHandler.record.environment.result：succeed.");
                logger.debug("/JavaCrashHandler.record.environment.data：" + crashMessage);
            }else {
                // When the environment write fails, the stack file is deleted rather than left on
                // disk without its pair.
                FileUtils.deleteFile(crashFile);
                logger.debug("/JavaCrashHandler.record.environment.result：failure.");
            }
        }
        // 上报堆栈
        boolean traceResult = NetCoreAPI.INSTANCE.traceCrash(getCrashType2().getCrashType());
        logger.debug("/Java Crash Trace result: " + traceResult);

    }

    @Override
    public CrashType getCrashType2() {
        return CrashType.JAVACRASH;
    }



}
