/*
 * Gathers package, asset and launch helpers around the host app. The channel id is resolved from a
 * properties file on the class path first, and from manifest meta-data only when that yields
 * CHANNEL_ID_UNSET. The APK signature JSON is parsed from what ApkSignatureReader extracts from
 * the installed APK file. Failures in these lookups are logged through LogUtil and turned into
 * defaults such as "", 0, -1, false or null rather than thrown, while openAppDetails lets
 * startActivity errors reach the caller.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.evdavan.sdk.util.channel.ApkSignatureReader;

import org.json.JSONObject;

public class PackageUtil {
    /** 日志标识 */
    private static final String LOG_TAG = "PackageUtil";

    private static final String PACKAGE_SCHEME = "package";
    private static final String SETTINGS_PKG_EXTRA_KEY = "com.android.settings.ApplicationPkgName";
    private static final String LEGACY_PKG_EXTRA_KEY = "pkg";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String APP_DETAILS_ACTIVITY = "com.android.settings.InstalledAppDetails";

    /** 默认的channelId */
    public static final int CHANNEL_ID_UNSET = -1;
    private static final String CHANNEL_PROPERTIES_PATH = "/assets/evdavan_game_sdk_opt.properties";


    public static void openBrowser(Context mContext, String link) {
        try {
            // Hands the URI to whichever app handles ACTION_VIEW; if none does, or parsing or
            // starting fails, the exception is logged and swallowed.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG, "openBrowser ", e);
        }
    }

    public static String readAssetFile(Context context, String assetFile) {
        InputStream mInputStream = null;
        String content = "";
        try {
            mInputStream = context.getAssets().open(assetFile);
            // The buffer is sized from available() and readFully fills exactly that many bytes
            // before the UTF-8 decode; on IOException the result stays "".
            byte[] stringBytes = new byte[mInputStream.available()];
            new DataInputStream(mInputStream).readFully(stringBytes);
            content = new String(stringBytes, "UTF-8");
        } catch (IOException e) {
            LogUtil.warnWithThrowable(LOG_TAG, "readFromAssetsFile ", e);
        } finally {
            // close runs in finally so the stream is released on both paths; a close failure is
            // only logged.
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    LogUtil.warnWithThrowable(LOG_TAG, "readFromAssetsFile close is", e);
                }
            }
        }
        return content;
    }

    public static void openAppDetails(Context context, String packageName) {
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // API 9+ opens the standard details screen with a package-scheme URI such as
        // package:com.example.game; older levels start the settings app's details activity by
        // class name and pass the package as an extra whose key is pkg on API 8 and the longer
        // settings key below that.
        if (apiLevel >= 9) { // above 2.3
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(PACKAGE_SCHEME, packageName, null);
            intent.setData(uri);
        } else { // below 2.3
            final String appPkgName = (apiLevel == 8 ? LEGACY_PKG_EXTRA_KEY : SETTINGS_PKG_EXTRA_KEY);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(SETTINGS_PACKAGE, APP_DETAILS_ACTIVITY);
            intent.putExtra(appPkgName, packageName);
        }
        // No try here, so a missing settings activity throws to the caller.
        context.startActivity(intent);
    }

    public static int getChannelId(Context context) {
        // A value of -1 in the asset file, or a missing or unreadable file, falls through to the
        // manifest.
        int channelId = getChannelIdFromAssetFile();

        if (channelId == CHANNEL_ID_UNSET) {
            channelId = getChannelIdFromManifest(context);
        }

        return channelId;
    }


    private static int getChannelIdFromManifest(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt yields 0 for a missing key, and a null metaData throws into the catch,
            // which also returns 0, so getChannelId returns -1 only when the manifest value itself
            // is -1.
            return applicationInfo.metaData.getInt("evdavan_channelId");
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG, "getChannelIdFromManifest ", e);
        }
        return 0;
    }

    public static String getAppName(Activity activity) {
        try {
            // Loads the label shown for this activity component with flags 0; any failure returns
            // "".
            ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(), 0);
            String labelName = activityInfo.loadLabel(activity.getPackageManager()).toString();
            return labelName;
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG, "getAppNameFromManifest ", e);
        }
        return "";
    }

    private static int getChannelIdFromAssetFile() {
        int channelId = CHANNEL_ID_UNSET;
        // Read through the class loader at an absolute /assets path rather than through
        // AssetManager; a missing file gives a null stream and the result stays -1.
        final InputStream is = PackageUtil.class.getResourceAsStream(CHANNEL_PROPERTIES_PATH);
        final Properties props = new Properties();
        try {
            if (is != null) {
                props.load(is);
                // A missing key makes getProperty return null and trim throw, and a non-number
                // throws NumberFormatException; both are caught before channelId changes, so -1 is
                // returned, while padding is trimmed so " 42 " gives 42.
                channelId = Integer.parseInt(props.getProperty("evdavan_channelId").trim());
            }
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG,
                    "getChannelIdFromAssetFile: can not get channelId from AssetFile !",
                    e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.warnWithThrowable(LOG_TAG, "getChannelIdFromAssetFile is.close", e);
                }
            }
        }

        return channelId;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionName comes straight from PackageInfo and may be null when the manifest sets
            // none; "" is returned only when the lookup throws.
            return pi.versionName;
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG, "getAppVersionName ", e);
        }
        return "";
    }

    public static boolean isAssetsFileExists(Context context, String assetName, String fileName) {
        boolean isAssetFileExsits = false;
        AssetManager assetManager = context.getAssets();
        try {
            //获取assets目录下的所有文件及目录名
            String[] fileNames = assetManager.list(assetName);
            String fileNameStr = "";
            // Only direct entries of assetName are compared, each exactly against the trimmed
            // fileName, so " a.txt " matches a.txt but a file inside a subdirectory is not found;
            // each entry goes to LogUtil.info, which stays silent unless debug logging is on.
            for (int loop = 0; loop < fileNames.length; loop++) {
                fileNameStr = fileNames[loop];
                LogUtil.info(LOG_TAG, "isFileExists fileName: " + fileNameStr);
                if (fileNameStr.equals(fileName.trim())) {
                    isAssetFileExsits = true;
                    LogUtil.info(LOG_TAG, "isFileExists true" + fileName);
                    break;
                }
            }
        } catch (Exception ex) {
            LogUtil.warnWithThrowable(LOG_TAG, "isAssetsFileExists ", ex);
        }

        return isAssetFileExsits;
    }

    public static JSONObject getApkSignJson(Context context) {
        try {
            String apkPath;
            apkPath = getApkPath(context);

            JSONObject apkSignJSON = null;
            // No install path means no signature to read.
            if(TextUtils.isEmpty(apkPath)) {
                return null;
            }

            // A null result from ApkSignatureReader returns null, and text that is not JSON makes
            // the JSONObject constructor throw into the catch, so every failure path ends in null.
            String apkSign = ApkSignatureReader.readApkSign(new File(apkPath));
            if(apkSign == null) {
                return null;
            }
            apkSignJSON = new JSONObject(apkSign);
            return apkSignJSON;
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LOG_TAG, "getApkSignJSONRaw ", e);
            return null;
        }
    }

        private static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if(appInfo == null) {
                return null;
            }
            // sourceDir is the path of the installed base APK; any Throwable is logged and leaves
            // the path null.
            apkPath = appInfo.sourceDir;
            
        } catch (Throwable e) {
            LogUtil.warnWithThrowable(LOG_TAG, "getApkPath ", e);
        }
        return apkPath;
    }
}
