/*
 * Reads device storage, memory and battery figures through Android system services and turns them
 * into text or raw numbers. Storage values are read only while external storage is mounted;
 * otherwise the text variants return "-1" and the byte variants return 0.0. Memory and battery
 * values are queried without that check.
 */
package com.brimemex.android.library.crashsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;

import java.io.File;

public class SystemInfo {
    public static String getFreeStorageText(){
        String freeText = "-1";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            // Starting with 1.0 makes the product a double, so it cannot overflow long. Example:
            // 4096-byte blocks times 1,000,000 available blocks is 4,096,000,000 bytes, divided by
            // 1073741824 gives about 3.81.
            double availableSize = 1.0 * statFs.getBlockSizeLong()*statFs.getAvailableBlocksLong()/(1024*1024*1024);
            freeText = CrashUtil.format("%.2f G",availableSize);
        }
        return freeText;
    }

    public static double getFreeStorageBytes(){
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            // Raw byte count with no unit conversion.
            double availableSize = 1.0 * statFs.getBlockSizeLong()*statFs.getAvailableBlocksLong();
            return availableSize;
        }
        return 0.0;
    }

    public static String getTotalStorageText(){
        String freeText = "-1";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            // Same computation as free storage, but with the total block count instead of the
            // available one.
            double availableSize = 1.0 * statFs.getBlockSizeLong()*statFs.getBlockCountLong()/(1024*1024*1024);
            freeText = CrashUtil.format("%.2f G",availableSize);
        }
        return freeText;
    }

    public static double getTotalStorageBytes(){
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            double availableSize = 1.0 * statFs.getBlockSizeLong()*statFs.getBlockCountLong();
            return availableSize;
        }
        return 0.0;
    }

    public static String getProcessMemoryText(Context context){
        String usedText = "";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the current process id is queried; if no entry comes back, the result stays an
        // empty string.
        Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
        if (memInfo.length > 0) {
            // Total PSS is in kilobytes, so 1024*1024 KB is the gigabyte threshold: 2097152 is
            // shown as 2.00 with G, and 524288 as 512.00 with M.
            if(memInfo[0].getTotalPss() > 1024 * 1024){
                usedText = CrashUtil.format("%.2f G", memInfo[0].getTotalPss() / (1024 * 1024f));
            }else{
                usedText = CrashUtil.format("%.2f M", memInfo[0].getTotalPss() / 1024f);
            }
        }
        return usedText;
    }

    public static String getTotalMemoryText(Context context){
        String totalText = "-1";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes; dividing by 1024^3 as a float gives gigabytes, e.g. 4294967296
        // gives 4.00.
        totalText = CrashUtil.format("%.2f G", memoryInfo.totalMem / (1024*1024*1024f));
        return totalText;
    }

    public static String getAvailableMemoryText(Context context){
        String availText = "-1";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Same conversion as total memory, applied to the memory the system reports as available.
        availText = CrashUtil.format("%.2f G", memoryInfo.availMem / (1024*1024*1024f));
        return availText;
    }

    public static String getBatteryLevelText(Context context){
        String totalText = "-1";
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percentage, so a level of 85 becomes "85%".
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        totalText = level + "%";
        return totalText;
    }
}
