/*
 * Detects and records ANRs that reach onAnrCatch, after `init` makes the crash directory, posts
 * native SIGQUIT registration to the main looper and fetches the ActivityManager. `onAnrCatch`
 * passes each signal through `shouldReportAnr`, snapshots the data store, then hands off to
 * `reportAnr`. `reportAnr` confirms the ANR on a background thread by polling the system's
 * error-state list. Only after a confirmed ANR does `recordExtraFile` write the stack trace to a
 * new crash file, and only then does `writeToFile` append the system's ANR reason to that same
 * file. `handling`, `lastAnrTime` and `crashFile` are the state shared between the signal thread
 * and that background task.
 */
package com.brimemex.android.library.crashsdk.sigquit;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.jni.CrashJniBridge;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.sys.AbstractCrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.android.library.crashsdk.sys.CrashType;
import com.brimemex.android.library.crashsdk.util.BackgroundExecutor;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

@SuppressWarnings({"WeakerAccess", "JniMissingFunction", "unused"})
public class SigQuitCrashHandler extends AbstractCrashHandler {

    private ActivityManager activityManager;
    private final long timeoutMs = 10000L;
    // Minimum gap between two accepted ANR signals; it is also embedded in the reported error
    // message.
    private final long minIntervalMs = 5000L;
    // Set true when a signal is accepted and cleared by the background task once polling ends, so
    // signals arriving while a report is being confirmed are dropped.
    private volatile boolean handling = false;
    // `SystemClock.elapsedRealtime()` of the last accepted signal; zero until the first one.
    private volatile long lastAnrTime = 0;
    // Assigned by `recordExtraFile` and then appended to by `reportAnr`, so it refers to the most
    // recently recorded ANR.
    private File crashFile;

    private SigQuitCrashHandler() {
        CrashJniBridge.initJNI();
    }

    // Gate for an incoming signal, checked in order: already handling, process already crashed,
    // too soon. Example: last accepted at 10000 ms, a signal at 13000 ms gives 3000 < 5000 and is
    // rejected; one at 15000 ms gives 5000 and is accepted. A null ActivityManager counts as
    // crashing, so signals are ignored until `init` has set it.
    private boolean shouldReportAnr() {

        if (this.handling) {
            return false;
        }

        if (SigQuitUtils.isProcessCrashing(this.activityManager)) {
            logger.info("/isANR Process is Crashing");
            return false;
        }

        if (SystemClock.elapsedRealtime() - this.lastAnrTime < this.minIntervalMs) {
            logger.info("/checkANR ANR is too often");
            return false;
        }

        // Both the timestamp and the flag are set only on acceptance, so rejected signals do not
        // push the throttle window forward.
        this.lastAnrTime = SystemClock.elapsedRealtime();
        this.handling = true;

        return true;
    }

