/*
 * Takes a snapshot of the device at the moment generate runs: identity, OS and build values,
 * locale, time zone, storage, memory, battery, network, screen size and orientation, CPU ABI and
 * root status. generate fills all 22 fields once. Most values come from android.os.Build, the
 * default Locale and TimeZone, and the helpers DeviceUtils2, DeviceIpUtils and SystemInfo, which
 * are fed with CrashCore.sContext. Storage, memory and battery are kept as the strings those
 * helpers return, not as numbers. The setters let callers overwrite any value afterwards, and
 * equals, hashCode and toString cover all 22 fields.
 */
package com.brimemex.android.library.crashsdk.net.json;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.android.library.crashsdk.util.DeviceIpUtils;
import com.brimemex.android.library.crashsdk.util.DeviceUtils2;
import com.brimemex.android.library.crashsdk.util.SystemInfo;

import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Has no constructor logic, so every field stays null or 0 until generate or a setter assigns it.
 */
public class DeviceInfoData implements JsonData {
    /**
     * 当前设备的唯一标识.
     */
    private String deviceId;
    /**
     * 时区(整数).
     */
    private int timeZone;
    /**
     * 设备类型.
     */
    private String deviceType;
    /**
     * 设备型号.
     */
    private String deviceModel;
    /**
     * 设备系统版本.
     */
    private String deviceSys;
    /**
     * 设备名称.
     */
    private String deviceName;
    /**
     * 设备Ip.
     */
    private String deviceIp;
    /**
     * 设备硬盘总容量.
     */
    private String diskTotal;
    /**
     * 设备可用硬盘容量.
     */
    private String diskFree;
    /**
     * 内存总容量.
     */
    private String ramTotal;
    /**
     * 当前设备可用内存.
     */
    private String ramFree;
    /**
     * 当前进程占用内存.
     */
    private String ramUsage;
    /**
     * 当前电池电量.
     */
    private String batteryFree;
    /**
     * 方向.
     */
    private int orientation;
    /**
     * 当前屏幕分辨率.
     */
    private String screenResolution;
    /**
     * 当前系统语言.
     */
    private String language;
    /**
     * 当前国家/地区.
     */
    private String country;
    /**
     * 当前 cpu 架构.
     */
    private String arch;
    /**
     * 联网方式.
     */
    private String netType;
    /**
     * 是否root.
     */
    private int root;
    /**
     * Rom名称和版本.
     */
    private String rom;
    /**
     * GPU信息.
     */
    private String gpuList;

    /**
     * 生成设备信息.
     *
     * @return 设备信息
     */
    public static DeviceInfoData generate() {
        // CrashCore.sContext is dereferenced directly below with no null check, so it must be set
        // before generate runs. Nothing in this method catches that failure.
        DeviceInfoData data = new DeviceInfoData();

        data.deviceId = DeviceUtils2.getDeviceId(CrashCore.sContext);
        // The offset in milliseconds includes any daylight saving in effect now and is cut to
        // whole hours by integer division toward zero. Example: UTC+8 gives 28800000 / 3600000 =
        // 8, UTC+5:30 gives 19800000 / 3600000 = 5, and UTC-3:30 gives -3.
        data.timeZone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
        // The brand goes into deviceType. deviceModel and deviceName both take Build.MODEL, so
        // those two fields always match in a generated object.
        data.deviceType = android.os.Build.BRAND;
        data.deviceModel = android.os.Build.MODEL;
        data.deviceSys = android.os.Build.VERSION.RELEASE;
        data.deviceName = android.os.Build.MODEL;
        // Values from the helper classes are stored exactly as returned, including null. No
        // formatting or fallback is applied here.
        data.deviceIp = DeviceIpUtils.getIpAddress();
        data.netType = DeviceUtils2.getNetType(CrashCore.sContext);
        // Country here and language further down both read Locale.getDefault(), for example "CN"
        // and "zh".
        data.country = Locale.getDefault().getCountry();
        data.diskTotal = SystemInfo.getTotalStorageText();
        data.diskFree = SystemInfo.getFreeStorageText();
        data.ramTotal = SystemInfo.getTotalMemoryText(CrashCore.sContext);
        data.ramFree = SystemInfo.getAvailableMemoryText(CrashCore.sContext);
        data.ramUsage = SystemInfo.getProcessMemoryText(CrashCore.sContext);
        data.batteryFree = SystemInfo.getBatteryLevelText(CrashCore.sContext);
        // Portrait maps to 1. Landscape and an undefined orientation both map to 2, so a value of
        // 2 does not by itself mean landscape.
        data.orientation = (CrashCore.sContext.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_PORTRAIT) ? 1 : 2;

        // The cast assumes the service is a WindowManager, and a null result would throw on the
        // getDefaultDisplay call. getMetrics fills the DisplayMetrics object created by the
        // caller.
        WindowManager wm = (WindowManager) CrashCore.sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Width comes first, joined by '*'. For example, 1080 by 2340 pixels gives "1080*2340".
        data.screenResolution = String.valueOf(screenWidth)
            + "*" + String.valueOf(screenHeight);
        data.language = Locale.getDefault().getLanguage();
        // Build.CPU_ABI holds a single primary ABI string, such as "arm64-v8a".
        data.arch = android.os.Build.CPU_ABI;
        // Stored as 1 when DeviceUtils2.isRooted() returns true and 0 otherwise, so generate never
        // writes any other value.
        data.root = (DeviceUtils2.isRooted()) ? 1 : 0;
        data.rom = DeviceUtils2.getRom();
        // No GPU data is gathered, so this field is always the empty string after generate.
        data.gpuList = "";

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This is an exact class check, so subclass instances never compare equal.
        if (o == null || DeviceInfoData.class != o.getClass()) return false;
        DeviceInfoData that = (DeviceInfoData) o;
        // The three ints compare with ==, and the strings compare through Objects.equals, where
        // two nulls are equal. Any changing reading, such as free RAM, battery level or IP, makes
        // two snapshots of the same device unequal.
        return timeZone == that.timeZone
            && orientation == that.orientation
            && root == that.root
            && Objects.equals(deviceId, that.deviceId)
            && Objects.equals(deviceType, that.deviceType)
            && Objects.equals(deviceModel, that.deviceModel)
            && Objects.equals(deviceSys, that.deviceSys)
            && Objects.equals(deviceName, that.deviceName)
            && Objects.equals(deviceIp, that.deviceIp)
            && Objects.equals(diskTotal, that.diskTotal)
            && Objects.equals(diskFree, that.diskFree)
            && Objects.equals(ramTotal, that.ramTotal)
            && Objects.equals(ramFree, that.ramFree)
            && Objects.equals(ramUsage, that.ramUsage)
            && Objects.equals(batteryFree, that.batteryFree)
            && Objects.equals(screenResolution, that.screenResolution)
            && Objects.equals(language, that.language)
            && Objects.equals(country, that.country)
            && Objects.equals(arch, that.arch)
            && Objects.equals(netType, that.netType)
            && Objects.equals(rom, that.rom)
            && Objects.equals(gpuList, that.gpuList);
    }

