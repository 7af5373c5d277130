/*
 * Wraps a set of native checks behind static Java methods that never let an Exception or Error
 * escape. When a native call fails, the wrapper logs it, stores a negative code in nativeErrorCode
 * and returns a neutral fallback (false, 0, 1 or ""). isLaunchFromAssist is pure Java: it compares
 * the app's files directory and its top running task against what a normal launch would show.
 */
package com.wellevia.onegameguard.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

public class CheatingChecker implements IProguard {

    /**
     * Holds the code of the most recent failure, and each failing wrapper overwrites it. Nothing
     * in this class resets it to 0.
     */
    public static int nativeErrorCode = 0;

    /**
     * The constants run from -1 to -11, so one failure site can be told apart from another by its
     * value alone.
     */
    public static int NativeErrorCodeLoad = -1;
    public static int NativeErrorCodeDebugged = -2;
    public static int NativeErrorCodeSelfDebug = -3;
    public static int NativeErrorCodeAllocPage = -4;
    public static int NativeErrorCodeCheck = -5;
    public static int NativeErrorCodeFreePage = -6;
    public static int NativeErrorCodeTimeRatio = -7;
    public static int NativeErrorCodeCheckEvil = -8;
    public static int NativeErrorCodeKill = -9;
    public static int NativeErrorCodeApkPath = -10;
    public static int NativeErrorCodeCert = -11;

