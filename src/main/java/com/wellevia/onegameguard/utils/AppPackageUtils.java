/*
 * Reads facts about the running app's own package and the device: how many files sit in the native
 * library folder, whether another package is installed, how many dex entries the APK holds, and
 * the CRC of one native library inside the APK. The methods are static and independent. Failures
 * are caught and turned into a neutral result (0, false or "0") rather than an exception.
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppPackageUtils {
    // 获取so数量
    public static int getNativeLibCount(Context context) {
        int count = 0;
        if (context != null) {
            ApplicationInfo ai = context.getApplicationInfo();
            String nativeLibraryDir = ai.nativeLibraryDir;
            File libraryDir = new File(ai.nativeLibraryDir);
            File[] libraries = libraryDir.listFiles();
            // listFiles returns null when the folder is missing or unreadable, which counts as 0,
            // and a null context also yields 0.
            count = libraries == null ? 0 : libraries.length;
        }

        return count;
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = AppContext.getContext();
        if (context == null || packageName == null) {
            return false;
        }

        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A name the package manager cannot resolve throws NameNotFoundException, which leaves
            // packageInfo null and makes the result false.
            packageInfo = manager.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            GuardLog.logDebug(packageName + " is not installed");
        }
        return (packageInfo != null);
    }

    // 获取APK中dex数量
    public static int getDexCount(Context context) {
        int dexCount = 0;
        String apkPath = context.getApplicationInfo().sourceDir;
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> apkEntries = apk.entries();
            while (apkEntries.hasMoreElements()) {
                ZipEntry entry = apkEntries.nextElement();
                String fileName = entry.getName();
                // Matches dex files at any depth, so an APK holding classes.dex and classes2.dex
                // gives 2. An IOException returns the count reached so far.
                if (fileName.endsWith(".dex")) {
                    dexCount++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dexCount;
    }

    // 游戏so包的CRC
    public static String getLibCrc(Context context) {
        // The APK path comes from the "pm path" shell output with its "package:" prefix removed,
        // and the ABI comes from the ro.product.cpu.abi property with newlines removed.
        String filePath = ShellUtils.execCommand("pm path " + context.getPackageName(), null).replace("package:", "");
        long libCRC = 0;
        String abi = ShellUtils.getInstance().runWithStdin("getprop ro.product.cpu.abi").replace("\n", "");
        try (ZipFile apk = new ZipFile(filePath)) {
            Enumeration<? extends ZipEntry> apkEntries = apk.entries();
            while (apkEntries.hasMoreElements()) {
                ZipEntry entry = apkEntries.nextElement();
                String abiSoPath = abi + "/libwpgg.so";
                // Any entry whose name contains "<abi>/libwpgg.so" matches, such as
                // lib/arm64-v8a/libwpgg.so when abi is arm64-v8a. If several match, the last one's
                // CRC wins. With no match or an IOException the result is "0".
                if (entry.getName().contains(abiSoPath)) {
                    libCRC = entry.getCrc();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Long.toString(libCRC);
    }

}
