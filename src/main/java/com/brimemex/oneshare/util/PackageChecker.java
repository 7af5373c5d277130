/*
 * Answers whether the app for a share platform id is installed by asking PackageManager for the
 * package info of one or more known package names. A platform counts as installed when any of its
 * names resolves.
 */
package com.brimemex.oneshare.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isPlatformInstalled(int platformId, Context context) {
        boolean isPlatformInstalled = false;
        try {
            // Ids follow the same grouping as ShareManager.startShare; an unknown id leaves the
            // result false.
            if (platformId == 0 || platformId == 1) {
                isPlatformInstalled = isWeChatInstalled(context);
            } else if (platformId == 3 || platformId == 4) {
                isPlatformInstalled = isQqInstalled(context);
            } else if (platformId == 2) {
                isPlatformInstalled = isWeiboInstalled(context);
            }
            else if (platformId == 100) {
                isPlatformInstalled = isDouyinInstalled(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected error during the check counts as installed rather than missing.
            isPlatformInstalled = true;
        }
        return isPlatformInstalled;
    }

    public static boolean isDouyinInstalled(Context mContext) {
        // Short-circuits: a later name is queried only when every earlier one is missing.
        return isPackageInstalled(mContext, "com.ss.android.ugc.aweme")
                || isPackageInstalled(mContext, "com.ss.android.ugc.aweme.lite")
                || isPackageInstalled(mContext, "com.ss.android.ugc.live");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean checkResult = false;
        // A null context or name, or a package that is not found, yields false;
        // NameNotFoundException is caught and only printed.
        if (context != null && packageName != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        16384);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                checkResult = true;
            }
        }
        return checkResult;
    }

    public static boolean isQqInstalled(Context context) {
        boolean checkResult = isPackageInstalled(context, "com.tencent.mobileqq");
        // Both names are queried even when the first one is found.
        boolean checkResultTIM = isPackageInstalled(context, "com.tencent.tim");
        return checkResult || checkResultTIM;
    }

    public static boolean isWeChatInstalled(Context context) {
        boolean check = isPackageInstalled(context, "com.tencent.mm");
        if (check) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWeiboInstalled(Context context) {
        boolean checkResult = isPackageInstalled(context, "com.sina.weibo");
        boolean checkResultG3 = isPackageInstalled(context, "com.sina.weibog3");
        if (checkResult || checkResultG3) {
            return true;
        } else {
            return false;
        }
    }
}