    static {
        // If loading fails, the class still initialises. Each native method then throws an Error
        // when called, and the matching wrapper catches it.
        try {
            System.loadLibrary("");
        } catch (Exception e) {
            GuardLog.logError("Exception: Load library failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeLoad;
        } catch (Error e) {
            GuardLog.logError("Error: Load library failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeLoad;
        }
    }

    /**
     * Returns false both when aNative succeeds and when it throws, so the result says nothing
     * about whether the call succeeded. Failures show only through nativeErrorCode, which is set
     * to NativeErrorCodeKill.
     */
    public static boolean callNativeSafely(int type) {
        try {
            aNative(type);
        } catch (Exception e) {
            GuardLog.logError("Exception: Call aNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeKill;
        } catch (Error e) {
            GuardLog.logError("Error: Load aNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeKill;
        }
        return false;
    }

    public static native void aNative(int type);


    public static void allocPage() {
        try {
            allocPageNative();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call allocPageNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeAllocPage;
        } catch (Error e) {
            GuardLog.logError("Error: Load allocPageNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeAllocPage;
        }
    }

    public static native void allocPageNative();

    public static native String apkOriginalPathNative();

    static native boolean beDebugged();

    /**
     * Returns the native answer as is. On failure it returns false and sets
     * NativeErrorCodeDebugged.
     */
    public static boolean beDebuggedByOther() {
        try {
            return beDebugged();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call beDebugged failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeDebugged;
        } catch (Error e) {
            GuardLog.logError("Error: Load beDebugged failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeDebugged;
        }
        return false;
    }

    /**
     * Finds the installed APK path with "pm path <package>", removes the "package:" prefix, and
     * passes the path to certNative. It decodes the returned bytes with the platform default
     * charset through CertDecoder. It returns "" when certNative yields null or any step throws.
     * If AppContext was never initialised, the resulting NullPointerException is caught and
     * NativeErrorCodeCert is set.
     */
    public static String cert() {
        try {
            // With a null filter, execCommand joins output lines with no separator. Only a
            // single-line reply therefore gives a usable path.
            String path = ShellUtils.execCommand("pm path " + AppContext.getContext().getPackageName(), null);
            path = path.replace("package:", "");
            byte[] certs = certNative(path);
            if (certs != null) {
                return CertDecoder.decode(new String(certs));
            }
        } catch (Exception e) {
            GuardLog.logError("Exception: Call certNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCert;
        } catch (Error e) {
            GuardLog.logError("Error: Load certNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCert;
        }
        return "";
    }

    public static native byte[] certNative(String apkPath);

    /**
     * Returns 0 both when checkNative fails and when it reports 0 itself. Only nativeErrorCode
     * tells these two cases apart.
     */
    public static int check() {
        try {
            return checkNative();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call checkNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCheck;
        } catch (Error e) {
            GuardLog.logError("Error: Load checkNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCheck;
        }
        return 0;
    }

    /**
     * The package name goes straight to the native check. On failure the answer is false and
     * NativeErrorCodeCheckEvil is set.
     */
    public static boolean checkEvil(String packageName) {
        try {
            return checkEvilNative(packageName);
        } catch (Exception e) {
            GuardLog.logError("Exception: Call checkEvilNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCheckEvil;
        } catch (Error e) {
            GuardLog.logError("Error: Load checkEvilNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeCheckEvil;
        }
        return false;
    }

    public static native boolean checkEvilNative(String packageName);

    public static native int checkNative();

    /**
     * The boolean from openSelfDebug is discarded. Only a thrown failure is recorded, as
     * NativeErrorCodeSelfDebug.
     */
    public static void enableSelfDebug() {
        try {
            openSelfDebug();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call openSelfDebug failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeSelfDebug;
        } catch (Error e) {
            GuardLog.logError("Error: Load openSelfDebug failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeSelfDebug;
        }
    }

    /**
     * Builds "<path>_<uid>_<gid>" from three native calls; for example, uid 10123 and gid 10123
     * give "<path>_10123_10123". If any of the three calls fails, the whole result is "" and
     * NativeErrorCodeApkPath is set.
     */
    public static String fdOriginalPath() {
        try {
            return apkOriginalPathNative() + "_" + uidNative() + "_" + gidNative();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call apkOriginalPathNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeApkPath;
        } catch (Error e) {
            GuardLog.logError("Error: Load apkOriginalPathNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeApkPath;
        }
        return "";
    }

    /**
     * The failure code is recorded as NativeErrorCodeFreePage, separate from the allocPage failure
     * code.
     */
    public static void freePage() {
        try {
            freePageNative();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call freePageNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeFreePage;
        } catch (Error e) {
            GuardLog.logError("Error: Load freePageNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeFreePage;
        }
    }

    public static native void freePageNative();

    public static native long gidNative();

    /**
     * Returns true when any of these is found, checked in order: an unexpected files directory; on
     * API 29+, a top task whose base intent has a MIME type or belongs to another package; or, on
     * API 29+, a task label. Returns false without a context, or when no running task is reported
     * and the files path was normal.
     */
    public static boolean isLaunchFromAssist() {
        Context context = AppContext.getContext();
        if (null == context) {
            return false;
        }

        String packageName = DeviceGuardInfo.getPackageName(context);

        // The app's own files folder: under its user's folder (user 0, a secondary user or a work
        // profile), or under the legacy /data/data path.
        final String dstPath = String.format("/data/user/%s/%s/files", android.os.Process.myUid() / 100000, packageName);
        // Worked example: uid 1010123 / 100000 = 10, so the expected path is
        // "/data/user/10/<pkg>/files". Removing it, or the /data/data form, from a normal files
        // path leaves "".
        final String sourcePathStr = context.getFilesDir().getAbsolutePath();
        // Any leftover text means the files directory lives somewhere other than the two standard
        // locations.
        final String dst = sourcePathStr.replace(dstPath, "").replace(String.format("/data/data/%s/files", packageName), "");
        if (!TextUtils.isEmpty(dst)) {
            return true;
        }

        // Only the single most recent task is requested, and its base intent stands for how the
        // app was started.
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (null == runningTasks || runningTasks.size() == 0) {
            return false;
        }

        ActivityManager.RunningTaskInfo baseActivityInfo = runningTasks.get(0);

        // Both intent checks run only on API 29 and above; older devices skip straight to the
        // label step.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!TextUtils.isEmpty(baseActivityInfo.baseIntent.getType())) {
                return true;
            }

            // startsWith accepts the app's own package and any package whose name begins with it.
            final String baseIntentPackageName = baseActivityInfo.baseIntent.getComponent().getPackageName();
            if (!baseIntentPackageName.startsWith(packageName)) {
                return true;
            }
        }

        String label = null;
        // The label is read only on API 29+, so on older versions the method ends up returning
        // false here.
        if (Build.VERSION.SDK_INT >= 29) {
            final Object taskDescriptionObj = ReflectUtils.getFieldValue(baseActivityInfo,"taskDescription");
            label = ((ActivityManager.TaskDescription)taskDescriptionObj).getLabel();
        }
        return !TextUtils.isEmpty(label);
    }

    static native boolean openSelfDebug();

    /**
     * Reads Activity's private mReferrer field by reflection. It returns "No referrer" when the
     * class, field or access is unavailable.
     */
    private static String reflectGetReferrer(Activity activity) {
        String referrer;
        try {
            Class<?> refer = Class.forName("android.app.Activity");
            Field field = refer.getDeclaredField("mReferrer");
            field.setAccessible(true);
            referrer = (String) field.get(activity);
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
            referrer = "No referrer";
        }
        return referrer;
    }

    /**
     * Falls back to 1 when the native call fails and records NativeErrorCodeTimeRatio.
     */
    public static float timeRatio() {
        try {
            return timeRatioNative();
        } catch (Exception e) {
            GuardLog.logError("Exception: Call timeRatioNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeTimeRatio;
        } catch (Error e) {
            GuardLog.logError("Error: Load timeRatioNative failed:" + e.getMessage());
            nativeErrorCode = NativeErrorCodeTimeRatio;
        }
        return 1;
    }

    public static native float timeRatioNative();

    public static native long uidNative();
}
