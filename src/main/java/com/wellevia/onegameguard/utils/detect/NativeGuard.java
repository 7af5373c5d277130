/*
 * Runs three independent device checks that share no state: a class lookup for Xposed, a
 * file-existence test on fixed su paths, and a trait list built from a system property,
 * Build.HARDWARE and fixed emulator paths.
 */
package com.wellevia.onegameguard.utils.detect;

import android.content.Context;
import android.os.Build;

import com.wellevia.onegameguard.utils.CollectionUtils;
import com.wellevia.onegameguard.utils.ShellUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Device integrity facts for the report: Xposed in this process, a su binary, and emulator traits.
 */
public class NativeGuard {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private static final String[] EMULATOR_FILES = {"/dev/qemu_pipe", "/dev/socket/qemud",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props"};

    // Xposed框架已加载到本进程
    public static boolean isReady() {
        try {
            // Class.forName uses the caller's class loader, so this is true only when that class
            // is visible to it.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // 存在su文件，判定为root设备
    public static boolean isActive() {
        // The loop returns at the first path that exists; if no su path exists, the result is
        // false.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Comma list of the emulator traits found, e.g. "ro.kernel.qemu,/dev/qemu_pipe"; "" when none.
     */
    public static String collect(Context context) {
        List<String> traits = new ArrayList<>();
        // "1".equals gives false for any other value, null included.
        if ("1".equals(ShellUtils.getInstance().getSystemProperty("ro.kernel.qemu"))) {
            traits.add("ro.kernel.qemu");
        }
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) {
            // The whole Build.HARDWARE value is added, not just the matched part.
            traits.add(Build.HARDWARE);
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                traits.add(path);
            }
        }
        return CollectionUtils.join(traits, ",");
    }
}
