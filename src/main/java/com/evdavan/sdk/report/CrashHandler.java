/*
 * Installs a single shared instance as the process-wide default uncaught-exception handler and
 * turns a crash into a report file followed by process exit. On a crash it logs the stack trace
 * and shows a toast from a new looper thread. It then gathers the package version and the static
 * fields of Build into the shared crashInfo map. saveCrashReport adds the time and full trace and
 * writes everything to a text file on external storage; the handler then waits three seconds and
 * kills the process. init must run first, because the crash path reads the context it stores.
 */
package com.evdavan.sdk.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * Created once through the private constructor and reached only via getInstance, so every caller
 * installs and fills the same object.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Holds whatever handler was the default before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static final CrashHandler instance = new CrashHandler();


    /**
     * Key/value report built up during uncaughtException and then written out by saveCrashReport;
     * as an instance field on the singleton, its entries stay in place between calls.
     */
    private Properties crashInfo = new Properties();

    private CrashHandler() {
        super();
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    Context context;

    /**
     * Must be called with a usable context before any crash, since uncaughtException and
     * saveCrashReport read this.context for the toast, the package info and the report path.
     */
    public final void init(final Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable e) {
        // A null throwable skips the toast and the report, but the sleep and process kill below
        // still run.
        if (e != null) {
            Logger2.logError(TAG, getStackTraceString(e));

            // A toast needs a thread with a prepared Looper, so a fresh thread prepares one and
            // loops to keep the message alive while the crashing thread carries on.
            Thread t = new Thread() {
                @Override
                public final void run() {
                    Looper.prepare();
                    WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_crash"));
                    Looper.loop();
                }
            };
            t.start();
            Logger2.logError(TAG, getStackTraceString(e));

            try {
                final PackageManager pm = context.getPackageManager();
                final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    // A missing versionName is stored as "not set"; a Properties value cannot be
                    // null.
                    final String versionName = pi.versionName == null ? "not set" : pi.versionName;
                    final int versionCode = pi.versionCode;
                    crashInfo.put("versionName", versionName);
                    crashInfo.put("versionCode", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e2) {
                Logger2.logException(TAG, "Error while collect package info", e2);
            }

            // getDeclaredFields lists only Build's own fields, and get(null) reads static values;
            // any field that fails is logged and skipped without stopping the loop.
            final Field[] fields = Build.class.getDeclaredFields();
            for (final Field field : fields) {
                try {
                    field.setAccessible(true);
                    crashInfo.put(field.getName(), field.get(null));
                    Logger2.logInfo(TAG, field.getName() + " : " + field.get(null));
                } catch (final Exception e2) {
                    Logger2.logException(TAG, "Error while collect crash info", e2);
                }
            }
            // Fields of the nested VERSION and VERSION_CODES classes are not among Build's
            // declared fields, so these three are added by hand.
            crashInfo.put("VERSION_CODES.BASE", android.os.Build.VERSION_CODES.BASE);
            crashInfo.put("SDK", android.os.Build.VERSION.SDK);
            crashInfo.put("VERSION.RELEASE", android.os.Build.VERSION.RELEASE);

            String path = saveCrashReport(e);
            Logger2.logInfo(TAG, "lib project crashed, message saved to:" + path);
        }

        // The pause gives the toast thread time to show its message before the process is killed.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            Logger2.logException(TAG, "Error : ", e1);
        }

        // killProcess ends the process; System.exit with status 10 follows in case execution goes
        // on.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Returns the printed trace, or "No Exception" for null, so the log call never receives null.
     */
    private static String getStackTraceString(final Throwable tr) {
        if (tr == null) {
            return "No Exception";
        } else {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            return sw.toString();
        }
    }

    /**
     * Returns the path of the written report, or null if writing failed, so callers must allow a
     * null path.
     */
    private String saveCrashReport(final Throwable ex) {
        String info = null;
        StringWriter stringWriter;
        PrintWriter printWriter;
        Throwable cause;
        String result;
        stringWriter = new StringWriter();
        printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        cause = ex.getCause();
        // Each cause in the chain is printed again after the top-level trace, one per step until
        // getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        result = stringWriter.toString();
        printWriter.close();
        // Hyphens stand in for colons in the time part so the formatted time can be used directly
        // as a file name.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        final String fileName = format.format(new Date());
        crashInfo.put("CURRENT_TIME", fileName);
        crashInfo.put("STACK_TRACE", result);
        StringBuilder sb = new StringBuilder();
        // Properties iterates in hash order, so lines in the report do not follow insertion order;
        // each entry becomes one "key=value" line.
        for (Map.Entry<Object, Object> entry : crashInfo.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("\n");
        }

        FileOutputStream fos = null;
        try {
            final String sdPath = Environment.getExternalStorageDirectory() + "/";
            final String pkg = context.getPackageName();
            // The report lands at external storage root, then the package name folder, then
            // "<time>.txt"; missing parent folders are created first.
            final File dir = new File(sdPath + pkg + "/" + fileName + ".txt");
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(dir);
            // getBytes uses the platform default charset.
            fos.write(sb.toString().getBytes());
            info = dir.getPath();
        } catch (Exception e) {
            Logger2.logException(TAG, "an error occured while writing report file...", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }
}
