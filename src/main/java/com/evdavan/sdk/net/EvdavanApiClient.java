/*
 * Builds, signs and sends the SDK's account, phone, email, QR, device and customer-service
 * requests, and turns each JSON reply into a BaseResult2. Each public method fills a parameter map
 * and hands it to a family of post helpers. Those helpers may add userId and token, always add the
 * shared device and app fields through addCommonParams, and sign the map as the last step. Every
 * request ends in executeRequest, which wraps the map in an HttpRequest for the shared HttpClient
 * and encodes the body with buildQuery. Maps passed in are changed in place, and the signature
 * covers only what the map holds when addCommonParams runs.
 */
package com.evdavan.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.AppConfig;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CellphoneDisplay;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.bean.UserStatus;
import com.evdavan.sdk.bean.WebViewUrlWithFans;
import com.evdavan.sdk.floatwindow.KefuInfo;
import com.evdavan.sdk.log.LogParams;
import com.evdavan.sdk.log.LogParamsProvider;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.Md5Util;
import com.evdavan.sdk.util.PackageUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one HttpClient built from the application context, and every request path below shares it;
 * the listener set through setResultListener is installed on that same client.
 */
public class EvdavanApiClient {

	private static final String LOG_TAG = "Downloader";
	/**
	 * Shared by every request method; it stays null when the constructor receives a null context.
	 */
	protected HttpClient httpClient;

	/**
	 * Always the application context rather than the one passed in, so a caller's Activity is not
	 * kept alive by this object.
	 */
	protected Context context;

	public EvdavanApiClient(Context context) {
		// With a null context both fields stay null, so any later request or setResultListener
		// call throws a NullPointerException; callers must pass a real context.
		if (context == null) return;
		this.context = context.getApplicationContext();
		httpClient = new HttpClient(this.context);
	}

	/**
	 * Adds the fields every signed request carries and then the sign entry, overwriting any
	 * same-named keys the caller already put in. Signing must stay the final step: an entry added
	 * to params after this call travels unsigned. The sign value is computed before it is
	 * inserted, so it never covers itself.
	 */
	protected void addCommonParams(Map<String, String> params){
		// Seconds, not milliseconds: 12345678 ms becomes "12345".
		params.put("t", Long.toString((System.currentTimeMillis()/1000)));
		params.put("appId", Integer.toString(CorePlatform.getInstance().getSessionId(context)));
		params.put("channelId", Integer.toString(CorePlatform.getInstance().getSessionType(context)));
		params.put("deviceId", DeviceUtil.getUdid(context));
		params.put("bid", context.getPackageName());
		params.put("versionCode", DeviceUtil.getAppVersionCode(context) + "");

		// Device fields are added only when log parameters are available. With a null LogParams
		// the request goes out without deviceType, deviceModel, deviceName, deviceSys, adm, imei
		// and idfa.
		LogParams logParams = LogParamsProvider.getInstance(context).getLogParams();
		if (logParams != null) {
			String deviceType = StringUtils.isEmptyOrNull(logParams.getDeviceModel()) ? "unknown" : logParams.getDeviceModel();
			String deviceSys = StringUtils.isEmptyOrNull(logParams.getDeviceSystem()) ? "unknown" : logParams.getDeviceSystem();

			params.put("deviceType", deviceType);
			// deviceType and deviceModel both carry the model string, and both fall back to
			// "unknown" when the model is null or empty.
			params.put("deviceModel", deviceType);
			params.put("deviceName", DeviceUtil.getDeviceName(context));
			params.put("deviceSys", deviceSys);
			params.put("adm", logParams.getAppId());
			params.put("imei", logParams.getImei());
			params.put("idfa", logParams.getMiitOaid());
		}
		
		// The same literal SDK version string is also sent by fetchSdkConfig, fetchVersionInfo and
		// buildKefuParams, so all four must change together.
		params.put("sdkVersion", "4.350.0");
		params.put("uchannel", ApiUrls.PLATFORM);
		
		// Signed with salt, so the key from getSessionKey is appended to the sorted values before
		// hashing.
		String sign = signParams(params,true);
		params.put("sign",sign);
	}


	/**
	 * Upload a user avatar with the given image file.
	 */
	public BaseResult2<String> uploadAvatar(Account account, String filePath) {
		// uploadFileResult adds userId and token from account and the common signed fields before
		// uploading; the file travels under the "avatar" field name.
		Map<String, String> params = new HashMap<>();
		return uploadFileResult(ApiUrls.UPLOAD_HEAD_IMG_URL, account, params, true, "avatar", filePath, new TypeToken<BaseResult2<String>>() {
		});
	}

	/**
	 * List all allowed country area codes.
	 */
	public BaseResult2<ArrayList<CountryCode>> listCountryCodes() {
		// Sent without an account: postGuest adds only the common signed fields.
		Map<String, String> params = new HashMap<String, String>(10);
		return postGuest(ApiUrls.AREA_CODE_LIST_URL, params, new TypeToken<BaseResult2<ArrayList<CountryCode>>>() {
		});
	}

	/**
	 * Request the web view configuration for the current SDK version.
	 */
	public BaseResult2<WebViewUrlWithFans> fetchSdkConfig() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sdkVersion", "4.350.0");

