/*
 * Bridges string-named calls from the game engine to Android device queries, settings and account
 * SDK actions. jniCall maps each method name to a handler and returns its result as a String. init
 * must run first with the game's Activity: it stores the Activity in a static field that most
 * handlers read, and it records per-vendor notch/cutout flags, the status bar height, the CPU ABI
 * code and the split version name. Most config values come from string resources, and
 * channel-dependent choices depend on the static ONEchannelId. getValue lazily loads two asset
 * properties files.
 */
package com.wm.shh.zx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.tortatix.nativewebview.NativeWebViewHelper;
import com.tortatix.zhuxian.R;
import com.tortatix.zhuxian.UnityGameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
	/**
	 * Parts of the app's versionName split on dots, filled by init; "1.2.3" gives game "1",
	 * program "2", build "3".
	 */
	String[] version;
	private static final String TAG = "PlatformHelper";
	private static PlatformHelper instance = null;
	/**
	 * Channel id read by getRechargeGroup, getAppUpdatePath, getServerListPath and getNoticePath;
	 * -1 matches none of their listed ids, so each falls back to its default.
	 */
	public static int   ONEchannelId = -1;
	/**
	 * Appended to update file names by getAppUpdatePath, for example base + "_" + ONEchannelName +
	 * ".txt".
	 */
	public static String ONEchannelName = "";
	private static Activity activity = null;
	public static SharedPreferences m_ZhuxianSharedPreferences;
	public static final String KEY_ANDROID_UDID = "KEY_ZHUXIAN_ANDROID_UDID";
	public static final String KEY_ANDROID_ID = "KEY_ANDROID_ID";
	public static final String KEY_ANDROID_MAC = "KEY_ANDROID_ID";
	/**
	 * Feature code passed to the vendor isFeatureSupport method looked up by reflection in
	 * IsVivoScreen.
	 */
	public static final int PUBLIC_VIVO = 0X00000020;
	/**
	 * Cached real-name result: "" until the SDK callback in isHasIdentification reports a verified
	 * user, then "1" for the rest of the process.
	 */
	public static String mIdentificationResult = "";
	/**
	 * The six screen flags are set once in init and read by GetSafeAreaX to pick the safe-area
	 * inset.
	 */
	public static Boolean m_IsXiaomiScreen=false;
	public static Boolean m_IsOppoScreen=false;	
	public static Boolean m_IsVivoScreen=false;
	public static Boolean m_IsHauweiScreen=false;
	public static Boolean m_IsSumsungScreen=false;
	public static Boolean m_IsLenovoScreen=false;
	public static final String ZHUXIAN_SHARE = "ZHUXIAN_SHARE";
	Properties gamecommonProp = null;
	Properties prop = null;
	/**
	 * Last status bar height found in pixels; getStatusBarHeight keeps the old value when the
	 * system resource is missing.
	 */
	public static int m_XiaomiStatusBarHeight = 0;
	private PlatformHelper(){
	}
	
	/**
	 * ABI code set by GetCupAbis during init and returned for "GetCupAbis"; it stays "0" if init
	 * has not run.
	 */
	static String CupAbi="0";
	
	/**
	 * 客户端请求Java类及方法的总入口。通过约定好的方法名，此方法会调用响应的方法，并将结果返回给客户端
	 * @param m
	 * 需要调用的方法
	 * @param arg
	 * 参数json字串数组，有些情况不需要传json，则默认传空
	 * @return
	 */
	public static String jniCall(String m, String arg) {
		// Only setBrightness, isUse7zByName and getValue use arg. An unknown name returns "Miss
		// Match", and only "getValue" is matched ignoring case. A handler may still return null
		// (setBrightness, getValue, cellphoneTail), so the caller must handle a null result.
		String ret = "";

		if ("getBattaryLevel".equals(m)) {
			ret = PlatformHelper.getInstance().getBattaryLevel();
		} else if ("getNetworkState".equals(m)) {
			ret = PlatformHelper.getInstance().getNetworkState();
		} else if ("getDeviceUDID".equals(m)) {
			ret = PlatformHelper.getInstance().getDeviceUDID();
		}  else if ("getAndroidId".equals(m)) {
			ret = PlatformHelper.getInstance().getAndroidId();
		} else if ("getDeviceId".equals(m)) {
			ret = PlatformHelper.getInstance().getDeviceId();
		} else if ("getMac".equals(m)) {
			ret = PlatformHelper.getInstance().getMac();
		} else if ("getGameVersion".equals(m)) {
			ret = PlatformHelper.getInstance().getGameVersion();
		} else if ("getProgramVersion".equals(m)) {
			ret = PlatformHelper.getInstance().getProgramVersion();
		} else if ("getBuildVersion".equals(m)) {
			ret = PlatformHelper.getInstance().getBuildVersion();
		} else if ("GetavailMem".equals(m)) {
			ret = PlatformHelper.getInstance().GetavailMem();
		} else if ("GetPss".equals(m)) {
			ret = PlatformHelper.getInstance().GetPss();
		} else if ("getBrightness".equals(m)) {
			ret = PlatformHelper.getInstance().getBrightness();
		} else if ("setBrightness".equals(m)) {
			ret = PlatformHelper.getInstance().setBrightness(arg);
		} else if ("getChannelName".equals(m)) {
			ret = PlatformHelper.getInstance().getChannelName();
		} else if ("getChannelId".equals(m)) {
			ret = PlatformHelper.getInstance().getChannelId();
		} else if ("cellphoneTail".equals(m)) {
			ret = PlatformHelper.getInstance().cellphoneTail();
		} else if ("bindCellphoneIfNeed".equals(m)) {
			ret = PlatformHelper.getInstance().bindCellphoneIfNeed();
		} else if ("VerifyCellphone".equals(m)) {
			ret = PlatformHelper.getInstance().VerifyCellphone();
		} else if ("isEnableDebugMode".equals(m)) {
			ret = PlatformHelper.getInstance().isEnableDebugMode();
		} else if ("isEnableUpdate".equals(m)) {
			ret = PlatformHelper.getInstance().isEnableUpdate();
		} else if ("getAppUpdatePath".equals(m)) {
			ret = PlatformHelper.getInstance().getAppUpdatePath();
		} else if ("getServerListPath".equals(m)) {
			ret = PlatformHelper.getInstance().getServerListPath();
		} else if ("getResFolderPath".equals(m)) {
			ret = PlatformHelper.getInstance().getResFolderPath();
		} else if ("isLogToScreen".equals(m)) {
			ret = PlatformHelper.getInstance().isLogToScreen();
		} else if ("getCDNUrlList".equals(m)) {
			ret = PlatformHelper.getInstance().getCDNUrlList();
		} else if ("getCDNIP".equals(m)) {
			ret = PlatformHelper.getInstance().getCDNIP();
		} else if ("getNoticePath".equals(m)) {
			ret = PlatformHelper.getInstance().getNoticePath();
		} else if ("getRechargeGroup".equals(m)) {
			ret = PlatformHelper.getInstance().getRechargeGroup();
		} else if ("getServerStopTipPath".equals(m)) {
			ret = PlatformHelper.getInstance().getServerStopTipPath();
		} else if ("GetMediaID".equals(m)) {
			ret = PlatformHelper.getInstance().GetMediaID();
		} else if ("getResErrorTipPath".equals(m)) {
			ret = PlatformHelper.getInstance().getResErrorTipPath();
		} else if ("reqSource".equals(m)) {
			// reqSource(0) gives the words of the first /proc/cpuinfo line, and reqSource(1) gives
			// the third token of the second line.
			ret = PlatformHelper.getInstance().reqSource(0);
		} else if ("reqOption".equals(m)) {
			ret = PlatformHelper.getInstance().reqSource(1);
		} else if ("reqContent".equals(m)) {
			ret = Build.getRadioVersion();
		} else if ("reqSubType".equals(m)) {
			ret = Build.VERSION.RELEASE;
		} else if ("getModle".equals(m)) {
			ret = Build.MODEL;
		} else if ("GetSafeAreaX".equals(m)) {
			ret = GetSafeAreaX();
		} else if ("GetSafeAreaY".equals(m)) {
			ret = GetSafeAreaY();
		} else if ("isAndroid5".equals(m)) {
			ret = PlatformHelper.getInstance().isAndroid5();
		} else if ("IsNotificationEnabled".equals(m)) {
			ret = "1";
		} else if ("isHasIdentification".equals(m)) {
			ret = PlatformHelper.getInstance().isHasIdentification();
		} else if ("isUse7zByName".equals(m)) {
			ret = PlatformHelper.getInstance().isUse7zByName(arg);
		} else if ("GetCpuName".equals(m)) {
			ret = Build.HARDWARE;
		} else if ("GetCGResPath".equals(m)) {
			ret = PlatformHelper.getInstance().GetCGResPath();
		} else if ("isEnableDLC".equals(m)) {
			ret = PlatformHelper.getInstance().isEnableDLC();
		} else if ("getDLCFolderPath".equals(m)) {
			ret = PlatformHelper.getInstance().getDLCFolderPath();
		} else if ("IsEmulate".equals(m)) {
			ret = PlatformHelper.getInstance().IsEmulate();
		} else if ("IsOpenBWBX".equals(m)) {
			ret = PlatformHelper.getInstance().IsOpenBWBX();
		} else if ("GetCupAbis".equals(m)) {
			ret = CupAbi;
		}else if ("CanNativeWebViewGoForward".equals(m)) {
			ret = NativeWebViewHelper.getInstance().CanGoForward();
		}else if ("CanNativeWebViewGoBack".equals(m)) {
			ret = NativeWebViewHelper.getInstance().CanGoBack();
		} else if ("getValue".equalsIgnoreCase(m)) {
			// A null or empty key skips the property lookup and returns "".
			if (arg != null && !"".equals(arg)) {
				ret = PlatformHelper.getInstance().getValue(arg);
			} else {
				ret = "";
			}
		} else {
			ret = "Miss Match";
		}

		return ret;
	}

	/**
	 * Both ARM ABIs give "2", 32-bit ARM only gives "1", and no 32-bit ARM ABI gives "3". For
	 * example, [arm64-v8a, armeabi-v7a, armeabi] gives "2", while [arm64-v8a] alone or an x86-only
	 * list gives "3".
	 */
	private void GetCupAbis(){
		String [] abis = Build.SUPPORTED_ABIS;

		Log.d(TAG, "abis = " + Arrays.toString(abis));


		List<String> listA2 = Arrays.asList(abis);

		if(listA2.contains("armeabi-v7a") || listA2.contains("armeabi")){

			if(listA2.contains("arm64-v8a")){
				CupAbi = "2";
			}else{

				CupAbi = "1";
			}

		}else {
			CupAbi = "3";
		}
	}
	
	private String IsOpenBWBX()
	{
		return activity.getResources().getString(R.string.IsOpenBWBX);
	}
	
	private String IsEmulate()
	{
		// Returns "1" when any check fires. The || short-circuits in this order, so the cpuinfo
		// process is only started when a light sensor exists.
		if(notHasLightSensorManager() || checkIsNotRealPhone() || notHasBlueTooth() || isFeatures())
		return "1";
		else
		return "0";
	}

	/**
	 * Requires init to have set activity; true when the device reports no default light sensor.
	 */
	public static Boolean notHasLightSensorManager() {
		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if(null == sensor) {
			return true;
		}
		else {
		  return false;
		}
	}

	/**
	 * An adapter that exists but reports an empty or null name is treated the same as no adapter.
	 */
	public boolean notHasBlueTooth() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null){
			return true;     // 设备不存在蓝牙
		} else {
			if(TextUtils.isEmpty(bluetoothAdapter.getName())){
				return true;
			}
		}
		return false;
	}


	/**
	 * Matches well-known emulator and test-build markers in the Build strings; FINGERPRINT is
	 * lower-cased for the "vbox" and "test-keys" checks but not for "generic".
	 */
	public static boolean isFeatures(){
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.toLowerCase().contains("vbox")
				|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}

	/**
	 * Concatenates every line without separators and lower-cases the text, so a match in
	 * checkIsNotRealPhone can span a line boundary. An IOException gives "".
	 */
	public static String readCpuInfo() {
		String result = "";
		try {
			String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
			ProcessBuilder cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			StringBuffer sb = new StringBuffer();
			String readLine = "";
			BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
			while ((readLine = responseReader.readLine()) != null) {
				sb.append(readLine);
			}
			responseReader.close();
			result = sb.toString().toLowerCase();
		} catch (IOException e) {}
		return result;
	}

	public static boolean checkIsNotRealPhone() {
		String cpuInfo = readCpuInfo();
		// The substrings are searched anywhere in the text, so any word containing "amd" also
		// counts.
		if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
			return true;
		}
		return false;
	}

	/**
	 * Converts the kB figure on the first MemTotal line to MB. For example, "MemTotal:  3882524
	 * kB" splits into [MemTotal:, 3882524, kB] and gives 3882524 / 1024 = 3791. It returns 0 for
	 * an empty file and -1 on IOException.
	 */
	public static long getTotalMemory() {
		long mTotal;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			FileReader fr = new FileReader(path);
			br = new BufferedReader(fr, 8192);//8k的缓冲区
			content = br.readLine();//第一行放的是MemTotal，总内存的大小
			if (content != null) {
				mTotal = Integer.valueOf(content.split("\\s+")[1]).intValue() / 1024;
			} else {
				mTotal = 0;
			}
			br.close();
		} catch (IOException e) {
			return -1;
		}
		return mTotal;
	}

	/**
	 * Exact, case-sensitive linear match against SDKService.fileName; a null name never matches,
	 * so it gives "0".
	 */
	private String isUse7zByName(String name)
	{
		for(int i = 0; i < SDKService.fileName.length; ++i)
		{
			if(SDKService.fileName[i].equals(name))
			{
				return "1";
			}
		}
		return "0";
	}

	/**
	 * Asks the account SDK asynchronously. The return value is whatever mIdentificationResult
	 * holds when this method returns, so the first call can give "" even for a verified user while
	 * a later call gives "1". Once "1" is cached, the SDK is not queried again.
	 */
	public String isHasIdentification()
	{
		OneSDKManagerAPI mOneSDKManagerAPI = OneSDKManagerAPI.INSTANCE;
		String callFuncName = "funGetCertificationInfo";
		if(mIdentificationResult != "")
		{
			return mIdentificationResult;
		}


		IOneSDKAPIAdvanced mIOneSDKAPIAdvanced = mOneSDKManagerAPI.getOneSDKAPIAdvanced();
		boolean isSupport = mIOneSDKAPIAdvanced.onesdkCommonIsSupportFunction(callFuncName);
		if (isSupport) {
			mIOneSDKAPIAdvanced.onesdkCommonCallFunction(callFuncName, null, new IOneSDKListener() {
				@Override
				public void onOneSDKListenerCallBack(int i, String info) {
					if (i == 0) {
						try {
							JSONObject result= new JSONObject(info);
							// A realNameStatus of 1 or 2 counts as verified. Without that field,
							// hasCertificated decides. The flag is set before age is read, so a
							// missing age, which throws here, does not clear it.
							if (result.has("realNameStatus")) {
								int realNameStatus = result.getInt("realNameStatus");
								if (realNameStatus == 1 || realNameStatus == 2) {
									mIdentificationResult = "1";
								}
							} else {
								boolean hasCertificated = result.getBoolean("hasCertificated");
								if (hasCertificated) {
									mIdentificationResult = "1";
								}
							}
							int age = result.getInt("age");
							if (result.has("citizenType")) {
								int citizenType = result.getInt("citizenType");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						Log.e(TAG, "isHasIdentification false : "+info);
					}
				}
			});
		}

		return mIdentificationResult;
	}
	/**
	 * Reads ro.miui.notch: null from getSystemProperty means false, and only the value "1" means
	 * true. getSystemProperty runs twice, which starts two getprop processes.
	 */
	public static Boolean IsXioamiScrenn(){
		//非小米机器的话，不需要去判断
		if(getSystemProperty("ro.miui.notch") == null){
			return false;
		}	
		return getSystemProperty("ro.miui.notch").equals("1") ? true : false;
	}
	
	/**
	 * Also stores the height in m_XiaomiStatusBarHeight, which GetSafeAreaX returns for the Xiaomi
	 * and Samsung flags.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			m_XiaomiStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

		}
		return m_XiaomiStatusBarHeight;
	}
	
	/**
	 * Runs getprop and returns the first output line. It returns null on IOException or when
	 * nothing is printed.
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e(TAG, "Unable to read sysprop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e(TAG, "Exception while closing InputStream", e);
				}
			}
		}
		return line;
	}

	/**
	 * Any reflection failure, such as the class being absent on other brands, leaves the result
	 * false.
	 */
	public static Boolean IsVivoScreen()
	{
		Boolean isVivoScreen = false;
		try
		{
			@SuppressLint("PrivateApi") Class FtFeature = Class.forName("android.util.FtFeature");
			Method method = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
			method.setAccessible(true);
			isVivoScreen = (Boolean) method.invoke(method, PUBLIC_VIVO);
		} catch (Exception e)
		{
			return isVivoScreen;
		}
		return isVivoScreen;
	}

	/**
	 * The return inside finally makes every failure, including ones not caught above, end with
	 * false.
	 */
	public static Boolean IsHuaweiScreen(Context context)
	{
		boolean isNotchScreen = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			isNotchScreen = (boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {

		} catch (NoSuchMethodException e) {

		} catch (Exception e) {

		} finally {
			return isNotchScreen;
		}
	}

	public static boolean IsOppoScreen(Context context)
	{
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	/**
	 * Reads the static activity, so init must assign it before calling this. A non-empty cutout
	 * spec string means true.
	 */
	public static boolean IsSumsungScreen() {
		boolean hasDisplayCutout = false;
		try {
			Resources mResources = activity.getResources();
			int resourceId = mResources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
			String spec = null;
			if (resourceId > 0) {
				spec = mResources.getString(resourceId);
			}

			if (spec == null || TextUtils.isEmpty(spec)) {
				hasDisplayCutout = false;
			} else {
				hasDisplayCutout = true;
			}
		} catch (Exception e) {
			Log.w("-------", "Can not update hasDisplayCutout. " + e.toString());
			hasDisplayCutout = false;
		}
		return hasDisplayCutout;
	}

	/**
	 * Only resource ids above 1 are read; otherwise the result is false.
	 */
	public static boolean IsLenovoScrenn(Context context) {
		int resId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
		if (resId > 1) {
			return context.getResources().getBoolean(resId);
		}
		return false;
	}

	/**
	 * The order of checks sets precedence: a device flagged as both Vivo and Huawei gets
	 * screen_vivo. Xiaomi and Samsung get the status bar height in pixels, and anything else gets
	 * "0".
	 */
	public static  String GetSafeAreaX()
	{
		if(m_IsVivoScreen || m_IsOppoScreen|| m_IsLenovoScreen) {

			return  activity.getResources().getString(R.string.screen_vivo);
		}
		else if(m_IsHauweiScreen)
		{
			return  activity.getResources().getString(R.string.screen_huawei);
		}
		else if(m_IsXiaomiScreen || m_IsSumsungScreen)
		{
			return  "" + getStatusBarHeight(activity);
		}
		else{
			return "0";
		}

	}

	/**
	 * For a first line such as "model name : X Y", split on whitespace, tokens from index 2 are
	 * joined with a trailing space, giving "X Y ". An IOException leaves the slot "".
	 */
	private String reqSource(int type) {
		String[] result = new String[] { "", "" };
		try {
			String[] args;
			
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			args = br.readLine().split("\\s+");
			for (int j = 2; j < args.length; ++j) {
				result[0] = result[0] + args[j] + " ";
			}

			args = br.readLine().split("\\s+");
			result[1] = result[1] + args[2];
			
			br.close();
		} catch (IOException e) {
		}
		Log.e(TAG, "cpuinfo :" + result[0] + " " + result[1]);
		return result[type];
	}

	private String getResErrorTipPath() {
		return activity.getResources().getString(R.string.getResErrorTipPath);
	}
	
	private String GetCGResPath() {
		return activity.getResources().getString(R.string.getCGResPath);
	}
	
	private String isEnableDLC()
	{
		return activity.getResources().getString(R.string.isEnableDLC);
	}
	private String getDLCFolderPath()
	{
		return activity.getResources().getString(R.string.getDLCFolderPath);
	}
	
	/**
	 * A channel id of 0 is reported as "-1".
	 */
	public String GetMediaID() {
		int mid = EvdavanPlatform.getInstance().getChannelId(activity);
		if (mid == 0) {
			mid = -1;
		}
		return String.valueOf(mid);
	}

	private String getServerStopTipPath() {
		return activity.getResources().getString(R.string.getServerStopTipPath);
	}

	private String isAndroid5() {
		Log.e(TAG, "Build.VERSION :" + Build.VERSION.SDK_INT);
		return "1";
	}

	/**
	 * Default group 2; channel 40 gives 3, channels 44, 53, 97 and 120 give 4, and channel 20
	 * gives 5.
	 */
	private String getRechargeGroup() {
		int mediaId = 2;

		switch (ONEchannelId) {
		case 40:
			mediaId = 3;
			break;
		case 44:
			mediaId = 4;
			break;
		case 53:
			mediaId = 4;
			break;
		case 97:
			mediaId = 4;
			break;
		case 120:
			mediaId = 4;
			break;
		case 20:
			mediaId = 5;
			break;
		}

		return String.valueOf(mediaId);
	}



	public String isEnableDebugMode() {
		return activity.getResources().getString(R.string.isEnableDebugMode);
	}

	public String isEnableUpdate() {
		return activity.getResources().getString(R.string.isEnableUpdate);
	}

	/**
	 * Channel 9 adds the manifest meta-data evdavan_channelId to the name unless that value is 1.
	 * With base "upd", name "abc" and meta value 5, the result is "upd_5_abc.txt". A missing key
	 * reads as 0, which also takes the "_0_" form.
	 */
	public String getAppUpdatePath() {
		if(ONEchannelId == 9)
		{
			int channelId = 0;
			try {
				ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				channelId = appInfo.metaData.getInt("evdavan_channelId");
				if(channelId != 1)
					return activity.getResources().getString(R.string.getAppUpdatePath) + "_" + channelId +"_" + ONEchannelName + ".txt";
			} catch (PackageManager.NameNotFoundException e1)
			{
				e1.printStackTrace();
				return activity.getResources().getString(R.string.getAppUpdatePath) +"_" + ONEchannelName + ".txt";
			}
		}
		return activity.getResources().getString(R.string.getAppUpdatePath) +"_" + ONEchannelName + ".txt";
	}
	
	/**
	 * Channel groups pick one of six resource paths; any other id keeps getServerListPath. The
	 * group here includes 185, which getNoticePath's matching group does not.
	 */
	public String getServerListPath() {

		String ret = "";
		
		ret = activity.getResources().getString(R.string.getServerListPath);
		if (ONEchannelId == 40 || ONEchannelId ==  43
				|| ONEchannelId == 44
				|| ONEchannelId == 68
				|| ONEchannelId == 38
				|| ONEchannelId == 8
				|| ONEchannelId == 182
				|| ONEchannelId == 185
		) {
			ret = activity.getResources().getString(R.string.getServerListPath1);			
		} else if(ONEchannelId == 57 ||  ONEchannelId == 66)
		{
			ret = activity.getResources().getString(R.string.getServerListPath2);
			
		} else if(ONEchannelId == 6)
		{
			ret = activity.getResources().getString(R.string.getServerListPath3);
			
		} else if(ONEchannelId == 9)
		{
			ret = activity.getResources().getString(R.string.getServerListPath4);
			
		}
		else if (ONEchannelId == 2) {
			ret = activity.getResources().getString(R.string.getServerListPath5);
		}else if(ONEchannelId == 7)
		{
			ret = activity.getResources().getString(R.string.getServerListPath6);
			
		}
		
		return ret;
	}
	
	public String getResFolderPath() {
		return activity.getResources().getString(R.string.getResFolderPath);
	}

	public String isLogToScreen() {
		return activity.getResources().getString(R.string.isLogToScreen);
	}

	public String getCDNUrlList() {
		return activity.getResources().getString(R.string.getCDNUrlList);
	}
	
	public String getCDNIP()
	{
		return activity.getResources().getString(R.string.getCDNIP);
		
	}

	/**
	 * Uses the same channel groups as getServerListPath, except that 185 falls back to the default
	 * getNoticePath.
	 */
	public String getNoticePath() {
		String ret = "";
		ret = activity.getResources().getString(R.string.getNoticePath);
		if (ONEchannelId == 40 || ONEchannelId ==  43
				|| ONEchannelId == 44
				|| ONEchannelId == 68
				|| ONEchannelId == 38
				|| ONEchannelId == 8
				|| ONEchannelId == 182
				) {
			ret = activity.getResources().getString(R.string.getNoticePath1);			
		} else if(ONEchannelId == 57 ||  ONEchannelId == 66)
		{
			ret = activity.getResources().getString(R.string.getNoticePath2);
			
		} else if(ONEchannelId == 6)
		{
			ret = activity.getResources().getString(R.string.getNoticePath3);
			
		} else if(ONEchannelId == 9)
		{
			ret = activity.getResources().getString(R.string.getNoticePath4);
			
		}
		else if (ONEchannelId == 2) {
			ret = activity.getResources().getString(R.string.getNoticePath5);
		}
		else if(ONEchannelId == 7)
		{
			ret = activity.getResources().getString(R.string.getNoticePath6);
			
		}
		return ret;
	}

	/**
	 * Converts availMem from bytes to KiB by shifting right 10; for example, 2147483648 bytes
	 * gives "2097152".
	 */
	private String GetavailMem() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);

		return String.valueOf(info.availMem >> 10);
	}
	
	private String GetPss() {
		// Debug.getPss reports the proportional set size in kB.
		return String.valueOf(Debug.getPss());
	}
	

	/**
	 * The three version getters return "0" when versionName had fewer parts, such as "1.2" for
	 * getBuildVersion.
	 */
	private String getGameVersion() {
		if (version.length > 0) {
			return version[0];
		}
		return "0";
	}

	private String getProgramVersion() {
		if (version.length > 1) {
			return version[1];
		}
		return "0";
	}

	private String getBuildVersion() {
		if (version.length > 2) {
			return version[2];
		}
		return "0";
	}

	/**
	 * The UDID is fetched from the account SDK only when none is stored under KEY_ANDROID_UDID. It
	 * is then saved, so later calls return the same value.
	 */
	private String getDeviceUDID(){

		String UUID = DeviceUtils.getShareInfo(KEY_ANDROID_UDID);
		if (TextUtils.isEmpty(UUID)) {
			OneSDKManagerAPI mOneSDKManagerAPI = OneSDKManagerAPI.INSTANCE;
			UUID = mOneSDKManagerAPI.getOneSDKAPI().onesdkGetAppUUID();
			DeviceUtils.saveShareInfo(KEY_ANDROID_UDID,UUID);
		}
		Log.e("---GetDeviceId---",UUID);

		return UUID;
	}

	private String getAndroidId(){

		// DeviceUtils is called once for the log and again for the return value; the same applies
		// in getDeviceId and getMac.
		Log.e("---getAndroidId---", DeviceUtils.getAndroidId(activity));
		return  DeviceUtils.getAndroidId(activity);
	}

	private String getDeviceId(){
		Log.e("---getDeviceId---",DeviceUtils.getDeviceId(activity));
		return  DeviceUtils.getDeviceId(activity);
	}

	private String getMac(){
		Log.e("---getMac---",DeviceUtils.getMac(activity));
		return  DeviceUtils.getMac(activity);
	}


	/**
	 * Must run before any handler that reads activity.
	 */
	public void init(Activity a)
	{
		m_ZhuxianSharedPreferences = a.getSharedPreferences(ZHUXIAN_SHARE, Context.MODE_PRIVATE);
		// Assigned before the vendor checks because IsSumsungScreen reads the static field instead
		// of taking a parameter.
		activity = a;
		m_IsXiaomiScreen = IsXioamiScrenn();
		m_IsVivoScreen = IsVivoScreen();
		m_IsHauweiScreen = IsHuaweiScreen(activity);
		m_IsOppoScreen = IsOppoScreen(activity);
		m_IsSumsungScreen = IsSumsungScreen();
		m_IsLenovoScreen = IsLenovoScrenn(activity);
		getStatusBarHeight(activity);
		GetCupAbis();

		try {
			// String.valueOf turns a null versionName into "null", giving the single part "null".
			version = String.valueOf(
					activity.getPackageManager()
							.getPackageInfo(activity.getPackageName(), 0).versionName)
					.split("\\.");
			// Logging reads the first two parts through their getters, which give "0" for a
			// missing part.
			Log.e(TAG, "version = " + getGameVersion() + getProgramVersion());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * gamecommon.properties loads first. If config.properties then fails, gamecommonProp stays set
	 * while prop stays null, so getValue calls this again on its next use.
	 */
	private void initProperties() {
		InputStream is = null;
		InputStream is1 = null;
		try {
			final AssetManager assetMgr = activity.getResources().getAssets();
			is = assetMgr.open("gamecommon.properties");
			Properties commonProperties = new Properties();
			commonProperties.load(is);
			gamecommonProp = commonProperties;
			Log.d(TAG, gamecommonProp.toString());
			is1 = assetMgr.open("config.properties");
			Properties configProperties = new Properties();
			configProperties.load(is1);
			prop = configProperties;
			Log.d(TAG, prop.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is1 != null) {
				try {
					is1.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lazily creates the single instance on the first call; the instance holds the version parts
	 * and the loaded properties.
	 */
	public static PlatformHelper getInstance() {
		if (instance == null) {
			instance = new PlatformHelper();
		}

		return instance;
	}

	public String getValue(String key) {
		// the asset properties are loaded on first use
		if (gamecommonProp == null || prop == null) {
			initProperties();
		}
		// Keys in gamecommon.properties win over config.properties; a key missing from both gives
		// null.
		if (gamecommonProp != null && gamecommonProp.containsKey(key)) {
			return gamecommonProp.getProperty(key);
		} else {
			return prop != null ? prop.getProperty(key) : null;
		}
	}

	public String getChannelId() {
		return "" + ONEchannelId;
	}

	public String getChannelName() {
		return ONEchannelName+"";
	}


	/**
	 * Returns the current account's phone, possibly null; the account is fetched again for each
	 * check, log and return.
	 */
	public String cellphoneTail() {
		if(EvdavanPlatform.getInstance()
				.getCurrentAccount(activity).getPhone() == null)
		{
			Log.e("unity","cellphoneTail null");

		}else {
			Log.e("unity","cellphoneTail :"+EvdavanPlatform.getInstance()
					.getCurrentAccount(activity).getPhone().toString()+":");
		}

		return EvdavanPlatform.getInstance()
				.getCurrentAccount(activity).getPhone();
	}

	/**
	 * Opens the bind flow on the UI thread and returns "" at once, before the flow runs.
	 */
	public String bindCellphoneIfNeed()
	{
		Log.e("unity","bindCellphoneIfNeed ");

		Runnable Laohuruning = new Runnable() {
			public void run() {
				EvdavanPlatform.getInstance().startBindOrChangeBindPhone(activity);
			}
		};
		activity.runOnUiThread(Laohuruning);
		return "";
	}


	/**
	 * Posts the phone verification to the UI thread; the returned "" carries no result.
	 */
	public String VerifyCellphone()
	{

		Log.e("unity","VerifyCellphone ");

		Runnable Laohuruning = new Runnable() {
			public void run() {
				EvdavanPlatform.getInstance().verifyPhoneState(activity);
			}
		};
		activity.runOnUiThread(Laohuruning);
		return "";
	}

	/**
	 * Float ratio of UnityGameActivity.current to total; 45 of 100 gives "0.45". A total of 0
	 * gives "NaN" or "Infinity" instead of throwing.
	 */
	public String getBattaryLevel() {
		float cur = (float)UnityGameActivity.current;
		float all = (float)UnityGameActivity.total;
		return String.valueOf(cur/all);
	}

	/**
	 * Codes: 0 no active network, 4 Wi-Fi or WiMAX (type 6), 1 to 3 from getTelephonyType for the
	 * mobile types, and 5 for any other type.
	 */
	public String getNetworkState() {

		final ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		int netType = 0;
		if (activeNetInfo == null) {
			netType = 0;
		} else {
			switch (activeNetInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
			case 6: // ConnectivityManager.TYPE_WIMAX:
				netType = 4;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				netType = getTelephonyType(activeNetInfo.getSubtype());
				break;
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				netType = getTelephonyType(activeNetInfo.getSubtype());
				break;
			
			case ConnectivityManager.TYPE_MOBILE_DUN:
				netType = getTelephonyType(activeNetInfo.getSubtype());
				break;
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				netType = getTelephonyType(activeNetInfo.getSubtype());
				break;

			case ConnectivityManager.TYPE_MOBILE_MMS:
				netType = getTelephonyType(activeNetInfo.getSubtype());
				break;
			default:
				netType = 5;
				break;
			}
		}

		return "" + netType;
	}

	/**
	 * CDMA, GPRS and EDGE give 1, LTE gives 3, and every other subtype, including unknown, gives
	 * 2.
	 */
	private int getTelephonyType(int subType) {
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return 1;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 3;
		default:
			return 2;
		}
	}

	/**
	 * Gives "Maker-Model" from the Build fields; getMyUUID hashes it.
	 */
	public String getDeviceType() {
		return Build.MANUFACTURER + "-" + Build.MODEL;
	}

	public String getDeviceVersion() {
		return "Android_" + Build.VERSION.RELEASE;
	}

	/**
	 * Only names of the form cpu plus one digit are counted, so cpu10 and above are skipped. Any
	 * exception, including a null listing, gives 1.
	 */
	private int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit
				// number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());

			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Default to return 1 core
			return 1;
		}
	}

	/**
	 * Reads MemTotal and keeps the text between ':' and the first 'k', giving MB. "MemTotal:
	 * 3882524 kB" gives 3791.
	 */
	private int getTotalMem() {
		String tot = null;
		BufferedReader buff = null;
		try {
			buff = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			String line = buff.readLine();
			if (line != null) {
				tot = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (buff != null) {
					buff.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int start = tot.indexOf(':');
		int end = tot.indexOf('k');
		tot = tot.substring(start + 1, end);
		tot = tot.trim();
		return (Integer.parseInt(tot) / 1024);
	}

	/**
	 * Returns "1" for at most one core or at most 512 MB, "2" for exactly two cores with more
	 * memory, and "0" otherwise. For example, 8 cores with 3791 MB gives "0".
	 */
	public String shouldShowWarnning() {
		int cores = 0;
		cores = getNumCores();
		if (cores > 1 && getTotalMem() > 512) {
			if (cores == 2) {
				return "2";
			}
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * The UUID's high 64 bits are the hash of getDeviceType, and its low 64 bits are the device-ID
	 * string's hash shifted left 32. A null device ID becomes the string "null".
	 */
	private String getMyUUID() {
		final TelephonyManager tm = (TelephonyManager) activity
				.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String DEVICE_ID = "" + tm.getDeviceId();
		final String SIM_SERIAL_NUMBER = tm.getSimSerialNumber();
		final String ANDROID_ID = android.provider.Settings.Secure.getString(
				activity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		final String ifront = getDeviceType();
		final String id = new UUID(ifront.hashCode(), ((long) DEVICE_ID
				.hashCode() << 32)).toString();
		Log.d("debug", "uuid=" + id);
		return id;
	}

	/**
	 * Returns 0 when the setting cannot be read. 1 is automatic mode, which getBrightness checks.
	 */
	private int getScreenMode() {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {

		}
		return screenMode;
	}

	/**
	 * Reports the system brightness (0–255), or 255 if it cannot be read. In automatic mode, a
	 * value below 125 is raised to 125 through setBrightness, and 125 is reported.
	 */
	private String getBrightness() {
		int defVal = 255;
		try {
			defVal = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			if ((getScreenMode() == 1) && (defVal < 125)) {
				try {
					setBrightness(String.valueOf(125));
				} catch (Exception localException1) {

				}
				defVal = 125;
			}

		} catch (Exception localException2) {

		}

		Log.d(TAG, "----getBrightness " + defVal);
		return "" + defVal;
	}

	private void setScreenMode(int paramInt) {
		try {
			android.provider.Settings.System.putInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	private void saveScreenBrightness(int paramInt) {
		try {
			Settings.System.putInt(activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS,
					paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Applies the value on the UI thread and returns null at once. Parse errors therefore surface
	 * on the UI thread, not to the caller.
	 */
	private String setBrightness(final String brightnessValue) {

		Runnable Laohuruning = new Runnable() {
			public void run() {
				Float brightness_tmp = Float.parseFloat(brightnessValue);
				// intValue truncates, so "0" and "0.5" both become 1.0.
				if (brightness_tmp.intValue() == 0) {
					brightness_tmp = 1.0F;
				}

				Window localWindow = activity.getWindow();
				WindowManager.LayoutParams localLayoutParams = localWindow
						.getAttributes();
				// Maps 0–255 to a 0–1 window brightness: "128" gives 0.502 and "0" gives 1/255. A
				// negative value gives full brightness 1.0.
				float f = brightness_tmp.intValue() / 255.0F;
				if (f > 0.0F) {
					localLayoutParams.screenBrightness = f;
				} else {
					localLayoutParams.screenBrightness = 1.0F;
				}
				localWindow.setAttributes(localLayoutParams);
				// Also writes the integer to the system brightness setting.
				saveScreenBrightness(brightness_tmp.intValue());
			}
		};

		activity.runOnUiThread(Laohuruning);

		return null;
	}
	/**
	 * Always "0".
	 */
	public static String GetSafeAreaY()
	{
		return "" + 0;
	}
}
