/*
 * Environment checks on the running device: listing enabled accessibility services, scanning
 * /system through a shell find for configured keywords, reading the app's debuggable flag, and
 * testing whether the app's data directory looks relocated. Only scanSuspiciousPaths reports on
 * its own, through GuardReporter. The others return values to callers such as DebugChecker, which
 * uses isDebuggable.
 */
package com.wellevia.onegameguard.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.wellevia.onegameguard.bean.DetectConfig;

import java.util.List;

public class EnvironmentChecker {

    public static String getEnabledAccessibilityServices() {
        AccessibilityManager am = (AccessibilityManager) AppContext.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> serviceInfos = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        StringBuilder accessibilitySb = new StringBuilder();
        for (AccessibilityServiceInfo serviceInfo : serviceInfos) {
            // An id shaped "pkg/.Cls" becomes "pkg|Cls" and "pkg/full.Cls" becomes "pkg|full.Cls".
            // The "/." replacement must run first, or the dot would survive as "pkg|.Cls".
            accessibilitySb.append(serviceInfo.getId().replace("/.", "|").replace("/", "|")).append(",");
        }
        // Drops the trailing comma. With no services the result is "".
        if (accessibilitySb.length() > 1) {
            accessibilitySb.deleteCharAt(accessibilitySb.length() - 1);
        }
        String accessibility = accessibilitySb.toString();
        return accessibility;
    }

    public static void scanSuspiciousPaths(DetectConfig config) {
        if (config == null) {
            return;
        }
        final List<String> suspiciousPathWhiteList = config.getSuspiciousPaths();
        if (suspiciousPathWhiteList == null) {
            return;
        }

        String paths = ShellUtils.execCommand("find /system", new ShellUtils.LineFilter() {
            @Override
            public String filterLine(String line) {
                // Each line of the find output is kept only if it contains one of the configured
                // keywords; all other lines become "".
                return filterPath(suspiciousPathWhiteList, line);
            }

            private String filterPath(List<String> paths, String line) {
                boolean found = false;
                String keyword = "";
                for (String path : paths) {
                    if (line.contains(path)) {
                        found = true;
                        keyword = path;
                        break;
                    }
                }
                if (found) {
                    GuardLog.logDebug(line + " contains " + keyword);
                }
                return found ? line : "";
            }
        });
        // A report goes out only when at least one line survived the filter, and it carries those
        // lines as spaths.
        if (!TextUtils.isEmpty(paths)) {
            GuardReporter.reportSuspiciousWithPaths("发现可疑路径", "6", "2", "1", paths);
        }
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable;
        ApplicationInfo appInfo;

        appInfo = context.getApplicationInfo();
        debuggable = (appInfo != null) && ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        return debuggable;
    }

    public static boolean isDataDirSuspicious(Context context) {
        // True when the shell listing of the package's /data/data folder comes back as "", or when
        // getFilesDir is at neither expected path.
        return "".equals(ShellUtils.execCommand("ls /data/data/" + context.getPackageName(), null))
                || isFilesDirMismatch(context);
    }

    /**
     * 判断getFilesDir是否被篡改过
     * getFilesDir是获取/data/data包名/files的路径，而/data/data实际上是映射过来的，实际路径是/data/user/0
     */
    private static boolean isFilesDirMismatch(Context context) {
        boolean result;
        String filesDirPath = context.getFilesDir().getAbsolutePath();
        String targetDirPath = "/data/data/" + context.getPackageName() + "/files";
        String userDirPath = "/data/user/0/" + context.getPackageName() + "/files";
        // For package com.x, "/data/data/com.x/files" and "/data/user/0/com.x/files" both pass.
        // Any other path, such as /data/user/10/com.x/files, counts as a mismatch.
        if (!targetDirPath.equals(filesDirPath) && !userDirPath.equals(filesDirPath)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
