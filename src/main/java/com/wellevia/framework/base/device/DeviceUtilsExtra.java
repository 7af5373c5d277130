/*
 * Reads the values DeviceUtils keeps, through its package-private prefs and key names.
 */
package com.wellevia.framework.base.device;

import android.content.Context;

/**
 * Read-only views of the identifiers kept by {@link DeviceUtils}.
 */
public class DeviceUtilsExtra {

    /**
     * The v2 UUID if one was made already, else "".
     */
    public static String getExistDeviceUUID(Context context) {
        return DeviceUtils.prefs(context).getString(DeviceUtils.KEY_UUID_V2, "");
    }

    public static String getOldDeviceUUID(Context context) {
        // Unlike getExistDeviceUUID, this creates and stores the v1 UUID when it is absent.
        return DeviceUtils.getDeviceUUID(context);
    }

    /**
     * No VAID provider is bundled, so this is "".
     */
    public static String getMiitVAID(Context context) {
        return "";
    }

    public static String getCoreMiitErrorCode(Context context) {
        // The result stays "" until a mainland getDeviceUUID call has run readOAID; after that it
        // is "-1".
        return DeviceUtils.prefs(context).getString(DeviceUtils.KEY_MIIT_ERROR, "");
    }
}
