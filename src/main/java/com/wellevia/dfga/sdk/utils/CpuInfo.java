/*
 * Reads CPU details from procfs and sysfs files, with Build.HARDWARE or the "NULL" placeholder as
 * fallbacks. It also gives a process-lifetime average CPU usage, worked out from the CPU time and
 * elapsed time that android.os.Process reports.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 信息
 */
public class CpuInfo {

    /**
     * The "Hardware" or "model name" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // The split limit of 2 keeps any further colons inside the value; "Hardware :
                    // X" gives "X".
                    return line.split(":", 2)[1].trim();
                }
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        // Reached when the file is unreadable or has no matching line.
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCoreCount() {
        return getCpuCount();
    }

    /**
     * cpu0 的最大频率（kHz），读取失败时为 "NULL"
     */
    public static String getMaxFrequency() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            if (line != null) {
                return line.trim();
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
        return "NULL";
    }

    /**
     * 本进程自启动以来的平均CPU占用率（百分比，按核数平均）
     */
    public static double getCpuUsage() {
        long elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        // Guards against dividing by a zero or negative span just after process start.
        if (elapsed <= 0) {
            return 0;
        }
        // Example: 2000 ms of CPU over 10000 ms on 4 cores gives 2000*100/10000/4 = 5.0.
        return Process.getElapsedCpuTime() * 100.0 / elapsed / getCpuCount();
    }
}
