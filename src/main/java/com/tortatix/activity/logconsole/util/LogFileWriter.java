/*
 * Appends each LogEntry, prefixed with a local timestamp, as one line in a text file in the app's
 * external cache directory, or its internal cache directory as a fallback. The file is resolved
 * once and reused, and every write opens, writes and closes its own writer. After the first
 * failure the writer disables itself for the life of the process, so later calls only emit a debug
 * message.
 */
package com.tortatix.activity.logconsole.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tortatix.activity.logconsole.logger.ConsoleLogger;
import com.tortatix.activity.logconsole.model.LogEntry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {

    /**
     * Set on any write failure and never cleared, so one failure stops all further file logging.
     */
    private boolean failed;
    /**
     * Created on the first write and reused by later ones.
     */
    private File logFile;

    private LogFileWriter() {

    }

    private static class SingletonHolder {
        private static final LogFileWriter instance = new LogFileWriter();
    }

    public static LogFileWriter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A new SimpleDateFormat is built per call because that class is not thread-safe. The output
     * uses the default locale and time zone: year-month-day, then hours, minutes and seconds on a
     * 24-hour clock.
     */
    private static String formatTime(long time) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(time));
    }

    /**
     * Prefers the external cache when storage is mounted or built in, and falls back to the
     * internal cache when getExternalCacheDir is null or has an empty path.
     */
    private static String getLogDirectory(Context context) {
        String basePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null && !TextUtils.isEmpty(context.getExternalCacheDir().getPath())) {
                basePath = context.getExternalCacheDir().getPath();
            } else {
                basePath = context.getCacheDir().getPath();
            }
        } else {
            basePath = context.getCacheDir().getPath();
        }
        return basePath;
    }

    public void writeLog(Context context, LogEntry entry) {
        if (failed) {
            Log.d("LogFileUtil", "printLogFile error return.");
            return;
        }

        String msg = "";
        try {
            // Only the first successful call resolves the path, so the context passed to later
            // calls is not used for it.
            if (logFile == null) {
                logFile = new File(getLogDirectory(context), "WpLogConsole.txt");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            }

            // If the file has been deleted since it was resolved, the entry is dropped without
            // error and the file is not recreated.
            if (logFile != null && logFile.exists()) {
                // appends until the file reaches 4 MB, then starts it over
                BufferedWriter writeBuf = new BufferedWriter(new FileWriter(logFile, logFile.exists() && logFile.length() < 4194304));
                writeBuf.write(formatTime(System.currentTimeMillis()) +
                        " : " + entry.toString());
                writeBuf.newLine();
                writeBuf.close();
            }
            return;
        } catch (Exception e) {
            msg = e.getMessage();
        } catch (OutOfMemoryError e) {
            msg = e.getMessage();
        }

        // Reached only from the catch blocks, because the try block returns on success.
        ConsoleLogger.error(msg);
        failed = true;
    }

}
