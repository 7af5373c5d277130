/*
 * For each thread of the current process, collects the lines of /proc/<pid>/task/<tid>/status that
 * start with any prefix from the config's thread list. Each thread with matches becomes
 * "[line|line]", and the groups are joined with commas. Threads with no match and unreadable files
 * add nothing, and an empty list or an unlistable task folder returns "".
 */
package com.wellevia.onegameguard.utils;

import android.os.Process;

import com.wellevia.onegameguard.bean.DetectConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class ThreadStatusReader {

    public static String readThreadStatus(DetectConfig config) {
        List<String> names = config.getThreadsWhiteList();
        StringBuilder threadName = new StringBuilder();
        if (names == null || names.size() == 0) {
            return "";
        }
        int pid = Process.myPid();
        String basePath = "/proc/" + pid + "/task";
        File[] taskFiles = (new File(basePath)).listFiles();
        if (taskFiles == null) {
            return "";
        }
        for (File task : taskFiles) {
            try (BufferedReader bf = new BufferedReader(new FileReader(task.getAbsolutePath() + "/status"))) {
                String line;
                StringBuilder builder = new StringBuilder("[");
                while ((line = bf.readLine()) != null) {
                    if (startsWithAny(names, line)) {
                        builder.append(line).append("|");
                    }
                }
                if (builder.length() > 1) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                builder.append("]");
                // A thread with no matching line leaves just "[]", of length 2, and is skipped.
                // With the prefix "Name:", two threads give "[Name:\tmain],[Name:\tRenderThread]".
                if (builder.length() > 2) {
                    threadName.append(builder).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (threadName.length() > 0) {
            // Removes the comma after the last group.
            threadName.deleteCharAt((threadName.length() - 1));
        }
        return threadName.toString();
    }

    private static boolean startsWithAny(List<String> names, String line) {
        boolean contains = false;
        for (String name : names) {
            if (line.startsWith(name)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

}
