/*
 * Two independent checks: a synchronous test of the storage write permission, and an asynchronous
 * camera request whose answer comes back through the callback.
 */
package com.evdavan.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evdavan.sdk.c.ResourceHelper;

/**
 * Storage and camera permission checks.
 */
public class PermissionChecker {

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * True when external storage may be written, which the pay data directories need.
     */
    public static boolean check(Context context) {
        // checkSelfPermission only reports the current grant and never prompts the user.
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera through ResourceHelper's prompt; the context must be an Activity.
     */
    public static void checkPermission(Context context, final PermissionCallback callback) {
        ResourceHelper.requestCameraPermission(context, new ResourceHelper.PermissionListener() {
            @Override
            public void onPermissionResult(boolean granted) {
                // callback must be non-null; it receives ResourceHelper's result unchanged.
                callback.onResult(granted);
            }
        });
    }
}
