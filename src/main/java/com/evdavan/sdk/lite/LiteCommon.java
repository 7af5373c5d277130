/*
 * Implements the lite SDK interface by handing each call to shared singletons: login variants go
 * to LoginHandlerRegistry, security-lock, freeze and device calls become ApiRequest objects sent
 * through RequestDispatcher, and phone and contact calls go to CellphoneAuthTasks. Most entry
 * points first pass checkAppInfo, then read the current Account from CorePlatform and return early
 * when either check fails. A config timestamp held in SdkConfig is written by the query methods
 * and read inside the workers of the authorization-code and lock-switch calls, so those calls use
 * whatever value the last query stored. The only instance state is a cached TOTP generator built
 * from a key derived from the app id.
 */
package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.floatwindow.KefuInfo;
import com.evdavan.sdk.lite.params.AuthCodeLoginParams;
import com.evdavan.sdk.lite.params.LoginParams;
import com.evdavan.sdk.lite.params.OneFastLoginParams;
import com.evdavan.sdk.lite.params.PasswordLoginParams;
import com.evdavan.sdk.lite.params.ThirdLoginParams;
import com.evdavan.sdk.lite.params.TokenLoginParams;
import com.evdavan.sdk.lite.params.TortatixLoginParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.otp.HashAlgorithm;
import com.evdavan.sdk.otp.TotpGenerator;
import com.evdavan.sdk.otp.TotpSettings;
import com.evdavan.sdk.ui.login.task.AccountInfoTask;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.login.task.FacialLoginTask;
import com.evdavan.sdk.ui.login.third.TortatixPassportAuthTasks;
import com.evdavan.sdk.ui.setting.task.AccountManagerTasks;
import com.evdavan.sdk.ui.setting.task.AppConfigLoader;
import com.evdavan.sdk.ui.setting.task.CellphoneAuthTasks;
import com.evdavan.sdk.util.Base64Encoder;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 精简版的所有接口实现
 */
public class LiteCommon implements ILiteCommon {

    private static final String TAG = "LiteCommon";

    /**
     * Dispatches on params.loginType and casts params to the matching subclass, so a params object
     * whose class does not fit its loginType ends in ClassCastException, and a null loginType
     * throws NullPointerException from the enum switch. setActivated(true) and the listener
     * registration run before dispatch, so both take effect even when the chosen login path then
     * stops at checkAppInfo. A null listener on the action leaves whatever listener CorePlatform
     * already holds.
     */
    @Override
    public void login(Activity activity, EvdavanLoginActionLite action) {
        boolean showLoading = action.isShowLoading();
        LoginParams params = action.getLoginParams();

        CorePlatform.getInstance().setActivated(true);
        if (action.getOnLiteLoginStateListener() != null) {
            setOnLoginStateListener(action.getOnLiteLoginStateListener());
        }

        // Each case passes showLoading through unchanged; the login handlers are reached only
        // after the matching loginBy method's own checkAppInfo gate.
        switch (params.loginType) {
            case PWD:
                PasswordLoginParams passwordParams = (PasswordLoginParams) params;
                loginByPassword(activity, passwordParams.userName, passwordParams.password, showLoading);
                break;
            case AUTH_CODE:
                AuthCodeLoginParams authCodeParams = (AuthCodeLoginParams) params;
                loginByAuthCode(activity, authCodeParams.countryId, authCodeParams.accountName,
                        authCodeParams.authCode, authCodeParams.captchaType, showLoading);
                break;
            case THIRD:
                ThirdLoginParams thirdParams = (ThirdLoginParams) params;
                loginByThirdPlatform(activity, thirdParams.thirdPlatform, showLoading);
                break;
            case TOKEN:
                TokenLoginParams tokenParams = (TokenLoginParams) params;
                loginByToken(activity, tokenParams.account, showLoading);
                break;
            case TORTATIX:
                TortatixLoginParams tortatixParams = (TortatixLoginParams) params;
                loginByTortatixPassport(activity, tortatixParams.userName, tortatixParams.password, showLoading);
                break;
            // This type only logs: nothing is sent and no listener is notified, so a caller using
            // it gets no result at all.
            case CMCC_ONE_FAST:
                Log.e(TAG, "CMCC_ONE_FAST is deprecated login type");
                break;
            case CHUANGLAN_ONE_FAST:
                OneFastLoginParams oneFastLoginParams = (OneFastLoginParams) params;
                loginByChuanglanOneFast(activity, oneFastLoginParams.accessToken, showLoading);
                break;
            // Reached only for loginType values not listed above; the exception propagates to the
            // caller of login after activation and listener setup have already happened.
            default:
                throw new IllegalArgumentException("invalid login type");
        }
    }

