/*
 * Builds and posts the passport login requests, adding app, device and signature fields.
 * addCommonParams fills the shared fields. Each public method fills its own map and calls
 * postWithFlag with a Gson TypeToken, so the reply parses into a BaseResult2 of the matching
 * payload type.
 */
package com.evdavan.sdk.net.passport;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.LoginAccount;
import com.evdavan.sdk.bean.TortatixLoginData;
import com.evdavan.sdk.log.LogParams;
import com.evdavan.sdk.log.LogParamsProvider;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class PassportApi extends EvdavanApiClient {

    private static final String TAG = "TortatixDownloader";
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public PassportApi(Context context) {
        super(context);
    }

    /**
     * The device fields from LogParams are left out when none are available. The sign entry is put
     * last, so signParams sees every field added before it.
     */
    @Override
    protected void addCommonParams(Map<String, String> params) {
        params.put("appId", Integer.toString(CorePlatform.getInstance().getSessionId(context)));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getSessionType(context)));
        params.put("deviceId", DeviceUtil.getDeviceId(context));
        params.put("bid", context.getPackageName());
        params.put("versionCode", String.valueOf(DeviceUtil.getAppVersionCode(context)));
        LogParams logParams = LogParamsProvider.getInstance(context).getLogParams();
        if (logParams != null) {
            params.put("deviceType", logParams.getDeviceModel());
            params.put("deviceModel", logParams.getDeviceModel());
            params.put("deviceSys", logParams.getDeviceSystem());
            params.put("adm", logParams.getAppId());
            params.put("imei", logParams.getImei());
            params.put("idfa", logParams.getMiitOaid());
        }
        params.put("sdkVersion", "4.350.0");
        params.put("uchannel", ApiUrls.PLATFORM);
        params.put("sign", signParams(params, true));
    }

    /**
     * randimg and isAICap are sent only when non-empty, and deviceId goes out as clientId.
     */
    public BaseResult2<LoginAccount> loginWithPassword(String username, String password, String deviceId,String randimg,String isAICap) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("clientId", deviceId);
        if (!TextUtils.isEmpty(randimg)) {
            params.put("randimg",  randimg);
        }
        if (!TextUtils.isEmpty(isAICap)) {
            params.put("isAICap",  isAICap);
        }
        // The anonymous TypeToken subclass keeps the generic type BaseResult2<LoginAccount> at
        // runtime for Gson.
        return postWithFlag(ApiUrls.LOGIN_URL, params, true, new TypeToken<BaseResult2<LoginAccount>>() {
        });
    }

    public BaseResult2<TortatixLoginData> fetchLoginData(String loginId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", loginId);
        params.put("service", "passport");
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        long time = System.currentTimeMillis() / 1000;
        params.put("timestamp", Long.toString(time));
        return postWithFlag(ApiUrls.LOGIN_DATA_URL, params, true, new TypeToken<BaseResult2<TortatixLoginData>>() {
        });
    }

    /**
     * Hands SIGN_KEY to the base client as its session key.
     */
    @Override
    protected String getSessionKey() {
        return SIGN_KEY;
    }

}
