/*
 * Loads a skin package stored in the assets. The asset is copied once into a cache folder and
 * parsed as a package archive. Resources are built from the copy and passed to SkinManager, and
 * then live views are re-skinned. preloadSkin only does the copy, and the path map it fills lets a
 * later loadSkin go straight to parsing. A file that does not parse as a package yields an empty
 * path and leaves SkinManager unchanged.
 */
package com.brimemex.support.skin.load;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.app.SkinLayoutFactory;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.util.SkinLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部皮肤包(类型 0)：皮肤名是 assets 下的皮肤包路径，如 "skins/xxx.skin"。
 * 皮肤包复制到缓存目录后作为安装包解析，资源按名称在皮肤包内查找。
 */
public class ExternalSkinLoader implements SkinLoader {

    /**
     * Skin name to the copied file, so each asset is copied once per process.
     */
    private final Map<String, String> mSkinPaths = new HashMap<>();

    @Override
    public String loadSkin(Context context, String skinName) throws Exception {
        String skinPath = copySkin(context, skinName);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(skinPath, 0);
        // Not a package archive: the empty path makes SkinManager2 reset to the default skin.
        if (packageInfo == null) {
            SkinLogger.d("not a skin package: " + skinPath);
            return "";
        }
        // getPackageArchiveInfo leaves the source paths of an uninstalled archive unset; pointing
        // them at the copy lets getResourcesForApplication read the skin's resources from that
        // file.
        packageInfo.applicationInfo.sourceDir = skinPath;
        packageInfo.applicationInfo.publicSourceDir = skinPath;
        Resources resources = packageManager.getResourcesForApplication(packageInfo.applicationInfo);
        SkinManager.getInstance().setSkin(resources, packageInfo.packageName, skinName, this);
        // Runs after setSkin so the views pick up the new package's resources.
        SkinLayoutFactory.applySkin();
        SkinLogger.d("skin loaded: " + skinName + " " + packageInfo.packageName);
        return skinPath;
    }

    @Override
    public void preloadSkin(Context context, String skinName) throws Exception {
        copySkin(context, skinName);
    }

    /**
     * Synchronized so that concurrent preloadSkin and loadSkin calls on one instance do the
     * lookup, copy and map update as one step and never copy the same asset twice at once.
     */
    private synchronized String copySkin(Context context, String skinName) throws Exception {
        String skinPath = mSkinPaths.get(skinName);
        if (skinPath != null) {
            return skinPath;
        }
        File skinDir = new File(context.getCacheDir(), SkinConstants.SKINS);
        skinDir.mkdirs();
        // Only the last path segment names the copy: "skins/night.skin" becomes night.skin in the
        // SKINS folder of the cache directory.
        File skinFile = new File(skinDir, new File(skinName).getName());
        // A name missing from the assets throws here, before any output file is created, and the
        // exception goes to the caller.
        InputStream in = context.getAssets().open(skinName);
        try {
            OutputStream out = new FileOutputStream(skinFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        skinPath = skinFile.getAbsolutePath();
        // Stored only after a complete copy, so an exception above leaves no entry and the next
        // call copies again.
        mSkinPaths.put(skinName, skinPath);
        return skinPath;
    }
}