    @Override
    public void init() {
        super.init();
        // The crash directory must exist before `recordExtraFile` calls `createNewFile` inside it.
        File crashDir = new File(this.getCrashDir());
        if (!crashDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            crashDir.mkdirs();
        }
        try {
            // The native SIGQUIT handler is registered from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    CrashJniBridge.registerSigQuitHandler(this);
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    logger.error("/SigQuitCrashHandler call native method failed!", e);
                }
            });
            // Logged once the registration is queued; the posted task may still fail later and
            // logs its own error.
            logger.info("======== CrashSDK: SigQuitCrashHandler registerSigQuit Start ========");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            logger.error("/SigQuitCrashHandler call native method failed!", e);
        }

        // Until this assignment, `shouldReportAnr` rejects every signal because
        // `isProcessCrashing` treats a null manager as crashing.
        this.activityManager = (ActivityManager) CrashCore.sContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void onAnrCatch() {
        logger.error("/SigQuitCrashHandler onANRCatch ");
        // Data is collected on the calling thread right away, before the slow confirmation runs in
        // the background. The message then reads, for example, "ANR at least 5000 ms.".
        boolean shouldReportAnr = this.shouldReportAnr();
        if (shouldReportAnr) {
            this.dataStore.collect();
            this.reportAnr(ANRError.New("ANR at least " + this.minIntervalMs + " ms.", "", false));
        }
    }

    @Override
    public CrashType getCrashType2() {
        return CrashType.SIGQUITCRASH;
    }

    // Confirmation can block for about 20 seconds: one immediate query, then up to 40 queries 500
    // ms apart. It therefore runs on the background executor. `handling` is cleared after polling
    // whatever the outcome, so the next signal can be accepted once this confirmation finishes.
    private void reportAnr(final ANRError error) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager.ProcessErrorStateInfo errorStateInfo = SigQuitUtils.getErrorStateInfo(SigQuitCrashHandler.this.activityManager);
                SigQuitCrashHandler.this.handling = false;
                if (errorStateInfo == null) {
                    SigQuitCrashHandler.logger.info("/checkANR this is not a ANR!");
                } else {
                    // Must run before `writeToFile`, because it creates and assigns the
                    // `crashFile` that the reason is appended to.
                    SigQuitCrashHandler.this.recordExtraFile(null, null, error);
                    if (errorStateInfo != null) {
                        String shortMsg = errorStateInfo.shortMsg;
                        String longMsg = errorStateInfo.longMsg;
                        // Short and long messages are joined with no separator.
                        SigQuitCrashHandler.this.writeToFile(SigQuitCrashHandler.this.crashFile, "\nANR Reason:" + shortMsg + longMsg);
                    }
                }
            }
        });
    }

    // Opens the file in append mode, so the reason follows the stack trace already written. An
    // IOException is printed and otherwise ignored.
    private void writeToFile(File file, String content) {
        PrintWriter pw = null;
        try {
            FileOutputStream fos;
            fos = new FileOutputStream(file, true);
            pw = new PrintWriter(fos);
            pw.append(content);
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    // Intentionally empty; reporting here starts from `onAnrCatch` rather than this callback.
    @Override
    public void handleCrash() {

    }

    // The `filePath` argument is not used for naming. The crash file is built as crashDir/<crash
    // time><type suffix> from the data store and this handler's crash type.
    @Override
    protected void recordExtraFile(String filePath, Thread thread, Throwable tr) {
        logger.info("========  CrashSDK: SigQuitCrashHandler Error ========");
        boolean succeed = false;

        StringBuilder filePathBuilder = new StringBuilder();
        try {
            filePathBuilder
                    .append(this.getCrashDir())
                    .append(File.separator)
                    .append(dataStore.getCrashTime())
                    .append(getCrashType2().getCrashSuffix());
            crashFile = new File(filePathBuilder.toString());

            if (!crashFile.exists()) {
                boolean result = crashFile.createNewFile();
                logger.info("/SigQuitCrashHandler.record.createAnrCrashFile result: " + result);
            }

            // Opened without append, so any existing content is replaced by the stack trace.
            FileOutputStream fileOutput = new FileOutputStream(crashFile);

            PrintWriter printWriter = new PrintWriter(fileOutput);
            tr.printStackTrace(printWriter);
            printWriter.flush();
            succeed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        logger.info("/SigQuitCrashHandler crashFile record result: " + succeed);

        // The parent record and the environment file are written only when the crash file
        // succeeded and both stores report they were recorded.
        if (succeed && dataStore.isRecorded() && sharedStore.isRecorded()) {
            super.recordExtraFile(filePathBuilder.toString(), thread, tr);
            // The environment file is named by the crash file's base name, which ties the two files
            // together.
            String envPath = this.getEnvironmentDir() + File.separator + FileUtils.getNameWithoutExtension(crashFile) + ".env";
            String environmentString = EnvironmentBuilder.build(dataStore.toJSON(), sharedStore.toJSON()).toString();
            if (FileUtils.writeFile(envPath, environmentString)) {
                logger.info("/SigQuitCrashHandler.record.environment.result：succeed.");
                logger.info("/SigQuitCrashHandler.record.environment.data：" + environmentString);
            } else {
                // Deleting the crash file when its environment file can't be written keeps crash
                // files from existing without their environment.
                FileUtils.deleteFile(crashFile);
                logger.info("/SigQuitCrashHandler.record.environment.result：failure.");
            }
        }

        // The trace call runs whether or not recording succeeded.
        logger.info("/SigQuitCrashHandler Trace result: " + NetCoreAPI.INSTANCE.traceCrash(this.getCrashType2().getCrashType()));
    }
}