		// Unlike the other calls, this one goes through getStandardResult, which neither adds the
		// common fields nor signs, so the request carries only sdkVersion.
		return getStandardResult(ApiUrls.WEB_VIEW_URL, params, new TypeToken<BaseResult2<WebViewUrlWithFans>>() {
		});
	}

	/**
	 * Salt for signParams; both addCommonParams and buildKefuParams sign with it.
	 */
	protected String getSessionKey() {
		return CorePlatform.getInstance().getAppId(context);
	}

	/**
	 * List devices currently online for the account.
	 */
	public BaseResult2<List<OnlineDevice>> fetchOnlineDevices(Account account, String channelGameId) {
		// gameId is sent only when channelGameId has text; fetchAllOnlineDevices passes null to
		// leave it out.
		Map<String, String> params = new HashMap<String, String>(10);
		if (!StringUtils.isEmptyOrNull(channelGameId)) {
			params.put("gameId", channelGameId);
		}
		return postWithAccountFlag(ApiUrls.ONLINE_DEVICES_URL, account, params, true, new TypeToken<BaseResult2<List<OnlineDevice>>>() {
		});
	}

	public BaseResult2<List<OnlineDevice>> fetchAllOnlineDevices(Account account) {
		return fetchOnlineDevices(account, null);
	}

	/**
	 * Same as kickDeviceInGame without a gameId.
	 */
	public BaseResult2<Void> kickDevice(Account account, String deviceIds) {
		return kickDeviceInGame(account, deviceIds, null);
	}

	/**
	 * deviceIds is passed through unchanged as offLineDeviceId, so whatever list format it holds
	 * is up to the caller.
	 */
	public BaseResult2<Void> kickDeviceInGame(Account account, String deviceIds, String channelGameId) {
		Map<String, String> params = new HashMap<String, String>(10);
		params.put("offLineDeviceId", deviceIds);
		if (!StringUtils.isEmptyOrNull(channelGameId)) {
			params.put("gameId", channelGameId);
		}
		return postWithAccountFlag(ApiUrls.OFFLINE_DEVICE_URL, account, params, true, new TypeToken<BaseResult2<Void>>() {
		});
	}

	/**
	 * Send a request with the current account and role attached and return the raw response, or null when empty.
	 */
	public String fetchRawPayload(String url, short restMode, Map<String, String> extraParams) {
		// A null map is replaced with a new one. Otherwise the caller's own map is filled in place
		// and still holds userId, token, role and common fields afterwards.
		if (extraParams == null) {
			extraParams = new HashMap<String, String>();
		}
		Account account = CorePlatform.getInstance().getCurrentAccount(context);

		// Without a current account the request still goes out, only without userId and token.
		if(account != null){
			extraParams.put("userId", Long.toString(account.getUserId()));
			extraParams.put("token", account.getToken());
		}

		// serverId and roleId come from the KefuInfo instance, not from any argument.
		KefuInfo kefuInfo = KefuInfo.getInstance();
		extraParams.put("serverId", String.valueOf(kefuInfo.getServerId()));
		extraParams.put("roleId", kefuInfo.getRoleId());

		// Called after every other put so that the signature covers userId, token, serverId and
		// roleId.
		addCommonParams(extraParams);
		String result = requestRawWithType(url, restMode, extraParams);
		// TextUtils.isEmpty is true for both null and "", so either case becomes null here.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		return result;
	}

	/**
	 * Returns code 0 with the bytes on success and code 1 when the download returned nothing; see
	 * wrapBytesResult.
	 */
	public BaseResult2<byte[]> downloadRawResult(String url) {
		return wrapBytesResult(downloadRaw(url));
	}

	/**
	 * Passes a null account, so no userId or token is added, and sends the robot-auth-type header
	 * from robotAuthHeaders.
	 */
	protected <T> BaseResult2<T> postRobotAccountless(String url, Map<String, String> extraParams, TypeToken<BaseResult2<T>> token) {
		return postWithAccountAndParams(url, null, robotAuthHeaders(), extraParams, token);
	}

	/**
	 * Uses request type 0, the same type requestEncodedGet uses, with no parameters and no
	 * signing; the body is returned as read by HttpClient.requestBytes.
	 */
	public byte[] downloadRaw(String url) {
		HttpRequest httpRequest = new HttpRequest(context, url, (short) 0, null);
		return httpClient.requestBytes(httpRequest);
	}

	public String buildKefuUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
		try {
			Map<String, String> params = buildKefuParams(userId, token, roleId, roleName, serverId, serverName);
			// buildKefuParams has already signed the map. buildQuery is called with unencoded
			// false, so empty role and server strings still appear as "key=". If the encoding
			// fails, a warning is logged and "" is returned instead of a URL.
			return ApiUrls.TO_KEFU_URL + "?" + buildQuery(params, "utf-8", false);
		} catch (UnsupportedEncodingException e) {
			LogUtil.warnWithThrowable(LOG_TAG, "getKefuUrl: ", e);
		}
		return "";
	}
	
	/**
	 * Same parameters and signing as buildKefuUrl; only the base URL differs.
	 */
	public String buildKefuCloseAccountUrl(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
		try {
			Map<String, String> params = buildKefuParams(userId, token, roleId, roleName, serverId, serverName);
			return ApiUrls.CLOSE_ACCOUNT_URL + "?" + buildQuery(params, "utf-8", false);
		} catch (UnsupportedEncodingException e) {
			LogUtil.warnWithThrowable(LOG_TAG, "getKefuCloseAccountUrl: ", e);
		}
		return "";
	}

	/**
	 * Posts an empty map with no account, so the body holds only the common signed fields; the
	 * reply is parsed as QrCodeInfo.
	 */
	public BaseResult2<QrCodeInfo> fetchBulletin() {
		HashMap<String, String> params = new HashMap<String, String>();

		return postWithFlag(ApiUrls.GENERATE_QR_URL, params, true, new TypeToken<BaseResult2<QrCodeInfo>>() {
		});
	}

	/**
	 * userId and token are put in by hand, and postWithFlag passes a null account. With a null
	 * account they are therefore simply absent. pk goes out as qrValue.
	 */
	public BaseResult2<QrLoginInfo> confirmQrLogin(Account account, String pk) {
		HashMap<String, String> params = new HashMap<String, String>();
		if(account != null){
			params.put("userId", "" + account.getUserId());
			params.put("token", account.getToken());
		}
		params.put("qrValue", pk);

		return postWithFlag(ApiUrls.SDK_CHECK_QR_URL, params, true, new TypeToken<BaseResult2<QrLoginInfo>>() {
		});
	}

	/**
	 * Same parameters as confirmQrLogin, sent to the bind URL and parsed as a plain Object result.
	 */
	public BaseResult2<Object> submitQrCode(Account account, String pk) {
		HashMap<String, String> params = new HashMap<String, String>();
		if(account != null){
			params.put("userId", "" + account.getUserId());
			params.put("token", account.getToken());
		}
		params.put("qrValue", pk);

		return postWithFlag(ApiUrls.BIND_LOGIN_QR_URL, params, true, new TypeToken<BaseResult2<Object>>() {
		});
	}

	public BaseResult2<PrivacyAccount> fetchSecurityInfo(Account account) {
		HashMap<String, String> params = new HashMap<String, String>();

		// osType is sent only when the stored QR-code account platform is non-zero; a zero leaves
		// the key out.
		int qrCodePlatform = AppPreferences.getInstance().getQrCodeAccountPlatform(context);
		if (qrCodePlatform != 0) {
			params.put("osType", Integer.toString(qrCodePlatform));
		}
		return postWithAccountFlag(ApiUrls.SDK_VALIDATE_URL, account, params, true, new TypeToken<BaseResult2<PrivacyAccount>>() {
		});
	}

	/**
	 * Skips the post helpers entirely: no common fields and no signature, and uchannel comes from
	 * PayApiPaths rather than ApiUrls. Both logo dimensions are 30 dp converted to pixels by
	 * DisplayUtil.dpToPx.
	 */
	public BaseResult2<byte[]> generateQrCode(String val, int height, int width) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("appId", Integer.toString(CorePlatform.getInstance().getSessionId(context)));
		params.put("qrValue", val);
		params.put("height", Integer.toString(height));
		params.put("width", Integer.toString(width));
		params.put("logoHeight", Integer.toString(DisplayUtil.dpToPx(context, 30)));
		params.put("logoWidth", Integer.toString(DisplayUtil.dpToPx(context, 30)));
		params.put("uchannel", PayApiPaths.PLATFORM);
		// Type 1 is the type requestEncodedPost uses. The reply is read as bytes and wrapped with
		// code 0 or 1 by wrapBytesResult.
		HttpRequest httpRequest = new HttpRequest(context, ApiUrls.URL_QRCODE_URL, (short) 1, params);

		return wrapBytesResult(httpClient.requestBytes(httpRequest));
	}

	/**
	 * The order is looked up with the current account from CorePlatform, not with one passed in.
	 */
	public BaseResult2<PayOrder> fetchOrderInfo(long orderId) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("orderId", String.valueOf(orderId));
		params.put("osType", "2");
		params.put("platform", "2");
		// getDeviceInfo2 is called once per field, and each value is cast to String, so a
		// non-String entry would throw ClassCastException.
		params.put("systemType", (String) DeviceUtil.getDeviceInfo2(context).get("dss"));
		params.put("network", (String) DeviceUtil.getDeviceInfo2(context).get("net"));
		params.put("version", PackageUtil.getAppVersionName(context));
		Account account = CorePlatform.getInstance().getCurrentAccount(context);

		return postWithAccountFlag(ApiUrls.CHARGE_QR_CHECK_URL, account, params, true, new TypeToken<BaseResult2<PayOrder>>() {
		});
	}

	/**
	 * The age argument goes out as type. oldCellphone is included only when the account has a
	 * phone number, so a null account, or one without a phone, sends only the new number.
	 */
	public BaseResult2<CellphoneDisplay> changeCellphone(Account account, String areaCodeId, String mobile, String smsCode, int age) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("areaCodeId", areaCodeId);
		params.put("newCellphone", mobile);
		params.put("captcha", smsCode);

		if (account != null && !TextUtils.isEmpty(account.getPhone())) {
			params.put("oldCellphone", account.getPhone());
		}
		params.put("type", String.valueOf(age));

		return postWithAccountFlag(ApiUrls.CHECK_PHONE_CAPTCHA_BIND_URL, account, params, true, new TypeToken<BaseResult2<CellphoneDisplay>>() {
		});
	}

	/**
	 * Sends only the app version name; postWithAccountFlag adds userId, token and the common
	 * fields.
	 */
	public BaseResult2<Void> verifyAccount(Account account) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", PackageUtil.getAppVersionName(context));
		return postWithAccountFlag(ApiUrls.SEND_PHONE_CAPTCHA_FROM_GAME_URL, account, params, true, new TypeToken<BaseResult2<Void>>(){});
	}

	/**
	 * Uses the current account from CorePlatform; if none is logged in, the request still goes out
	 * without userId and token.
	 */
	public BaseResult2<Void> reportVersion() {
		HashMap<String, String> params = new HashMap<String, String>();

		Account account = CorePlatform.getInstance().getCurrentAccount(context);
		params.put("version", PackageUtil.getAppVersionName(context));

		return  postWithAccountFlag(ApiUrls.DEL_CONTACT_INFO_URL, account, params, true, new TypeToken<BaseResult2<Void>>(){});
	}

	public BaseResult2<AppConfig> fetchVersionInfo() {
		Map<String, String> params = new HashMap<>();
		LogParams logParams = LogParamsProvider.getInstance(context).getLogParams();
		// version is left out when there are no log parameters. sdkVersion is put here and again
		// by addCommonParams, which overwrites it with the same literal.
		if(logParams != null)
			params.put("version", logParams.getAppVersion());
		params.put("sdkVersion", "4.350.0");

		return postGuest(ApiUrls.INIT_CONFIG_URL, params, new TypeToken<BaseResult2<AppConfig>>(){});
	}

	/**
	 * Sent with the robot-auth-type header and no account; cellphone is left out when phoneNum is
	 * null or empty.
	 */
	public BaseResult2<UserStatus> queryCellphoneStatus(String phoneNum){
		HashMap<String, String> params = new HashMap<>();
		if(!TextUtils.isEmpty(phoneNum)) {
			params.put("cellphone", phoneNum);
		}

		return postRobotStandard(ApiUrls.WHETHER_SET_PASSWORD_URL, params, new TypeToken<BaseResult2<UserStatus>>(){});
	}

	/**
	 * reTryType is sent as type. The raw BaseResult2 return type hides the Object payload.
	 */
	public BaseResult2 verifyCellphoneWithType(Account account, String phoneNum, String smsCode, int reTryType) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("cellphone", phoneNum);
		params.put("captcha", smsCode);
		params.put("type", String.valueOf(reTryType));

		return postWithAccountFlag(ApiUrls.CHECK_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {
		});
	}

	public BaseResult2<CellphoneDisplay> verifyCellphoneWithArea(Account account, String areaCodeId, String mobile, String smsCode, int age) {
		Map<String, String> params = new HashMap<>();
		params.put("areaCodeId", areaCodeId);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);
		params.put("version", PackageUtil.getAppVersionName(context));
		params.put("type", String.valueOf(age));

		return postWithAccountFlag(ApiUrls.GAME_CHECK_PHONE_CAPTCHA_BIND_URL, account, params, true, new TypeToken<BaseResult2<CellphoneDisplay>>(){});
	}

	/**
	 * areaCodeId is optional and is dropped when empty; age is sent as type.
	 */
	public BaseResult2 requestCellphoneCode(Account account, String areaCodeId, String mobile, int age) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("type", String.valueOf(age));
		if (!StringUtils.isEmptyOrNull(areaCodeId)) params.put("areaCodeId", areaCodeId);
		params.put("cellphone", mobile);

		return postWithAccountFlag(ApiUrls.SEND_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {
		});
	}

	/**
	 * Credentials arrive as strings rather than as an Account, so the null account in postWithFlag
	 * adds nothing and these entries are the only userId and token sent. needCheck becomes "true"
	 * or "false".
	 */
	public BaseResult2<UserIdentification> verifyIdentity(String userId, String token, String areaCodeId, String idNumber, String realName, boolean needCheck) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("userId", userId);
		params.put("token", token);
		params.put("areaCodeId", areaCodeId);
		params.put("idNumber", idNumber);
		params.put("realName", realName);
		params.put("needCheck", String.valueOf(needCheck));
		return postWithFlag(ApiUrls.CHECK_USER_IDENTIFICATION_URL, params, true, new TypeToken<BaseResult2<UserIdentification>>() {});
	}

	/**
	 * Same endpoint as requestCellphoneCode, but userId and token are supplied directly instead of
	 * taken from an Account.
	 */
	public BaseResult2 bindNewCellphone(String userId, String token, String areaCodeId, String mobile, int age) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("type", String.valueOf(age));
		if(!StringUtils.isEmptyOrNull(areaCodeId)){
			params.put("areaCodeId", areaCodeId);
		}
		params.put("cellphone", mobile);
		params.put("userId", userId);
		params.put("token", token);
		return postWithFlag(ApiUrls.SEND_PHONE_CAPTCHA_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	/**
	 * Carries no account fields, only type, cellphone and the common signed fields.
	 */
	public BaseResult2 sendCellphoneCode(String mobile, int age) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("type", String.valueOf(age));
		params.put("cellphone", mobile);
		return postWithFlag(ApiUrls.SEND_PHONE_CAPTCHA_NO_LOGIN_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2 sendCellphoneCodeForAccount(Account account, String mobile, int age) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("type", String.valueOf(age));
		params.put("cellphone", mobile);
		return postWithAccountFlag(ApiUrls.SEND_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	/**
	 * oldCellphone is sent only when it has text; the other arguments are put in exactly as
	 * passed.
	 */
	public BaseResult2 changeCellphoneByToken(String userId, String token, String areaCodeId, String mobile, String smsCode, String oldCellphone) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("areaCodeId", areaCodeId);
		params.put("newCellphone", mobile);
		params.put("captcha", smsCode);

		if(!TextUtils.isEmpty(oldCellphone)) {
			params.put("oldCellphone", oldCellphone);
		}
		params.put("userId", userId);
		params.put("token", token);

		return postWithFlag(ApiUrls.CHECK_PHONE_CAPTCHA_BIND_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2<Void> verifyCellphoneCodeByToken(String userId, String token, String areaCodeId, String mobile, String smsCode) {
		Map<String, String> params = new HashMap<>();
		params.put("areaCodeId", areaCodeId);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);
		params.put("version", PackageUtil.getAppVersionName(context));
		params.put("userId", userId);
		params.put("token", token);

		return postWithFlag(ApiUrls.GAME_CHECK_PHONE_CAPTCHA_BIND_URL, params, true, new TypeToken<BaseResult2<Void>>(){});
	}

	public BaseResult2 verifyCellphoneCaptcha(String mobile, String smsCode) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);

		return postWithFlag(ApiUrls.CHECK_PHONE_CAPTCHA_NO_LOGIN_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2<Void> verifyCellphoneCodeForAccount(Account account, String areaCodeId, String mobile, String smsCode) {
		Map<String, String> params = new HashMap<>();
		params.put("areaCodeId", areaCodeId);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);
		params.put("version", PackageUtil.getAppVersionName(context));

		return postWithAccountFlag(ApiUrls.GAME_CHECK_PHONE_CAPTCHA_BIND_URL, account, params, true, new TypeToken<BaseResult2<Void>>() {});
	}

	public BaseResult2<Void> verifyCaptchaType(Account account, String smsCode, int reTryType) {
		HashMap<String, String> params = new HashMap<>();
		params.put("captcha", smsCode);
		params.put("version", PackageUtil.getAppVersionName(context));
		params.put("type", String.valueOf(reTryType));

		return postWithAccountFlag(ApiUrls.VALIDATE_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Void>>(){});
	}

	public BaseResult2 checkUsernameExists(String userName) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("username", userName);

		return postWithFlag(ApiUrls.CHECK_REGISTER_USERNAME_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2 verifyEmailCaptcha(String email, String smsCode) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("email", email);
		params.put("captcha", smsCode);

		return postWithFlag(ApiUrls.CHECK_EMAIL_CAPTCHA_NO_LOGIN_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2 sendEmailVerifyCode(String email) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("email", email);

		return postWithFlag(ApiUrls.SEND_EMAIL_CAPTCHA_NO_LOGIN_URL, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	public BaseResult2 sendEmailCodeForAccount(Account account, String email) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("email", email);

		return postWithAccountFlag(ApiUrls.SEND_EMAIL_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	/**
	 * oldEmail is added only when the account already has an email address.
	 */
	public BaseResult2 changeEmail(Account account, String emailName, String smsCode) {
		HashMap<String, String> params = new HashMap<String, String>(10);

		params.put("newEmail", emailName);
		params.put("captcha", smsCode);
		if (account != null && !TextUtils.isEmpty(account.getEmail())) {
			params.put("oldEmail", account.getEmail());
		}

		return postWithAccountFlag(ApiUrls.CHECK_EMAIL_CAPTCHA_BIND_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {});
	}

	/**
	 * The password goes into newPwd exactly as passed.
	 */
	public BaseResult2 setPassword(Account account, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newPwd", password);

		return postWithAccountFlag(ApiUrls.CREATE_NEW_PASSWORD_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {
		});
	}

	public BaseResult2<Account> resetPasswordByCellphone(String mobile, String password) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("cellphone", mobile);
		params.put("newPwd", password);

		return postWithFlag(ApiUrls.UPDATE_PWD_BY_PHONE_URL, params, true, new TypeToken<BaseResult2<Account>>() {
		});
	}

	public BaseResult2<Account> resetPasswordByEmail(String emailName, String password) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("email", emailName);
		params.put("newPwd", password);

		return postWithFlag(ApiUrls.UPDATE_PWD_BY_EMAIL_URL, params, true, new TypeToken<BaseResult2<Account>>() {
		});
	}

	public BaseResult2 bindCellphone(Account account, String mobile, String smsCode) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);

		return postWithAccountFlag(ApiUrls.CHECK_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Object>>() {
		});
	}

	/**
	 * Sends the given userId and token and parses the reply as a full Account.
	 */
	public BaseResult2<Account> refreshAccountSession(String userId, String token) {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("userId", userId);
		params.put("token", token);

		return postWithFlag(ApiUrls.USER_INFO_URL, params, true, new TypeToken<BaseResult2<Account>>() {
		});
	}

	/**
	 * code and thirdId are sent together with the current account from CorePlatform.
	 */
	public BaseResult2<ActivityWmPassport> fetchActivityByCode(String code, String thirdId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		params.put("thirdId", thirdId);
		params.put("version", PackageUtil.getAppVersionName(context));

		Account account = CorePlatform.getInstance().getCurrentAccount(context);
		return postWithAccountFlag(ApiUrls.ACTIVITY_PASSPORT_BIND_URL, account, params, true, new TypeToken<BaseResult2<ActivityWmPassport>>() {
		});
	}

	public BaseResult2<Void> kickActivityPassport() {
		HashMap<String, String> params = new HashMap<String, String>();

		Account account = CorePlatform.getInstance().getCurrentAccount(context);
		params.put("version", PackageUtil.getAppVersionName(context));

		return postWithAccountFlag(ApiUrls.ACTIVITY_PASSPORT_UNBIND_URL, account, params, true, new TypeToken<BaseResult2<Void>>() {
		});
	}

	public BaseResult2<ActivityWmPassport> fetchActivityPassport() {
		HashMap<String, String> params = new HashMap<String, String>();
		Account account = CorePlatform.getInstance().getCurrentAccount(context);

		// postGuest adds no account fields, so userId and token are put in by hand here. Without a
		// current account the query is sent with neither.
		if(account != null){
			params.put("userId", Long.toString(account.getUserId()));
			params.put("token", account.getToken());
		}

		params.put("version", PackageUtil.getAppVersionName(context));
		return postGuest(ApiUrls.ACTIVITY_PASSPORT_QUERY_URL, params, new TypeToken<BaseResult2<ActivityWmPassport>>() {
		});
	}

	/**
	 * qrValue is included only when pk has text; authFlag is sent as given.
	 */
	public BaseResult2<Void> verifyCellphoneWithAuthFlag(Account account, String mobile, String smsCode, int reTryType, String authFlag, String pk) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("cellphone", mobile);
		params.put("captcha", smsCode);
		params.put("type", String.valueOf(reTryType));
		params.put("authFlag", authFlag);
		if(!TextUtils.isEmpty(pk)) {
			params.put("qrValue", pk);
		}

		return postWithAccountFlag(ApiUrls.CHECK_PHONE_CAPTCHA_URL, account, params, true, new TypeToken<BaseResult2<Void>>() {
		});
	}

	/**
	 * postAnonymous passes a null account, so only the common fields are added; messageType goes
	 * out as type.
	 */
	public BaseResult2 sendCellphoneCodeWithArea(String areaCodeId, String cellphone, int messageType) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put("type", String.valueOf(messageType));
		if (!StringUtils.isEmptyOrNull(areaCodeId)) {
			params.put("areaCodeId", areaCodeId);
		}
		params.put("cellphone", cellphone);

		return postAnonymous(ApiUrls.SEND_PHONE_CAPTCHA_NO_LOGIN_URL, params, new TypeToken<BaseResult2<Object>>() {
		});
	}

	/**
	 * Posts params as given, with no common fields and no signature. An empty reply, or one that
	 * fails to parse, leaves the freshly built BaseResult2 as the result. A parse error is only
	 * logged at debug level.
	 */
	private <T> BaseResult2<T> getStandardResult(String url, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		BaseResult2<T> standardResult = new BaseResult2<T>();

		String strResult = requestEncodedPost(url, null, params);

		if (TextUtils.isEmpty(strResult)) {
			return standardResult;
		}
		try {
			standardResult = JsonHelper.fromJsonWithToken(strResult, token);
		} catch (Exception e) {
			LogUtil.debug(LOG_TAG, "getStandardBaseResult " + e.getMessage());
		}
		return standardResult;
	}

	/**
	 * Adds the common fields and the signature to params before sending; headers may be null.
	 * Empty or unparseable replies return the freshly built BaseResult2, as in getStandardResult.
	 */
	protected <T> BaseResult2<T> sendPostRequest(String url, Map<String, String> headers, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		BaseResult2<T> standardResult = new BaseResult2<T>();
		addCommonParams(params);
		String strResult = requestEncodedPost(url, headers, params);

		if (TextUtils.isEmpty(strResult)) {
			return standardResult;
		}
		try {
			standardResult = JsonHelper.fromJsonWithToken(strResult, token);
		} catch (Exception e) {
			LogUtil.debug(LOG_TAG, "sendStandardPostRequest " + e.getMessage());
		}
		return standardResult;
	}

	/**
	 * The avatar argument travels under the access_token key; postWithAccount adds the account
	 * fields and the common fields.
	 */
	public BaseResult2<Object> updateNickname(Account account, String nickname, String avatar) {
		HashMap<String, String> params = new HashMap<String, String>(10);

		params.put("nickname", nickname);
		params.put("access_token", avatar);
		return postWithAccount(ApiUrls.CHANGE_NICKNAME_URL, account, params, new TypeToken<BaseResult2<Object>>() {
		});
	}

	/**
	 * Forwards the listener to the shared HttpClient.
	 */
	public void setResultListener(ImageLoader.ImageLoadListener imageLoadResultListener) {
		httpClient.setImageLoadListener(imageLoadResultListener);
	}

	/**
	 * Builds a signed map for the customer-service URLs. userId and token are left out when empty.
	 * Role and server names are turned from null into "", so those keys are always present,
	 * signParams never meets a null for them, and buildQuery keeps them as "roleName=".
	 */
	private Map<String, String> buildKefuParams(String userId, String token, String roleId, String roleName, int serverId, String serverName) {
		Map<String, String> params = new HashMap<>();
		params.put("appId", String.valueOf(CorePlatform.getInstance().getSessionId(context)));
		if (!StringUtils.isEmptyOrNull(userId)) {
			params.put("userId", userId);
		}
		if (!StringUtils.isEmptyOrNull(token)) {
			params.put("token", token);
		}
		params.put("deviceId", DeviceUtil.getUdid(context));

		roleId = StringUtils.isEmptyOrNull(roleId) ? "" : roleId;
		roleName = StringUtils.isEmptyOrNull(roleName) ? "" : roleName;
		serverName = StringUtils.isEmptyOrNull(serverName) ? "" : serverName;

		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("serverId", String.valueOf(serverId));
		params.put("serverName", serverName);
		params.put("sdkVersion", "4.350.0");
		params.put("uchannel", ApiUrls.PLATFORM);
		// Signed after every put with the same salted scheme as addCommonParams. Unlike maps built
		// by addCommonParams, this one carries no timestamp.
		String sign = signParams(params, true);

		params.put("sign", sign);
		return params;
	}

	/**
	 * Maps both null and zero-length input to code 1 with no result, and anything else to code 0
	 * with the bytes; for example, a 512-byte body gives code 0.
	 */
	private BaseResult2<byte[]> wrapBytesResult(byte[] response) {
		BaseResult2<byte[]> standardResult = new BaseResult2<byte[]>();

		if (response == null || response.length == 0) {
			standardResult.setCode(1);
			return standardResult;
		}
		standardResult.setCode(0);
		standardResult.setResult(response);

		return standardResult;
	}

	/**
	 * Returns a fresh map on each call, so a caller can add to it without affecting any other
	 * request.
	 */
	protected Map<String, String> robotAuthHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("robot-auth-type", "2");
		return headers;
	}

	/**
	 * No account: only the common fields and the signature are added.
	 */
	protected <T> BaseResult2<T> postGuest(String url, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		return sendPostRequest(url, null, params, token);
	}

	/**
	 * The boolean is passed on to postWithAccountFlag under the name ignored, and the account is
	 * always null here.
	 */
	protected <T> BaseResult2<T> postWithFlag(String url, Map<String, String> params, boolean ignored, TypeToken<BaseResult2<T>> token) {
		return postWithAccountFlag(url, null, params, ignored, token);
	}

	/**
	 * Forwards to postWithAccountAndParams with no extra headers.
	 */
	@Deprecated
	protected <T> BaseResult2<T> postWithAccountFlag(String url, Account account, Map<String, String> params, boolean session, TypeToken<BaseResult2<T>> token) {
		return postWithAccountAndParams(url, account, null, params, token);
	}

	/**
	 * Same as postWithAccount with a null account.
	 */
	protected <T> BaseResult2<T> postAnonymous(String url, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		return postWithAccount(url, null, params, token);
	}

	protected <T> BaseResult2<T> postWithAccount(String url, Account account, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		return postWithAccountAndParams(url, account, null, params, token);
	}

	/**
	 * Like postGuest, but adds the robot-auth-type header.
	 */
	protected <T> BaseResult2<T> postRobotStandard(String url, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		return sendPostRequest(url, robotAuthHeaders(), params, token);
	}

	/**
	 * The central post path: account fields first, then common fields and signature through
	 * addAccountParams, then the encoded POST. The caller's params map is modified. An empty reply
	 * or a parse failure yields the freshly built BaseResult2, and the parse error is only logged.
	 */
	protected <T> BaseResult2<T> postWithAccountAndParams(String url, Account account, Map<String, String> headers, Map<String, String> params, TypeToken<BaseResult2<T>> token) {
		BaseResult2<T> standardResult = new BaseResult2<T>();
		addAccountParams(params, account);
		String strResult = requestEncodedPost(url, headers, params);

		if (TextUtils.isEmpty(strResult)) {
			return standardResult;
		}
		try {
			standardResult = JsonHelper.fromJsonWithToken(strResult, token);
		} catch (Exception e) {
			LogUtil.debug(LOG_TAG, "sendStandardPostRequest " + e.getMessage());
		}
		return standardResult;
	}

	/**
	 * The order matters: userId and token go in before addCommonParams so the signature covers
	 * them.
	 */
	private void addAccountParams(Map<String, String> params, Account account) {
		if (account != null) {
			params.put("userId", Long.toString(account.getUserId()));
			params.put("token", account.getToken());
		}
		addCommonParams(params);
	}

	/**
	 * Type 1 with -1 timeouts, so the HttpRequest keeps its own timeout settings.
	 */
	protected String requestEncodedPost(String url, Map<String, String> headers, Map<String, String> params) {
		return executeRequest(url, headers, params, -1, -1, "UTF-8", (short) 1);
	}

	/**
	 * Type 0 counterpart of requestEncodedPost.
	 */
	protected String requestEncodedGet(String url, Map<String, String> headers, Map<String, String> params) {
		return executeRequest(url, headers, params, -1, -1, "UTF-8", (short) 0);
	}

	/**
	 * Lets fetchRawPayload choose the request type; headers are always none.
	 */
	private String requestRawWithType(String url, short requestType, Map<String, String> params) {
		return executeRequest(url, null, params, -1, -1, "UTF-8", requestType);
	}

	private <T> BaseResult2<T> uploadFileResult(String url, Account account, Map<String, String> params, boolean usePostUrl, String paramName, String file, TypeToken<BaseResult2<T>> token) {
		BaseResult2<T> standardResult = new BaseResult2<T>();
		addAccountParams(params, account);
		// The upload goes through HttpClient.uploadFile rather than executeRequest, so buildQuery
		// is not used on this map here. Parsing follows the same empty-or-failed rules as the post
		// helpers.
		String strResult = httpClient.uploadFile(url, params, usePostUrl, paramName, file);

		if (TextUtils.isEmpty(strResult)) {
			return standardResult;
		}
		try {
			standardResult = JsonHelper.fromJsonWithToken(strResult, token);
		} catch (Exception e) {
			LogUtil.debug(LOG_TAG, "getUploadFileResult " + e.getMessage());
		}
		return standardResult;
	}

	/**
	 * Copies headers into a new map, so a null becomes empty and the caller's map is never handed
	 * to the request. Every caller passes -1 for both timeouts, which skips both timeout setters.
	 */
	private String executeRequest(String url, Map<String, String> headers, Map<String, String> params, int connectTimeout, int readTimeout, final String encoding, short requestType) {
		HttpRequest httpRequest = new HttpRequest(context, url, requestType, params);
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		if (headers != null) {
			extraHeaders.putAll(headers);
		}
		httpRequest.setExtraHeaders(extraHeaders);
		// Body encoding uses buildQueryUtf8, which drops null and empty values. If the encoding
		// name is not supported, the stack trace is printed and an empty body is used. encoding is
		// captured from the enclosing call, which is why it is final.
		httpRequest.setParamEncoder(new HttpRequest.ParamEncoder() {
			@Override
			public String encode(Map<String, String> requestParams) {
				try {
					return buildQueryUtf8(requestParams, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return "";
			}
		});
		if (connectTimeout > -1) {
			httpRequest.setReadTimeout(connectTimeout);
		}
		if (readTimeout > -1) {
			httpRequest.setConnectTimeout(readTimeout);
		}
		return httpClient.requestString(httpRequest);
	}

	/**
	 * Null params give null, not "". Values are URL-encoded with URLEncoder and keys are not; a
	 * null or empty encoding falls back to UTF-8. Pairs come out in the map's own iteration order,
	 * which for a HashMap is not fixed.
	 */
	protected String buildQuery(Map<String, String> params, String encoding, boolean unencoded) throws UnsupportedEncodingException {
		if (params == null) {
			return null;
		}
		StringBuilder encodedParams = new StringBuilder();
		if (StringUtils.isEmptyOrNull(encoding)) {
			encoding = "UTF-8";
		}
		for (String key : params.keySet()) {
			String value = params.get(key);
			// With unencoded true, null and empty values are skipped; with false, only nulls are.
			// For {a="x y", b=""}, true gives "a=x+y" and false gives "a=x+y&b=".
			if (unencoded) {
				if (!StringUtils.isEmptyOrNull(value)) {
					encodedParams.append(key).append("=").append(URLEncoder.encode(value, encoding)).append("&");
				}
			} else if (value != null) {
				encodedParams.append(key).append("=").append(URLEncoder.encode(value, encoding)).append("&");
			}
		}
		// Removes the trailing "&". Every appended pair ends with one, so when nothing was
		// appended the builder is empty and "" is returned.
		if (encodedParams.length() > 1) {
			encodedParams.deleteCharAt(encodedParams.length() - 1);
		}
		return encodedParams.toString();
	}

	/**
	 * Always the skipping variant, so null and empty values are left out of the body.
	 */
	protected String buildQueryUtf8(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
		return buildQuery(params, encoding, true);
	}

	/**
	 * Sorts the entries by key, joins only the values, appends the session key when withSalt is
	 * true, and returns Md5Util.md5 of that string. For example, {t="10", appId="7", bid="p"}
	 * sorts to appId, bid, t and hashes "7p10" followed by the key.
	 */
	protected String signParams(Map<String, String> params, boolean withSalt) {
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				// String.compareTo compares char codes, so uppercase keys sort before lowercase
				// ones and "adm" sorts before "appId".
				return o1.getKey().toString().compareTo(o2.getKey().toString());
			}
		});
		StringBuilder signString = new StringBuilder("");
		for (Map.Entry<String, String> entry : infoIds) {
			// StringBuilder appends a null value as the text "null".
			signString.append(entry.getValue());
		}
		if (withSalt) signString.append(getSessionKey());
		return Md5Util.md5(signString.toString());
	}
}
