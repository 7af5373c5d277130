/*
 * Fills in the app's missing nativeLibraryDir on the real LoadedApk's ApplicationInfo before
 * returning it, and leaves any value already set untouched.
 */
package com.tortatix.zhuxian.start;

import android.app.LoadedApk;
import android.content.pm.ApplicationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLoadedApk;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * On a device the installer sets the app's nativeLibraryDir; Robolectric leaves it null (the
 * crash SDK names its upload ids after it). This sets it under the app's data directory the first
 * time the app's ApplicationInfo is asked for. Set for all tests in robolectric.properties.
 */
@Implements(value = LoadedApk.class, isInAndroidSdk = false)
public class ShadowDeviceLoadedApk extends ShadowLoadedApk {

    @RealObject
    private LoadedApk loadedApk;

    @Implementation
    public ApplicationInfo getApplicationInfo() {
        // The field is read directly rather than through the real getter, and the object is
        // changed in place, so every later holder of that ApplicationInfo sees the filled value.
        ApplicationInfo info = ReflectionHelpers.getField(loadedApk, "mApplicationInfo");
        // For example, dataDir /data/data/app gives /data/data/app/lib; nothing changes when
        // dataDir is null or the directory is already set.
        if (info != null && info.nativeLibraryDir == null && info.dataDir != null) {
            info.nativeLibraryDir = new File(info.dataDir, "lib").getPath();
        }
        return info;
    }
}
