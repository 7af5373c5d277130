/*
 * Makes getProcessMemoryInfo return one freshly made Debug.MemoryInfo per pid requested, so
 * callers always get a non-null array whose length matches pids.
 */
package com.tortatix.zhuxian.start;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Robolectric's ActivityManager answers null to getProcessMemoryInfo; a device answers one memory
 * info per pid asked (the crash SDK reads it into every request it signs). Set for all tests in
 * robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // An empty pids array gives an empty array, never null, and every slot is filled.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }
}
