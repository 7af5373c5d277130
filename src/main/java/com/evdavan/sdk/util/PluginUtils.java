/*
 * Reads data out of an APK file at a given path without installing it. It gets the package name
 * through PackageManager, a Resources object over the file's assets, and the value of one R.string
 * field by loading the file's classes. The Resources and R.string readers swallow exceptions and
 * return null or 0 instead. getPackageNameFromApk returns null when the archive cannot be parsed.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;

public class PluginUtils {

    /**
     * 获取APK文件的包名
     * @param context Context
     * @param file 文件路径
     * @return 包名
     */
    public static String getPackageNameFromApk(Context context, String file) {
        // Only the package name is read from the parsed archive. getPackageArchiveInfo returns
        // null when the file cannot be parsed, and that becomes the null below.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * 根据APK文件路径读取Resource
     *
     * @param context Context
     * @param dexPath 文件路径
     * @return Resources
     */
    @SuppressWarnings("deprecation")
    public static Resources loadApkResources(Context context, String dexPath) {
        String assetPath = dexPath;

        Resources resources = null;
        try {
            // AssetManager offers no public way to add an APK path, so the instance and
            // addAssetPath are reached by reflection. Any failure there leaves resources null.
            AssetManager am = AssetManager.class.newInstance();
            am.getClass().getMethod("addAssetPath", String.class).invoke(am, assetPath);
            Resources mResources = context.getResources();
            // The new Resources shares the host's display metrics and configuration, so density
            // and locale qualifiers pick variants the same way as in the host app.
            resources = new Resources(am, mResources.getDisplayMetrics(),
                    mResources.getConfiguration());
        } catch (Exception e) {
        }
        return resources;
    }
    /**
     * 获取R文件
     * @param context Context
     * @param dexPath 文件路径
     * @param packageName 包名
     * @param resourseName 资源名称
     * @return R值
     */
    @SuppressWarnings("rawtypes")
    public static int getResIdFromDex(Context context, String dexPath, String packageName, String resourseName) {
        try {
            // The private dex directory receives the optimized output of the loaded file; a new
            // DexClassLoader is built on each call.
            File dex = context.getDir("dex", Context.MODE_PRIVATE);
            ClassLoader loader = new DexClassLoader(dexPath, dex.getPath(), null,
                    ClassLoader.getSystemClassLoader());
            // Only the nested R$string class is searched, so the name must be a string resource,
            // and the result is its id, not its text. A missing class or field falls into the
            // catch and gives 0.
            Class clazz = loader.loadClass(packageName + ".R$string");
            Field field = clazz.getDeclaredField(resourseName);
            int value = field.getInt(null);
            return value;
        } catch (Exception e) {
        }
        return 0;
    }
}
