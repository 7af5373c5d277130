/*
 * Collects emulator signals from a system property, Build fields, device files and the primary ABI
 * into a map of "1" or "0" flags, with one check per key.
 */
package com.wellevia.dfga.sdk.utils.device;

import android.content.Context;
import android.os.Build;

import com.wellevia.dfga.sdk.utils.SystemProperties;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Emulator indicators, each "1" when present and "0" when not.
 */
public class DeviceInfo2 {

    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        // SystemProperties returns an empty string on failure, which is not equal to "1" and so
        // gives "0".
        map.put("qemu", "1".equals(SystemProperties.getInstance().get("ro.kernel.qemu")) ? "1" : "0");
        map.put("goldfish", Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ? "1" : "0");
        map.put("pipe", new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists() ? "1" : "0");
        map.put("model", Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                ? "1" : "0");
        map.put("genymotion", Build.MANUFACTURER.contains("Genymotion") ? "1" : "0");
        // Only the first, preferred ABI is checked; the length check keeps an empty array from
        // throwing.
        map.put("x86", Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86") ? "1" : "0");
        return map;
    }
}