    /**
     * 获取当前 cpu 架构.
     *
     * @return 当前 cpu 架构
     */
    public String getArch() {
        return arch;
    }

    /**
     * 获取当前电池电量.
     *
     * @return 当前电池电量
     */
    public String getBatteryFree() {
        return batteryFree;
    }

    /**
     * 获取当前国家/地区.
     */
    public String getCountry() {
        return country;
    }

    /**
     * 获取当前设备的唯一标识.
     *
     * @return 当前设备的唯一标识
     */
    public String getDeviceId() {
        return deviceId;
    }


    /**
     * 获取设备名称.
     *
     * @return 设备名称
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 获取设备Ip.
     *
     * @return 设备Ip
     */
    public String getDeviceIp() {
        return deviceIp;
    }

    /**
     * 获取设备型号.
     *
     * @return 设备型号
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * 获取设备系统版本.
     *
     * @return 设备系统版本
     */
    public String getDeviceSys() {
        return deviceSys;
    }

    /**
     * 获取设备硬盘总容量.
     *
     * @return 设备硬盘总容量
     */
    public String getDiskTotal() {
        return diskTotal;
    }

    /**
     * 获取设备可用硬盘容量.
     *
     * @return 设备可用硬盘容量
     */
    public String getDiskFree() {
        return diskFree;
    }

    /**
     * 获取设备类型.
     *
     * @return 设备类型
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 获取GPU信息.
     *
     * @return GPU信息
     */
    public String getGpuList() {
        return gpuList;
    }

    /**
     * 获取当前系统语言.
     *
     * @return 当前系统语言
     */
    public String getLanguage() {
        return language;
    }

    /**
     * 获取联网方式.
     *
     * @return 联网方式
     */
    public String getNetType() {
        return netType;
    }

    /**
     * 获取方向.
     *
     * @return 方向
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 获取当前设备可用内存.
     *
     * @return 当前设备可用内存
     */
    public String getRamFree() {
        return ramFree;
    }

    /**
     * 获取内存总容量.
     *
     * @return 内存总容量
     */
    public String getRamTotal() {
        return ramTotal;
    }

    /**
     * 获取当前进程占用内存.
     *
     * @return 当前进程占用内存
     */
    public String getRamUsage() {
        return ramUsage;
    }

    /**
     * 获取ROM名称和版本.
     *
     * @return ROM名称和版本
     */
    public String getRom() {
        return rom;
    }

    /**
     * 获取是否root.
     *
     * @return 是否root
     */
    public int getRoot() {
        return root;
    }

    /**
     * 获取当前屏幕分辨率.
     *
     * @return 当前屏幕分辨率
     */
    public String getScreenResolution() {
        return screenResolution;
    }