    /**
     * Stops after the toast from checkAppInfo when the session cannot be ensured; otherwise hands
     * the user name and password to LoginHandlerRegistry.passwordLogin. Nothing is returned and
     * this method reports no outcome itself.
     */
    public void loginByPassword(Activity context, String userName, String password, boolean showLoading) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().passwordLogin(context, userName, password, true, showLoading);
    }

    /**
     * The argument order differs from captchaLogin, which takes cellphone and authCode before
     * countryCode, so any change to either signature must keep this mapping in step.
     */
    public void loginByAuthCode(Activity context, String countryCode, String cellphone, String authCode, CaptchaType captchaType, boolean showLoading) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().captchaLogin(context, cellphone, authCode, countryCode, captchaType, true, showLoading);
    }

    /**
     * Passes the chosen ThirdPlatform to LoginHandlerRegistry.thirdLogin after the session check;
     * onActivityResult below forwards activity results to the same registry.
     */
    public void loginByThirdPlatform(Activity context, ThirdPlatform platform, boolean showLoading) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().thirdLogin(context, platform, true, showLoading);
    }

    /**
     * Uses the same LoginHandlerRegistry.passwordLogin call as loginByPassword, so from here on a
     * TORTATIX login is handled exactly like a PWD login.
     */
    private void loginByTortatixPassport(Activity context, String userName, String password, boolean showLoading) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().passwordLogin(context, userName, password, true, showLoading);
    }

    /**
     * Takes a plain Context rather than an Activity. The CheckTokenListener decides what happens
     * when the stored token cannot be used: onNeedLogin reports an event and removes the account
     * through LoginManager2, while onFail2 shows the server message and starts the identification
     * flow.
     */
    public void loginByToken(Context context, Account account, boolean showLoading) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().accountLogin(context, account, showLoading, true, new CheckTokenTask.CheckTokenListener() {
            @Override
            public void onNeedLogin() {
                LoginManager2.getInstance().reportLogin(context, ReportParams.linkTortatixPassportSuccess);
                LoginManager2.getInstance().removeAccount(context);
            }

            @Override
            public void onFail2(BaseResult2<PrivacyAccount> result) {
                // Null or empty messages are skipped so no blank toast appears; identification
                // starts in either case.
                if (!StringUtils.isEmptyOrNull(result.getMessage())) {
                    ToastUtils.showLongToast(context, result.getMessage());
                }
                LoginManager2.getInstance().startIdentification(context);
            }
        });
    }

    private void loginByChuanglanOneFast(Activity activity, String accessToken, boolean showLoading) {
        if (!checkAppInfo(activity)) {
            return;
        }
        // The access token goes unchanged to LoginHandlerRegistry.tokenLogin with the same true
        // flag the other login paths pass.
        LoginHandlerRegistry.getInstance().tokenLogin(activity, accessToken, true, showLoading);
    }

    private void loginByCmccOneFast(Activity activity, String accessToken, boolean showLoading) {
        if (!checkAppInfo(activity)) {
            return;
        }
        LoginHandlerRegistry.getInstance().accessTokenLogin(activity, accessToken, true, showLoading);
    }

    /**
     * Forwards every activity result to LoginHandlerRegistry without filtering on requestCode and
     * without checkAppInfo, so it still runs when the session check would fail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports refreshLongTermCode with operateType close before the login check, so the event is
     * sent even when no account is current; in that case the method only logs and returns, and
     * responseCallback is never called.
     */
    @Override
    public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        params.put("operateType", "close");
        DfgaManager.getInstance().reportEvent2(context, "refreshLongTermCode", params);

        // The account is captured as a final local, so the worker uses the account that was
        // current when this method ran.
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "operateSecurityLockAuthCode: not logged in");
            return;
        }

        // The worker reads SdkConfig's config timestamp when it runs, not when the request is
        // built, so it uses whatever fetchStandardTimestamp, queryCodeUnlockRequest,
        // validateAuthDevice or queryLocksInfo last stored. The two trailing nulls are the
        // lock-type arguments that modifyAuthorizationCodeWithLockType fills in.
        ApiRequest<SecurityAuthCodeInfo> request = new ApiRequest.Builder<SecurityAuthCodeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<SecurityAuthCodeInfo>() {
                    @Override
                    public BaseResult2<SecurityAuthCodeInfo> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).getAuthCode(account, timestamp, "close", null, null);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<SecurityAuthCodeInfo>() {
                    @Override
                    public void onFailure(BaseResult2<SecurityAuthCodeInfo> result) {
                        // super.onFailure runs first so the inherited EmptyResponseCallback
                        // handling happens before the caller is told.
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<SecurityAuthCodeInfo> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            SecurityAuthCodeInfo securityAuthCodeInfo = result.getResult();
                            // Only a non-null authorization code is run through
                            // Base64Encoder.process with getAppKey; a null info object still
                            // reaches onSuccess as null.
                            if (securityAuthCodeInfo != null && securityAuthCodeInfo.getAuthorizationCode() != null) {
                                securityAuthCodeInfo.setAuthorizationCode(Base64Encoder.process(securityAuthCodeInfo.getAuthorizationCode(),
                                        CorePlatform.getInstance().getAppKey(context)));
                            }
                            responseCallback.onSuccess(securityAuthCodeInfo);
                        }
                    }

                    // Returns false for every result; the failure is still passed to
                    // responseCallback.onFail above.
                    @Override
                    public boolean shouldShowError(BaseResult2<SecurityAuthCodeInfo> result) {
                        return false;
                    }
                })
                .build();
        // The outcome reaches responseCallback only through the callback overrides built above.
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Reports setSafeLockTrustedDevices, then submits the captcha with the stored config timestamp
     * through getLockCaptcha. On success the returned otpKey is saved in AppPreferences under the
     * current user id before the caller is notified; fetchUnlockDynamicCode reads from a different
     * store, SdkConfig's cache.
     */
    @Override
    public void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        DfgaManager.getInstance().reportEvent2(context, "setSafeLockTrustedDevices", ReportParams.buildContextUidParams(context));
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "addSecurityLockAuthDevice: not logged in");
            return;
        }

        ApiRequest<StandardTimeInfo> request = new ApiRequest.Builder<StandardTimeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<StandardTimeInfo>() {
                    @Override
                    public BaseResult2<StandardTimeInfo> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).getLockCaptcha(account, timestamp, captcha);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<StandardTimeInfo>() {
                    @Override
                    public void onSuccess(BaseResult2<StandardTimeInfo> result) {
                        super.onSuccess(result);
                        // The otpKey is saved even when responseCallback is null.
                        AppPreferences.getInstance().saveOtpKey(context, account.getUserId(), result.getResult().getOtpKey());
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<StandardTimeInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<StandardTimeInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Stores the caller's timestamp in SdkConfig before the login check, so the value changes even
     * when no account is current and the method returns without a callback. The request itself
     * uses the timestamp parameter directly, and success saves the returned otpKey in
     * AppPreferences. Unlike most requests here it keeps the inherited shouldShowError.
     */
    @Override
    public void fetchStandardTimestamp(Context context, final long timestamp, EvdavanResponseCallback<StandardTimeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        SdkConfig.getInstance().setConfigTimestamp(timestamp);
        if (account == null) {
            LogUtil.error(TAG, "querySecurityLockStandardTime: not logged in");
            return;
        }

        ApiRequest<StandardTimeInfo> request = new ApiRequest.Builder<StandardTimeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<StandardTimeInfo>() {
                    @Override
                    public BaseResult2<StandardTimeInfo> getResult() {
                        return new OpenApiDownloader(context).getStandardTime(account, timestamp);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<StandardTimeInfo>() {
                    @Override
                    public void onSuccess(BaseResult2<StandardTimeInfo> result) {
                        super.onSuccess(result);
                        // Saving happens before the caller's callback, so a caller that reads
                        // AppPreferences inside onSuccess already sees the new key.
                        AppPreferences.getInstance().saveOtpKey(context, account.getUserId(), result.getResult().getOtpKey());
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<StandardTimeInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Produces the dynamic unlock code locally: it needs an otpKey, taken from SdkConfig's cache
     * or, when absent, fetched through fetchStandardTimestamp, and turns it into a TOTP key.
     * timestamp is used only for that fetch; secondsPast1970 is passed to the generator. A failed
     * fetch is forwarded to onFail.
     */
    @Override
    public void fetchUnlockDynamicCode(final Context context, final long timestamp, long secondsPast1970, final EvdavanResponseCallback<String> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        DfgaManager.getInstance().reportEvent2(context, "getShortTermCode", ReportParams.buildContextUidParams(context));
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "fetchUnlockDynamicCode: not logged in");
            return;
        }

        // The cache is keyed by user id. This method reads and fills only SdkConfig's cache, not
        // the AppPreferences store written by saveOtpKey.
        String otpKey = SdkConfig.getInstance().getCachedValue(context, account.getUserId());
        LogUtil.debug(TAG, "fetchUnlockDynamicCode: otpKey cached = " + !TextUtils.isEmpty(otpKey));
        // The local named appKey holds getAppId's value. It must have at least 16 characters or an
        // IllegalArgumentException reaches the caller, after the analytics event has already been
        // reported. Only the last 16 characters form the key: a 20-character id keeps characters 5
        // through 20.
        String appKey = CorePlatform.getInstance().getAppId(context);
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        final String key = appKey.substring(appKey.length() - 16);
        String secondOtpKey = null;
        // Base64Encoder.process combines the cached otpKey with the 16-character key; an empty
        // result sends the method down the fetch path just like a missing cache entry.
        if (!TextUtils.isEmpty(otpKey)) {
            secondOtpKey = Base64Encoder.process(otpKey, key);
        }
        if (TextUtils.isEmpty(secondOtpKey)) {
            // Fetch path: fetchStandardTimestamp also stores timestamp in SdkConfig and saves the
            // otpKey to AppPreferences, and here the key is also cached in SdkConfig so the next
            // call takes the else branch. The cache write and code generation are skipped when
            // responseCallback is null.
            fetchStandardTimestamp(context, timestamp, new EvdavanResponseCallback<StandardTimeInfo>() {
                @Override
                public void onSuccess(StandardTimeInfo info) {
                    if (null != responseCallback) {
                        String otpKey = info.getOtpKey();
                        // The raw otpKey is cached, not the processed one, matching what the else
                        // branch expects to read back and process.
                        SdkConfig.getInstance().setCachedValue(account.getUserId(), otpKey);
                        String secondOtpKey = Base64Encoder.process(otpKey, key);
                        initTotp(secondOtpKey);
                        responseCallback.onSuccess(atTotp(secondsPast1970));
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    if (null != responseCallback) {
                        responseCallback.onFail(code, message);
                    }
                }
            });
        } else {
            // Cache hit: no request is made, and the generator is rebuilt only if the derived key
            // differs from the one in mTotpPair. With a null callback nothing is computed.
            if (null != responseCallback) {
                initTotp(secondOtpKey);
                responseCallback.onSuccess(atTotp(secondsPast1970));
            }
        }
    }

    /**
     * Keeps one generator for the last derived key in mTotpPair and rebuilds only when the key
     * string differs, for example when a different otpKey is used. The key string's bytes in the
     * platform default charset become the secret; the generator is set to 6 digits, SHA256 and a
     * period of 30.
     */
    private void initTotp(String secondOtpKey) {
        // The null test must come first, since mTotpPair is null until the first call and reading
        // first on it would throw.
        if (mTotpPair == null || !mTotpPair.first.equals(secondOtpKey)) {
            mTotpPair = new Pair<String, TotpGenerator>(secondOtpKey,
                    new TotpGenerator.Builder(secondOtpKey.getBytes())
                            .configure(new TotpGenerator.Builder.Configurer() {
                                @Override
                                public void apply(TotpSettings.Options options) {
                                    options.setDigits(6);
                                    options.setAlgorithm(HashAlgorithm.SHA256);
                                }
                            })
                            .period(30L)
                            .build());
        }
    }

    /**
     * Requires initTotp to have run first, because mTotpPair is null until then; both call sites
     * in fetchUnlockDynamicCode call initTotp immediately before this. The interval argument is
     * passed unchanged to generate.
     */
    private String atTotp(long interval) {
        final String result = mTotpPair.second.generate(interval);
        Log.e(TAG, "interval = " + interval);
        return result;
    }

    /**
     * Cached pair of derived key and its generator, shared by every fetchUnlockDynamicCode call on
     * this instance whoever is logged in, and replaced by initTotp when the key changes.
     */
    private Pair<String, TotpGenerator> mTotpPair;


    /**
     * Stores the timestamp in SdkConfig before the login check, then calls getOneKeyCode with the
     * same value.
     */
    @Override
    public void queryCodeUnlockRequest(Context context, final long timestamp, EvdavanResponseCallback<OneKeyCodeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        SdkConfig.getInstance().setConfigTimestamp(timestamp);
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "querySecurityLockOneKeyCode: not logged in");
            return;
        }

        ApiRequest<OneKeyCodeInfo> request = new ApiRequest.Builder<OneKeyCodeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<OneKeyCodeInfo>() {
                    @Override
                    public BaseResult2<OneKeyCodeInfo> getResult() {
                        return new OpenApiDownloader(context).getOneKeyCode(account, timestamp);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<OneKeyCodeInfo>() {
                    @Override
                    public void onFailure(BaseResult2<OneKeyCodeInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<OneKeyCodeInfo> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            OneKeyCodeInfo oneKeyCodeInfo = result.getResult();
                            // A non-null unlock code is run through Base64Encoder.process with
                            // getAppKey before onSuccess, the same handling the authorization-code
                            // methods use.
                            if (oneKeyCodeInfo != null && oneKeyCodeInfo.getOneKeyUnlockCode() != null) {
                                oneKeyCodeInfo.setOneKeyUnlockCode(Base64Encoder.process(oneKeyCodeInfo.getOneKeyUnlockCode(),
                                        CorePlatform.getInstance().getAppKey(context)));
                            }
                            responseCallback.onSuccess(oneKeyCodeInfo);
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<OneKeyCodeInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Reads the credentials for GenAuthnHelper from SdkConfig: getThirdServer supplies the appId
     * and getSecondaryServer the appKey. If either is empty this method only logs a warning and
     * returns without calling tokenListener. It does not run checkAppInfo.
     */
    @Override
    public void getAuthPhoneInfo(Context context, GenTokenListener tokenListener, int timeOutMillis) {
        String appId = SdkConfig.getInstance().getThirdServer(context);
        String appKey = SdkConfig.getInstance().getSecondaryServer(context);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.warn(TAG, "getAuthPhoneInfo: OneKeyLogin info is empty");
            return;
        }
        GenAuthnHelper.getInstance(context).getPhoneInfo(appId, appKey, tokenListener, timeOutMillis);
    }

    /**
     * Same credential lookup and empty check as getAuthPhoneInfo, but calls loginAuth on
     * GenAuthnHelper; timeOutMillis is passed through unchanged.
     */
    @Override
    public void startLoginAuth(Context context, GenTokenListener tokenListener, int timeOutMillis) {
        String appId = SdkConfig.getInstance().getThirdServer(context);
        String appKey = SdkConfig.getInstance().getSecondaryServer(context);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.warn(TAG, "getAuthPhoneInfo: OneKeyLogin info is empty");
            return;
        }
        GenAuthnHelper.getInstance(context).loginAuth(appId, appKey, tokenListener, timeOutMillis);
    }

    /**
     * Uses getPrimaryServer as the Chuanglan app key; an empty value logs and returns without
     * notifying listener, and no checkAppInfo is done.
     */
    @Override
    public void initChuanglanOneKeyLogin(Context context, final OnOneKeyInitListener listener) {
        String appKey = SdkConfig.getInstance().getPrimaryServer(context);

        if (TextUtils.isEmpty(appKey)) {
            LogUtil.warn(TAG, "initChuanglanOneKeyLogin: OneKeyLogin info is empty");
            return;
        }

        OneKeyLoginManager.getInstance().init(context, appKey, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                LogUtil.info(TAG, "getInitStatus： code==" + code + "   result==" + result);
                // Status 1022 is reported to the listener as 0, so callers treat it the same as
                // code 0; every other code and the result text pass through as given.
                if (code == 1022) {
                    code = 0;
                }
                if (listener != null) {
                    listener.onInitStatus(code, result);
                }
            }
        });
    }

    /**
     * Returns whatever AppPreferences has cached. When nothing is cached it starts
     * loadCountryCodes with a null listener and still returns null for this call, so callers must
     * handle a null list.
     */
    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        ArrayList<CountryCode> countryCodes = AppPreferences.getInstance().getCountryCodes(context);
        if (countryCodes == null){
            AppConfigLoader.getInstance().loadCountryCodes(context,null);
        }
        return countryCodes;
    }

    /**
     * Sends a captcha for the current account. A null phone falls back to the account's phone,
     * while countryCode is passed on even when null. No current account is reported as onFail(-1,
     * "not logged in") instead of the silent return the lock methods use.
     */
    @Override
    public void sendPhoneCaptcha(Context context, String phone, String countryCode, int templateId, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            if (phone == null) {
                phone = account.getPhone();
            }
            CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, account, phone, countryCode, templateId, true, new ResponseListener<Object>() {
                @Override
                public void onSuccess(Object result) {
                    if (responseCallback != null) {
                        responseCallback.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    if (responseCallback != null) {
                        responseCallback.onFail(code, message);
                    }
                }
            });
        } else {
            LogUtil.error(TAG, "sendPhoneCaptcha: not logged in");
            if (responseCallback != null) {
                responseCallback.onFail(-1, "not logged in");
            }
        }
    }

    /**
     * Convenience overload: phone and country code are both null, so the account's phone is used.
     */
    @Override
    public void sendPhoneCaptcha(Context context, int templateId, final EvdavanResponseCallback<Object> responseCallback) {
        sendPhoneCaptcha(context, null, null, templateId, responseCallback);
    }

    /**
     * Always checks against account.getPhone(); there is no phone parameter. A missing account is
     * reported the same way as in sendPhoneCaptcha.
     */
    @Override
    public void checkPhoneCaptcha(Context context, String captcha, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            CellphoneAuthTasks.checkPhoneCaptcha(context, account, account.getPhone(), captcha, true,
                    new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (responseCallback != null) {
                                responseCallback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            if (responseCallback != null) {
                                responseCallback.onFail(code, message);
                            }
                        }
                    });
        } else {
            LogUtil.error(TAG, "checkPhoneCaptcha: not logged in");
            if (responseCallback != null) {
                responseCallback.onFail(-1, "not logged in");
            }
        }
    }

    /**
     * Needs no current account: only userId is passed to sendAuthCodeForUid, and its result passes
     * through unchanged.
     */
    @Override
    public void secureAuthSendPhoneCaptcha(Context context, long userId, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        CellphoneAuthTasks.sendAuthCodeForUid(context, userId, true, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (responseCallback != null) {
                    responseCallback.onFail(code, message);
                }
            }
        });
    }

    /**
     * Stores the timestamp and calls clearLock for the current account. Both outcomes report
     * checkSafeLockTrustedDevices, with authDevice "1" on success and "0" on failure, before
     * responseCallback is notified.
     */
    @Override
    public void validateAuthDevice(Context context, long timestamp, EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        SdkConfig.getInstance().setConfigTimestamp(timestamp);
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "validateSecurityLockAuthDevice: not logged in");
            return;
        }

        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new OpenApiDownloader(context).clearLock(account, timestamp);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        // The event is built and reported before the caller's onFail, so a
                        // callback that throws cannot stop the report.
                        HashMap<String, String> param = ReportParams.buildContextUidParams(context);
                        param.put("authDevice", "0");
                        DfgaManager.getInstance().reportEvent2(context, "checkSafeLockTrustedDevices", param);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        HashMap<String, String> param = ReportParams.buildContextUidParams(context);
                        param.put("authDevice", "1");
                        DfgaManager.getInstance().reportEvent2(context, "checkSafeLockTrustedDevices", param);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<Void> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Only a protect value of 2 reports the oneClickUnlock event; the value itself goes unchanged
     * to unlockWithCode along with uid, code and authCode. uid is sent separately from the current
     * account, which must still be present or the method returns without a callback.
     */
    @Override
    public void unlockWithMethod(Context context, long uid, String code, int protect, String authCode, final EvdavanResponseCallback<UnlockInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        if (protect == 2) {
            DfgaManager.getInstance().reportEvent2(context, "oneClickUnlock", ReportParams.buildContextUidParams(context));
        }

        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "unlockSecurityLock: not logged in");
            return;
        }

        ApiRequest<UnlockInfo> request = new ApiRequest.Builder<UnlockInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<UnlockInfo>() {
                    @Override
                    public BaseResult2<UnlockInfo> getResult() {
                        return new OpenApiDownloader(context).unlockWithCode(account, uid, code, protect, authCode);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<UnlockInfo>() {
                    @Override
                    public void onFailure(BaseResult2<UnlockInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<UnlockInfo> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<UnlockInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Reports oneClickUnlockRefuse before the login check, then sends uid and code through
     * unlockDevice for the current account.
     */
    @Override
    public void refuseUnlockOneKey(Context context, long uid, String code, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        DfgaManager.getInstance().reportEvent2(context, "oneClickUnlockRefuse", ReportParams.buildContextUidParams(context));
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "refuseOneKeyUnlock: not logged in");
            return;
        }

        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new OpenApiDownloader(context).unlockDevice(account, uid, code);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<Void> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Calls deactivateAccount for the current account and reports success as onSuccess(null),
     * dropping any result payload.
     */
    @Override
    public void selfFreezeCheck(Context context, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "selfFreezeCheck: not logged in");
            return;
        }

        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new OpenApiDownloader(context).deactivateAccount(account);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(null);
                        }
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Overload that passes a null phone, so the other selfFreezeDo falls back to the account's
     * phone.
     */
    @Override
    public void selfFreezeDo(Context context, String verifyCode, int reason, final EvdavanResponseCallback<String> responseCallback) {
        selfFreezeDo(context, null, verifyCode, reason, responseCallback);
    }

    /**
     * Sends verifyCode and reason with the phone through freezeAccount. On success
     * CorePlatform.logout runs before responseCallback receives the server message, so the
     * callback runs after logout.
     */
    @Override
    public void selfFreezeDo(Context context, String phone, String verifyCode, int reason, final EvdavanResponseCallback<String> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "selfFreezeDo: not logged in");
            return;
        }

        if (phone == null) {
            phone = account.getPhone();
        }
        // The anonymous worker can capture only effectively final locals, and phone may be
        // reassigned above, so it is copied first.
        final String finalPhone = phone;
        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new OpenApiDownloader(context).freezeAccount(account, finalPhone, verifyCode, reason);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        CorePlatform.getInstance().logout(context);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Deletes the account's row from AccountDBManager by user id and returns that result. When it
     * is the current account, CorePlatform.refreshAccount runs first. account must be non-null; a
     * null current account just skips the refresh.
     */
    @Override
    public boolean removeAccount(Context context, Account account) {
        Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
        if(currentAccount != null && currentAccount.getUserId() == account.getUserId()) {
            CorePlatform.getInstance().refreshAccount(context);
        }
        return AccountDBManager.getInstance(context).deleteAccount(account.getUserId());
    }

    /**
     * Continues a pending security verification held by LoginManager2 as AccountTemp; uid must
     * equal its user id or onFail(1, ...) is returned. uid is used only for that match, and the
     * SMS code goes to TortatixPassportAuthTasks.bindAccount.
     */
    @Override
    public void secureAuthCheckPhoneCaptcha(Context context, long uid, String smsCode, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }

        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        if (accountTemp == null || accountTemp.getUserId() != uid) {
            LogUtil.error(TAG, "secureAuthCheckPhoneCaptcha: accountTemp is null or userId not equal");
            if (responseCallback != null) {
                responseCallback.onFail(1, "无当前UId的安全认证流程");
            }
            return;
        }

        // Runs only when context is an Activity, as the task's constructor needs one; for any
        // other Context nothing is sent and responseCallback is not called.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            TortatixPassportAuthTasks task = new TortatixPassportAuthTasks(activity);
            task.setShowDialog(false);
            task.setCancelable(true);
            task.bindAccount(activity, smsCode, new ResponseListener<Object>() {
                @Override
                public void onFail(int code, String message) {
                    if (responseCallback != null) {
                        responseCallback.onFail(code, message);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (responseCallback != null) {
                        responseCallback.onSuccess(result);
                    }
                }
            });
        }
    }

    /**
     * Same AccountTemp check and failure code 1 as secureAuthCheckPhoneCaptcha. The Account passed
     * to onSuccess4 is discarded, cancellation maps to onFail(-1001, "user cancel"), and failures
     * pass their code and message through.
     */
    @Override
    public void secureAuthValidateFaceDetect(Context context, long uid, String challenge, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        if (accountTemp == null || accountTemp.getUserId() != uid) {
            LogUtil.error(TAG, "secureAuthCheckPhoneCaptcha: accountTemp is null or userId not equal");
            if (responseCallback != null) {
                responseCallback.onFail(1, "无当前UId的安全认证流程");
            }
            return;
        }

        FacialLoginTask task = new FacialLoginTask();
        task.setListener(new FacialLoginTask.FacialLoginListener() {
            @Override
            public void onSuccess4(Account account) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(null);
                }
            }

            @Override
            public void onCancel() {
                if (responseCallback != null) {
                    responseCallback.onFail(-1001, "user cancel");
                }
            }

            @Override
            public void onFailed(int code, String detailMsg) {
                if (responseCallback != null) {
                    responseCallback.onFail(code, detailMsg);
                }
            }
        });
        task.startFacialVerify(context, uid, challenge, false);
    }

    /**
     * Same flow as closeAuthorizationCode, with operateType "reset" in both the analytics event
     * and the getAuthCode call.
     */
    @Override
    public void resetAuthorizationCode(Context context, final EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        params.put("operateType", "reset");
        DfgaManager.getInstance().reportEvent2(context, "refreshLongTermCode", params);
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "operateSecurityLockAuthCode: not logged in");
            return;
        }

        ApiRequest<SecurityAuthCodeInfo> request = new ApiRequest.Builder<SecurityAuthCodeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<SecurityAuthCodeInfo>() {
                    @Override
                    public BaseResult2<SecurityAuthCodeInfo> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).getAuthCode(account, timestamp, "reset", null, null);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<SecurityAuthCodeInfo>() {
                    @Override
                    public void onFailure(BaseResult2<SecurityAuthCodeInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<SecurityAuthCodeInfo> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            SecurityAuthCodeInfo securityAuthCodeInfo = result.getResult();
                            if (securityAuthCodeInfo != null && securityAuthCodeInfo.getAuthorizationCode() != null) {
                                securityAuthCodeInfo.setAuthorizationCode(Base64Encoder.process(securityAuthCodeInfo.getAuthorizationCode(),
                                        CorePlatform.getInstance().getAppKey(context)));
                            }
                            responseCallback.onSuccess(securityAuthCodeInfo);
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<SecurityAuthCodeInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Like resetAuthorizationCode with operate type "modify", but lockType and subLockType are
     * also sent as decimal strings, so 3 and 1 become "3" and "1"; the values are not validated
     * here.
     */
    @Override
    public void modifyAuthorizationCodeWithLockType(Context context, int lockType, int subLockType,
                                                    final EvdavanResponseCallback<SecurityAuthCodeInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }

        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        params.put("operateType", "modify");
        DfgaManager.getInstance().reportEvent2(context, "refreshLongTermCode", params);
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "operateSecurityLockAuthCode: not logged in");
            return;
        }

        ApiRequest<SecurityAuthCodeInfo> request = new ApiRequest.Builder<SecurityAuthCodeInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<SecurityAuthCodeInfo>() {
                    @Override
                    public BaseResult2<SecurityAuthCodeInfo> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).getAuthCode(account, timestamp, "modify",
                                String.valueOf(lockType), String.valueOf(subLockType));
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<SecurityAuthCodeInfo>() {
                    @Override
                    public void onFailure(BaseResult2<SecurityAuthCodeInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<SecurityAuthCodeInfo> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            SecurityAuthCodeInfo securityAuthCodeInfo = result.getResult();
                            if (securityAuthCodeInfo != null && securityAuthCodeInfo.getAuthorizationCode() != null) {

                                securityAuthCodeInfo.setAuthorizationCode(Base64Encoder.process(securityAuthCodeInfo.getAuthorizationCode(),
                                        CorePlatform.getInstance().getAppKey(context)));
                            }
                            responseCallback.onSuccess(securityAuthCodeInfo);
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<SecurityAuthCodeInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Stores the timestamp, fetches lock info with getSecurityLock, and on success always reports
     * checkSafeLockState before notifying the caller.
     */
    @Override
    public void queryLocksInfo(Context context, final long timestamp, EvdavanResponseCallback<SecurityLockInfo> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        SdkConfig.getInstance().setConfigTimestamp(timestamp);
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "querySecurityLockInfo: not logged in");
            return;
        }

        ApiRequest<SecurityLockInfo> request = new ApiRequest.Builder<SecurityLockInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<SecurityLockInfo>() {
                    @Override
                    public BaseResult2<SecurityLockInfo> getResult() {
                        return new OpenApiDownloader(context).getSecurityLock(account, timestamp);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<SecurityLockInfo>() {
                    @Override
                    public void onSuccess(BaseResult2<SecurityLockInfo> result) {
                        super.onSuccess(result);
                        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
                        SecurityLockInfo securityLockInfo = result.getResult();
                        // lockState is added only when an authorization code is present; otherwise
                        // the event carries just the buildContextUidParams entries, and the info
                        // object, possibly null, goes to the caller as received.
                        if (securityLockInfo != null && securityLockInfo.getAuthorizationCode() != null) {
                            securityLockInfo.setAuthorizationCode(Base64Encoder.process(securityLockInfo.getAuthorizationCode(),
                                    CorePlatform.getInstance().getAppKey(context)));
                            params.put("lockState", String.valueOf(securityLockInfo.getLockSwitch()));
                        }

                        DfgaManager.getInstance().reportEvent2(context, "checkSafeLockState", params);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(securityLockInfo);
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<SecurityLockInfo> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<SecurityLockInfo> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Sends the role and server names held by KefuInfo for the current account through
     * reportRoleInfo and forwards the result unchanged.
     */
    @Override
    public void initLockOneKeyCode(Context context, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "querySecurityLockOneKeyCode: not logged in");
            return;
        }

        // Both names are read on the calling thread while the request is built, so the worker
        // sends the values seen at that moment.
        final String roleName = KefuInfo.getInstance().getRoleName();
        final String serverName = KefuInfo.getInstance().getServerName();
        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new OpenApiDownloader(context).reportRoleInfo(account, roleName, serverName);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<Void> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Sends state with the stored config timestamp via setLockSwitch.
     */
    @Override
    public void updateUserLockSwitch(Context context, final int state, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "operateSecurityLockUserLock: not logged in");
            return;
        }

        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).setLockSwitch(account, timestamp, state);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        // Only success reports setSafeLockState, carrying the requested state
                        // rather than anything read back from the server.
                        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
                        params.put("lockState", String.valueOf(state));
                        DfgaManager.getInstance().reportEvent2(context, "setSafeLockState", params);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<Void> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Sends lockType and subType with the stored config timestamp via setSubLockSwitch; no
     * analytics event is reported either way.
     */
    @Override
    public void updateUserSubLockType(Context context, final int lockType, final int subType, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "operateSecurityLockSubLock: not logged in");
            return;
        }

        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        long timestamp = SdkConfig.getInstance().getConfigTimestamp();
                        return new OpenApiDownloader(context).setSubLockSwitch(account, timestamp, lockType, subType);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public boolean shouldShowError(BaseResult2<Void> result) {
                        return false;
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Requires a current account but does not pass it on: bindContactInfo receives only type,
     * contactInfo and authCode with a false flag. Success is reported as onSuccess(null), and a
     * missing account as onFail(-1, "not logged in").
     */
    @Override
    public void addContactInfo(Context context, final String contactInfo, final String type, String authCode, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (null != account) {
            CellphoneAuthTasks.bindContactInfo(
                    context,
                    type,
                    contactInfo,
                    authCode,
                    false,
                    new CellphoneAuthTasks.ContactBindCallback() {
                        @Override
                        public void onFail(int code, String error) {
                            if (null != responseCallback) {
                                responseCallback.onFail(code, error);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (null != responseCallback) {
                                responseCallback.onSuccess(null);
                            }
                        }
                    });
        } else {
            LogUtil.error(TAG, "checkPhoneCaptcha: not logged in");
            if (null != responseCallback) {
                responseCallback.onFail(-1,
                        "not logged in");
            }
        }
    }

    /**
     * Passes the account's user id and token with the new phone to
     * CellphoneAuthTasks.checkPhoneCaptchaAndChangeBind, without an old phone; in that call
     * countryCode comes before authcode.
     */
    @Override
    public void checkPhoneCaptchaAndBind(Context context, String newPhone, String authcode, String countryCode, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            CellphoneAuthTasks.checkPhoneCaptchaAndChangeBind(context, account.getUserId(), account.getToken(), newPhone,
                    countryCode, authcode, true, new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (responseCallback != null) {
                                responseCallback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            if (responseCallback != null) {
                                responseCallback.onFail(code, message);
                            }
                        }
                    });
        } else {
            LogUtil.error(TAG, "checkPhoneCaptchaAndChangeBind: not logged in");
            if (responseCallback != null) {
                responseCallback.onFail(-1, "not logged in");
            }
        }
    }

    /**
     * Calls CellphoneAuthTasks.checkPhoneCaptchaAndBind with the account's user id, token, new
     * phone and country code, and also sends the account's current phone as the old phone.
     */
    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String newPhone, String authcode, String countryCode, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            String oldPhone = null;
            // An empty phone is sent as null, so an account whose phone is "" gives the task a
            // null old phone.
            if (!TextUtils.isEmpty(account.getPhone())) {
                oldPhone = account.getPhone();
            }
            CellphoneAuthTasks.checkPhoneCaptchaAndBind(context, account.getUserId(), account.getToken(), newPhone,
                    countryCode, oldPhone, authcode, true, new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (responseCallback != null) {
                                responseCallback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            if (responseCallback != null) {
                                responseCallback.onFail(code, message);
                            }
                        }
                    });
        } else {
            LogUtil.error(TAG, "checkPhoneCaptchaAndChangeBind: not logged in");
            if (responseCallback != null) {
                responseCallback.onFail(-1, "not logged in");
            }
        }
    }

    // ---------------------- 其他接口 -----------------------

    @Override
    public void offLineOneDevice(final Context context, final String gameId, final String deviceId, final EvdavanResponseCallback<Void> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }

        // The device-list and kick calls go through EvdavanApiClient rather than OpenApiDownloader.
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "offLineOneDevice: not logged in");
            return;
        }

        // Kicks deviceId out of gameId for the current account; the success payload is dropped and
        // onSuccess(null) is sent.
        ApiRequest<Void> request = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        return new EvdavanApiClient(context).kickDeviceInGame(account, deviceId, gameId);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (responseCallback != null) {
                            responseCallback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (responseCallback != null) {
                            responseCallback.onSuccess(null);
                        }
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    private boolean isHasBindCellphone(Account account) {
        return !StringUtils.isEmptyOrNull(account.getShowCellphone()) ||
                !StringUtils.isEmptyOrNull(account.getShowContactInfo());
    }

    /**
     * Needs no current account; the username goes to checkUserName and the result passes through
     * unchanged.
     */
    @Override
    public void checkUsername(Context context, String username, final EvdavanResponseCallback<Object> responseCallback) {
        if (!checkAppInfo(context)) {
            return;
        }
        CellphoneAuthTasks.checkUserName(context, username, true, new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (responseCallback != null) {
                    responseCallback.onFail(code, message);
                }
            }
        });
    }

    /**
     * Skips checkAppInfo and does nothing, without calling listener, when there is no current
     * account, avatar is null, or NetworkUtil2 reports no network.
     */
    @Override
    public void updateAvatarImg(Context context, String avatar, boolean isBase64Img, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null && avatar != null && NetworkUtil2.getInstance(context).isAvailable()) {
            AccountManagerTasks tasks = new AccountManagerTasks(context);
            tasks.updateHeadImage(account, avatar, isBase64Img, listener);
        }
    }

    /**
     * Same guards as updateAvatarImg except that nickname may be null; isBase64Img is forwarded to
     * updateNickname as given.
     */
    @Override
    public void updateNickName(Context context, String nickname, boolean isBase64Img, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account != null && NetworkUtil2.getInstance(context).isAvailable()) {
            AccountManagerTasks tasks = new AccountManagerTasks(context);
            tasks.updateNickname(account, nickname, isBase64Img, listener);
        }
    }

    /**
     * Returns the result of AccountManager.copyAccountForDisplay applied to CorePlatform's latest
     * account, without a checkAppInfo gate.
     */
    @Override
    public Account getLastLoginAccount(Context context) {
        return AccountManager.copyAccountForDisplay(CorePlatform.getInstance().getLatestAccount(context));
    }

    /**
     * Builds a new list by applying copyAccountForDisplay to each account from AccountDBManager,
     * keeping the database list's order; an empty history gives an empty list.
     */
    @Override
    public List<Account> getAccountHistory(Context context) {
        final List<Account> accounts = AccountDBManager.getInstance(context).getAccountList();
        final List<Account> newAccountList = new ArrayList<Account>();
        for (Account account : accounts) {
            newAccountList.add(AccountManager.copyAccountForDisplay(account));
        }
        return newAccountList;
    }

    /**
     * Delegates to AppConfigLoader.preload without checkAppInfo.
     */
    @Override
    public void updateConfigs(Context context) {
        AppConfigLoader.getInstance().preload(context);
    }

    /**
     * Lists the current account's online devices for gameId through EvdavanApiClient; the server's
     * list is forwarded as received, possibly null.
     */
    @Override
    public void getOnlineDevices(final Context context, final String gameId, final EvdavanResponseCallback<List<OnlineDevice>> callback) {
        if (!checkAppInfo(context)) {
            return;
        }
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "getOnlineDevices: not logged in");
            return;
        }

        ApiRequest<List<OnlineDevice>> request = new ApiRequest.Builder<List<OnlineDevice>>()
                .withWorker(new RequestDispatcher.ResultSupplier<List<OnlineDevice>>() {
                    @Override
                    public BaseResult2<List<OnlineDevice>> getResult() {
                        return new EvdavanApiClient(context).fetchOnlineDevices(account, gameId);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<List<OnlineDevice>>() {
                    @Override
                    public void onFailure(BaseResult2<List<OnlineDevice>> result) {
                        super.onFailure(result);
                        if (callback != null) {
                            callback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<List<OnlineDevice>> result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            callback.onSuccess(result.getResult());
                        }
                    }
                })
                .build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * After the session check, forwards to LoginHandlerRegistry.sendCaptcha; its outcome goes to
     * onSendCaptchaStateListener.
     */
    @Override
    public void sendAuthCode(Context context, String accountName, String captchaKey, CaptchaType captchaType, OnSendCaptchaStateListener onSendCaptchaStateListener) {
        if (!checkAppInfo(context)) {
            return;
        }
        LoginHandlerRegistry.getInstance().sendCaptcha(context, accountName, captchaKey, captchaType, onSendCaptchaStateListener);
    }

    /**
     * Fetches fresh account data with the current user id and token. On success the callback
     * receives copyAccountForDisplay of Account.newAccount built from the fetched data; the
     * listener's parameter named account shadows the outer local, so the debug log prints the
     * fetched account.
     */
    @Override
    public void getUserInfo(Context context, final EvdavanResponseCallback<Account> callback) {
        if (!checkAppInfo(context)) {
            return;
        }
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            LogUtil.error(TAG, "getUserInfo: not logged in");
            return;
        }

        AccountInfoTask.fetchAccountInfo(context, account.getUserId(), account.getToken(), new ResponseListener<Account>() {
            @Override
            public void onSuccess(Account account) {
                if (callback != null) {
                    callback.onSuccess(AccountManager.copyAccountForDisplay(Account.newAccount(account)));
                }
                LogUtil.debug(TAG, "getUserInfo: " + account);
            }

            @Override
            public void onFail(int errorCode, String error) {
                if (callback != null) {
                    callback.onFail(errorCode, error);
                }
                LogUtil.error(TAG, "getUserInfo: " + error);
            }
        });
    }

    /**
     * Stored on the CorePlatform singleton, so it is shared across instances of this class; login
     * installs the action's listener through this method too.
     */
    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
        CorePlatform.getInstance().setOnLiteLoginStateListener(listener);
    }

    /**
     * 检测应用的appInfo是否被注册，未注册返回false
     */
    private boolean checkAppInfo(Context context) {
        // Gate used by the login, lock, freeze, captcha and device entry points: ensureSession
        // decides, and on false a long toast from the lib_init_app_error string resource is shown
        // and the caller returns without notifying its callback.
        if (!CorePlatform.getInstance().ensureSession(context)) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_init_app_error"));
            return false;
        }
        return true;
    }

}
