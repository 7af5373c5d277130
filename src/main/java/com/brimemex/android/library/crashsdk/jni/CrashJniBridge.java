/*
 * Java side of the native crash layer. A static block loads two native libraries and records its
 * success in mIsLibraryLoaded. The registration wrappers check that flag, so they do nothing, or
 * return false, when loading failed. The remaining static getters read app and device state,
 * mostly through CrashCore.sContext, which must be set before they run. onSignalCatch hands a
 * handler object back to SIGQUIT or native-crash handling according to its runtime type.
 */
package com.brimemex.android.library.crashsdk.jni;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.DeviceIpUtils;
import com.brimemex.android.library.crashsdk.util.DeviceUtils2;
import com.brimemex.android.library.crashsdk.util.ProcessTimeUtils;
import com.brimemex.android.library.crashsdk.util.SystemInfo;
import com.brimemex.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.brimemex.android.library.crashsdk.sigquit.SigQuitCrashHandler;
import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.util.Locale;

public class CrashJniBridge {
    protected static final CrashLogger LOG = CrashLogger.getLogger("CrashSDK.CrashJniBridge");
    /**
     * Written only in the static initializer; false means at least one of the two libraries failed
     * to load.
     */
    private static boolean mIsLibraryLoaded;

    static {
        mIsLibraryLoaded = false;
        try {
            // If crashpad-lib loads but Crash-lib fails, the first library stays loaded, yet the
            // flag ends false.
            System.loadLibrary("crashpad-lib");
            System.loadLibrary("Crash-lib");
            mIsLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            mIsLibraryLoaded = false;
        }
    }

    /**
     * Like the other public natives here, this is not guarded by mIsLibraryLoaded, so calling it
     * when linking failed throws UnsatisfiedLinkError.
     */
    public static native void badAlloc();

    public static native void badCast();

    public static native void badTypeId();

    public static native void divideZero();

    /**
     * 5242880 equals 5 × 1024 × 1024.
     */
    public static long getExtraFileMaxSize() {
        return 5242880;
    }

    public static native void grammarCrash();

    public static native void heapOverFlow();

    private static native boolean initNativeCrash(String crashPath, String nativeDir, String libsName, String guidDir, NativeCrashHandler nativeCrashHandler);

    public static native void invalidArgument();

    public static native void lengthError();

    public static native void outOfMemory();

    public static native void outOfRange();

    public static native void overFlowError();

    private static native void registerSigQuit(SigQuitCrashHandler sigQuitCrashHandler);

    public static native void runtimeError();

    public static native void stackOverFlow();

    private static native void unRegisterSigQuit();

    public static String getSDKVersion() {
        return "2.1.0.0";
    }

    public static String getAppVersion() {
        PackageManager packageManager = CrashCore.sContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(CrashCore.sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        // Formats the result as versionName(versionCode), for example "2.3(23)". An unknown
        // package name yields an empty string.
        return packageInfo != null ? packageInfo.versionName + "(" + packageInfo.versionCode + ")" : "";
    }

    public static String getExtraInfo() {
        return CrashCore.INSTANCE.getExtraInfo() == null ? "" : CrashCore.INSTANCE.getExtraInfo();
    }

    public static String getGroupID() {
        return CrashCore.sUserStrategy.getGroupID();
    }

    public static int getOrientation() {
        // Android's portrait value is 1. Every other value, including undefined (0) and landscape
        // (2), maps to 2.
        return CrashCore.sContext.getResources().getConfiguration().orientation != 1 ? 2 : 1;
    }

    public static long getProcessUpTime() {
        // Milliseconds since the recorded process start, truncated to whole seconds: 12,999 ms
        // gives 12.
        return (SystemClock.elapsedRealtime() - ProcessTimeUtils.getStartElapsedRealtime(CrashCore.sContext)) / 1000;
    }

    public static String getExtraFileName() {
        String str = CrashCore.INSTANCE.extraFilePath;
        return str == null ? "" : str;
    }

    public static long getCrashTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getDeviceIp() {
        return DeviceIpUtils.getIpAddress();
    }

    public static String getDeviceSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getBatteryFree() {
        return SystemInfo.getBatteryLevelText(CrashCore.sContext);
    }

    public static String getNetType() {
        return DeviceUtils2.getNetType(CrashCore.sContext);
    }

    public static void registerSigQuitHandler(SigQuitCrashHandler sigQuitCrashHandler) {
        if (mIsLibraryLoaded) {
            registerSigQuit(sigQuitCrashHandler);
        }
    }

    /**
     * Returns false without touching native code when the libraries are missing; otherwise returns
     * the native result.
     */
    public static boolean initNativeCrashHandler(String crashPath, String nativeDir, String libsName, String guidDir, NativeCrashHandler nativeCrashHandler) {
        if (mIsLibraryLoaded) {
            return initNativeCrash(crashPath, nativeDir, libsName, guidDir, nativeCrashHandler);
        }
        return false;
    }

    public static void unRegisterSigQuitHandler() {
        if (mIsLibraryLoaded) {
            unRegisterSigQuit();
        }
    }

    /**
     * Calling any static member first runs the static initializer, so this forces the library load
     * and logs whether it succeeded.
     */
    public static void initJNI() {
        StringBuilder sb = new StringBuilder();
        sb.append("initJNI.mIsLibraryLoaded:");
        sb.append(mIsLibraryLoaded);
        LOG.info(sb);
    }

    /**
     * Null and objects of any other type are ignored. NativeCrashHandler receives null for path,
     * thread and throwable, so its recordExtraFile must accept them.
     */
    public static void onSignalCatch(Object handler) {
        if (handler == null) {
            return;
        }
        if (handler instanceof SigQuitCrashHandler) {
            ((SigQuitCrashHandler) handler).onAnrCatch();
        } else if (handler instanceof NativeCrashHandler) {
            ((NativeCrashHandler) handler).recordExtraFile(null, null, null);
        }
    }
}