    /**
     * 获取时区.
     *
     * @return 时区
     */
    public int getTimeZone() {
        return timeZone;
    }

    @Override
    public int hashCode() {
        // Hashes the same 22 fields that equals compares, which keeps the two consistent.
        return Objects.hash(deviceId, timeZone, deviceType, deviceModel, deviceSys, deviceName, deviceIp, diskTotal, diskFree, ramTotal,
        ramFree, ramUsage, batteryFree, orientation, screenResolution, language, country, arch, netType, root, rom, gpuList);
    }

    /**
     * 设置当前 cpu 架构.
     *
     * @param arch 当前 cpu 架构
     */
    public void setArch(String arch) {
        this.arch = arch;
    }

    /**
     * 设置当前电池电量.
     *
     * @param batteryFree 当前电池电量
     */
    public void setBatteryFree(String batteryFree) {
        this.batteryFree = batteryFree;
    }

    /**
     * 设置当前国家/地区.
     *
     * @param country 当前国家/地区
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 设置当前设备的唯一标识.
     *
     * @param deviceId 当前设备的唯一标识
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置设备Ip.
     *
     * @param deviceIp Ip
     */
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    /**
     * 设置设备型号.
     *
     * @param deviceModel 设备型号
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * 设置设备名称.
     *
     * @param deviceName 设备名称
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 设置设备系统版本.
     *
     * @param deviceSys 设备系统版本
     */
    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    /**
     * 设置设备类型.
     *
     * @param deviceType 设备类型
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 设置设备硬盘总容量.
     *
     * @param diskTotal 设备硬盘总容量
     */
    public void setDiskTotal(String diskTotal) {
        this.diskTotal = diskTotal;
    }

    /**
     * 设置设备可用硬盘容量.
     *
     * @param diskFree 设备可用硬盘容量
     */
    public void setDiskFree(String diskFree) {
        this.diskFree = diskFree;
    }

    /**
     * 设置 GPU 信息.
     *
     * @param gpuList GPU信息
     */
    public void setGpuList(String gpuList) {
        this.gpuList = gpuList;
    }

    /**
     * 设置当前系统语言.
     *
     * @param language 当前系统语言
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设置联网方式.
     *
     * @param netType 联网方式
     */
    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * 设置方向.
     *
     * @param orientation 方向
     */
    public void setOrientation(int orientation) {
        // Accepts any int with no check. generate only ever writes 1 or 2.
        this.orientation = orientation;
    }

    /**
     * 设置当前设备可用内存.
     *
     * @param ramFree 当前设备可用内存
     */
    public void setRamFree(String ramFree) {
        this.ramFree = ramFree;
    }

    /**
     * 设置内存总容量.
     *
     * @param ramTotal 内存总容量
     */
    public void setRamTotal(String ramTotal) {
        this.ramTotal = ramTotal;
    }

    /**
     * 设置当前进程占用内存.
     *
     * @param ramUsage 当前进程占用内存
     */
    public void setRamUsage(String ramUsage) {
        this.ramUsage = ramUsage;
    }

    /**
     * 设置 ROM 名称和版本.
     *
     * @param rom ROM名称和版本
     */
    public void setRom(String rom) {
        this.rom = rom;
    }

    /**
     * 设置是否root.
     *
     * @param root 是否root
     */
    public void setRoot(int root) {
        // Accepts any int. generate writes only 1 or 0.
        this.root = root;
    }

    /**
     * 设置当前屏幕分辨率.
     *
     * @param screenResolution 当前屏幕分辨率
     */
    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    /**
     * 设置时区.
     *
     * @param timeZone 时区
     */
    public void setTimeZone(int timeZone) {
        // Expects whole hours, as generate computes them. There is no range check.
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // The printed label is DeviceInfoJSON, not the class name. Any code that reads this text
        // has to expect that prefix.
        return "DeviceInfoJSON{"
            + "deviceId='" + deviceId + '\''
            + ", timeZone=" + timeZone
            + ", deviceType='" + deviceType + '\''
            + ", deviceModel='" + deviceModel + '\''
            + ", deviceSys='" + deviceSys + '\''
            + ", deviceName='" + deviceName + '\''
            + ", deviceIp='" + deviceIp + '\''
            + ", diskTotal='" + diskTotal + '\''
            + ", diskFree='" + diskFree + '\''
            + ", ramTotal='" + ramTotal + '\''
            + ", ramFree='" + ramFree + '\''
            + ", ramUsage='" + ramUsage + '\''
            + ", batteryFree='" + batteryFree + '\''
            + ", orientation=" + orientation
            + ", screenResolution='" + screenResolution + '\''
            + ", language='" + language + '\''
            + ", country='" + country + '\''
            + ", arch='" + arch + '\''
            + ", netType='" + netType + '\''
            + ", root=" + root
            + ", rom='" + rom + '\''
            + ", gpuList='" + gpuList + '\''
            + '}';
    }
}
