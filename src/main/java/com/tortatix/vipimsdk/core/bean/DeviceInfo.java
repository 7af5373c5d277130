/*
 * Gathers a snapshot of device and app facts as strings: language, device name, whole-hour
 * time-zone offset, device type and id, package name, OS version and SDK version. The static
 * factory reads each value once from DeviceUtil2 and the shared SdkContext instance and stores it
 * through the setters, so an existing object does not follow later device changes.
 */
package com.tortatix.vipimsdk.core.bean;

import com.tortatix.vipimsdk.core.SdkContext;
import com.tortatix.vipimsdk.core.util.DeviceUtil2;

import java.util.Calendar;

public final class DeviceInfo {
    private String deviceLanguage;
    private String deviceName;
    private String deviceTimeZone;
    private String deviceType;
    private String deviceId;
    private String packageName;
    private String osVersion;
    private String sdkVersion;

    /**
     * Requires SdkContext.instance with a non-null context, because getContext().getPackageName()
     * is dereferenced directly; without it this throws a NullPointerException.
     */
    public static DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceLanguage(DeviceUtil2.formatLanguage(DeviceUtil2.getLanguage()));
        deviceInfo.setDeviceName(DeviceUtil2.getDeviceName());
        deviceInfo.setDeviceTimeZone(getTimeZoneShort());
        deviceInfo.setDeviceType(SdkContext.instance.getDeviceType());
        deviceInfo.setDeviceId(SdkContext.instance.getDeviceId());
        deviceInfo.setPackageName(SdkContext.instance.getContext().getPackageName());
        deviceInfo.setOsVersion(DeviceUtil2.getOsVersion());
        // The SDK version is a literal, so it changes only when this line is edited.
        deviceInfo.setSdkVersion("1.3.4");
        return deviceInfo;
    }

    /**
     * 获取时区标识 :+8，-3 ,有正负值
     **/
    private static String getTimeZoneShort() {
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // Shifting the calendar back by its ZONE_OFFSET makes now minus mils equal that raw offset
        // in milliseconds; ZONE_OFFSET leaves out daylight saving, so summer time does not change
        // the result.
        cal.add(Calendar.MILLISECOND, -cal.get(Calendar.ZONE_OFFSET));
        Long mils = cal.getTimeInMillis();
        // Integer division truncates toward zero: +8:00 gives 28800000 / 3600000 = 8, +5:30 gives
        // 19800000 / 3600000 = 5, and -3:30 gives -3.
        int timezone = (int) ((now - mils) / 3600000L);
        String timezoneAsString;
        // Zero and positive offsets get an explicit plus sign, so UTC yields "+0"; negatives
        // already carry their minus from String.valueOf.
        if (timezone >= 0) {
            timezoneAsString = "+" + timezone;
        } else {
            timezoneAsString = String.valueOf(timezone);
        }
        return timezoneAsString;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceLanguage(String deviceLanguage) {
        this.deviceLanguage = deviceLanguage;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceTimeZone(String deviceTimeZone) {
        this.deviceTimeZone = deviceTimeZone;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceLanguage='" + deviceLanguage + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceTimeZone='" + deviceTimeZone + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
