/*
 * Reads device identifiers from Android APIs and stores plain strings through PlatformHelper's
 * shared preferences. Each identifier getter falls back to "" when the value is absent or the read
 * fails, and no getter keeps state.
 */
package com.wm.shh.zx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备标识与本地保存的小工具。保存的值放在 PlatformHelper 的 ZHUXIAN_SHARE 中，所以需在
 * PlatformHelper.init 之后使用。返回值都不为 null，取不到时为 ""。
 */
public class DeviceUtils {

	private static final String TAG = "DeviceUtils";

	public static String getShareInfo(String key) {
		return PlatformHelper.m_ZhuxianSharedPreferences.getString(key, "");
	}

	public static void saveShareInfo(String key, String value) {
		PlatformHelper.m_ZhuxianSharedPreferences.edit().putString(key, value).apply();
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId != null ? androidId : "";
	}

	/**
	 * IMEI。没有 READ_PHONE_STATE 权限，或 Android 10 起普通应用不能读取时返回 ""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			Log.w(TAG, "getDeviceId: " + e.getMessage());
		}
		// A null from TelephonyManager and a missing service both end in "".
		return deviceId != null ? deviceId : "";
	}

	/**
	 * wlan0 的 MAC 地址，形如 "aa:bb:cc:dd:ee:ff"
	 */
	public static String getMac(Context context) {
		try {
			// Only the first interface named wlan0, in any letter case, is used; when there is
			// none, or the enumeration throws, the result is "".
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
					continue;
				}
				byte[] address = networkInterface.getHardwareAddress();
				if (address == null) {
					// When wlan0 has no hardware address, the method returns at once; other
					// interfaces are not tried.
					return "";
				}
				StringBuilder mac = new StringBuilder();
				for (byte b : address) {
					if (mac.length() > 0) {
						mac.append(':');
					}
					// A negative byte is formatted as its unsigned value, so -1 gives "ff" and 10
					// gives "0a".
					mac.append(String.format("%02x", b));
				}
				return mac.toString();
			}
		} catch (Exception e) {
			Log.w(TAG, "getMac: " + e.getMessage());
		}
		return "";
	}
}
