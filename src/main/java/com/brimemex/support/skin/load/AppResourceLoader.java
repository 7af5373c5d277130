/*
 * Loads a skin from the app's own package: it hands the app's Resources and package name to
 * SkinManager, re-skins live views, and reports the app's APK path as the skin path.
 */
package com.brimemex.support.skin.load;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.app.SkinLayoutFactory;

/**
 * 使用应用自身资源的皮肤(类型 -1)，资源按名称在应用包内查找
 */
public class AppResourceLoader implements SkinLoader {

    @Override
    public String loadSkin(Context context, String skinName) {
        // An empty name makes setSkin fall back to the default skin; the empty path returned
        // tells SkinManager2 the same.
        SkinManager.getInstance().setSkin(context.getResources(), context.getPackageName(), skinName, this);
        // Must follow setSkin so the views read the newly set resources.
        SkinLayoutFactory.applySkin();
        return TextUtils.isEmpty(skinName) ? "" : context.getPackageResourcePath();
    }

    @Override
    public void preloadSkin(Context context, String skinName) {
        // The app's resources are always loaded.
    }
}
