/*
 * A single shared instance runs a user's phone or identity authentication and reports each step to
 * DfgaManager. startAuthFlow uses the cached config from SdkConfig, or fetches and caches it
 * first, then copies the phone methods into authQueue and dispatches by AuthType. Phone methods
 * are polled one at a time in authFromQueue. A method that cannot run calls authFromQueue again
 * with its error, so the queue acts as the cursor and the last error reaches the listener once the
 * queue runs out. Identity auth runs identityAuthList[authIndex] and moves the index forward with
 * wrap-around, so repeated calls rotate through the list. authQueue, identityAuthList and
 * authIndex live on the one instance, so every flow shares them.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanPlatform.OnAuthListener;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.OneKeyConfig;
import com.evdavan.sdk.bean.UserAuthResponse;
import com.evdavan.sdk.bean.UserAuthResponse.AuthCode;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.auth.AuthRequests;
import com.evdavan.sdk.ui.auth.SmsVoiceAuthFragment;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UserAuthManager {

    /**
     * volatile lets double-checked locking in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UserAuthManager instance;

    /**
     * 无配置数据
     */
    public static final int ERROR_CONFIG_NULL = -1;

    /**
     * 没有配置一键登录参数
     */
    public static final int ERROR_PARAMS_NOT_CONFIGURED = -2;

    /**
     * 当前设备没有SIM卡
     */
    private static final int ERROR_NO_SIM = 8001;
    public static final int ERROR_FACE_VERIFY_FAILED = -8101;
    /**
     * 账号没有实名
     */
    private static final int ERROR_NOT_REAL_NAME = 9001;
    /**
     * 账号没有绑定手机
     */
    private static final int ERROR_NO_PHONE_BOUND = 9002;
    private static final String TAG = "UserAuthManager";

    /**
     * 存放手机认证方式
     */
    private Queue<UserAuthResponse.AuthCode> authQueue;
    /**
     * 存放身份认证
     */
    private List<AuthCode> identityAuthList;
    /**
     * 依次进行身份认证
     */
    private int authIndex = 0;

    /**
     * Holds the wrapper that startQrCodeAuth installs. The screen it starts receives only a Bundle
     * with qr_value, so this getter is the way back to the caller's listener.
     */
    private EvdavanPlatform.OnAuthListener authListener;

    private UserAuthManager() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check inside the
     * lock stops two threads from each creating one.
     */
    public static UserAuthManager getInstance() {
        if (instance == null) {
            synchronized (UserAuthManager.class) {
                if (instance == null) {
                    instance = new UserAuthManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始认证
     * @param context
     * @param authType
     * @param listener
     */
    public void startAuth(Context context, AuthType authType, OnAuthListener listener) {
        // A null qrValue means no scanned value is sent with the later requests.
        startAuthFlow(context, authType, null, listener);
    }

    /**
     * 开始认证，没有认证配置时先获取配置
     * @param context
     * @param authType
     * @param qrValue 如果扫码认证，这里qr_value必须传递
     * @param listener
     */
    public void startAuthFlow(Context context, AuthType authType, String qrValue,
                              OnAuthListener listener) {
        // A non-null config skips the network fetch and goes straight to the else branch.
        UserAuthResponse userAuthResponse = SdkConfig.getInstance().getAppConfig();
        if (userAuthResponse == null) {
            // The account is read once here, and the same account tags the begin, success and
            // failure events.
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
            DfgaManager.getInstance().reportEvent2(context, "getAuthConfigBegin", params);
            AuthRequests.getUserInfo(context, new ResponseListener<UserAuthResponse>() {

                @Override
                public void onSuccess(UserAuthResponse response) {
                    if (response != null) {
                        HashMap<String, String> params = ReportParams.buildAccountUidParams(
                                account
                        );
                        DfgaManager.getInstance().reportEvent2(context, "getAuthConfigSuccess",
                                                               params);
                        // Caching the response means later calls to startAuthFlow take the cached
                        // branch.
                        SdkConfig.getInstance().setAppConfig(response);
                        List<AuthCode> queueTypes = response.userAuthTypes.mobile;
                        if (queueTypes != null) {
                            // A fresh LinkedList is made so that polling during authentication
                            // does not remove entries from the cached config's list. If the mobile
                            // list is null, authQueue keeps whatever it held before.
                            authQueue = new LinkedList<>(queueTypes);
                        }
                        identityAuthList = response.userAuthTypes.identity;

                        authByType(context, qrValue, authType, listener);
                    }
                    else {
                        HashMap<String, String> params = ReportParams.buildAccountUidParams(
                                account
                        );
                        params.put("error", "auth init Config is null");
                        DfgaManager.getInstance().reportEvent2(context, "getAuthConfigFail", params);
                        if (listener != null) {
                            listener.onAuthFail(
                                    authType, ERROR_CONFIG_NULL, "auth init Config is null"
                            );
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
                    params.put("error", errorMessage);
                    DfgaManager.getInstance().reportEvent2(context, "getAuthConfigFail", params);
                    if (listener != null) {
                        listener.onAuthFail(authType, errorCode, errorMessage);
                    }
                }

            });
        }
        else {
            // The queue is rebuilt from the cached config on each call, so a new flow starts again
            // from the first phone method.
            List<UserAuthResponse.AuthCode> queueTypes = userAuthResponse.userAuthTypes.mobile;
            if (queueTypes != null) {
                authQueue = new LinkedList<>(queueTypes);
            }

            authByType(context, qrValue, authType, listener);
        }
    }

    /** 进行身份认证 */
    public void startIdentityAuth(Context context, String qrValue, OnAuthListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // The FacialInitInfo returned here is passed directly into the face-verify flow below. A
        // failed request is reported to the listener as an IDENTITY failure.
        AuthRequests.getAuthStatus(
                context, account, new ResponseListener<FacialInitInfo>() {

                    @Override
                    public void onSuccess(FacialInitInfo response) {
                        showTencentFaceVerify(context, response, qrValue, listener);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onAuthFail(
                                    AuthType.IDENTITY, errorCode, errorMessage
                            );
                        }
                    }

                }
        );
    }

    /**
     * 按认证类型进行认证
     *
     * @param context
     * @param authType
     * @param listener
     */
    private void authByType(Context context, String qrValue, AuthType authType,
                            EvdavanPlatform.OnAuthListener listener) {
        // Only MOBILE and IDENTITY are handled. Any other AuthType value returns without calling
        // the listener.
        switch (authType) {
            case MOBILE:
                authByMobile(context, qrValue, listener);
                break;
            case IDENTITY:
                authIdentityFromList(context, qrValue, listener);
                break;
        }
    }

    /**
     * Adds the head of the phone queue as "type" when there is one. peek() reads it without
     * removing it, so the queue is left whole.
     */
    private void putQueueHeadType(HashMap<String, String> params) {
        AuthCode head = authQueue != null ? authQueue.peek() : null;
        if (head != null) {
            params.put("type", String.valueOf(head.code));
        }
    }

    /**
     * 手机认证，账号须已绑定手机
     *
     * @param context
     * @param listener
     */
    private void authByMobile(Context context, String qrValue, OnAuthListener listener) {
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        // The phone check comes before any queue entry is taken. An account with no phone fails
        // with ERROR_NO_PHONE_BOUND and leaves the queue untouched.
        if (TextUtils.isEmpty(account.getPhone())) {
            HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
            // The reported type is the head of the queue, if there is one.
            putQueueHeadType(params);
            params.put("error", "未绑定手机");
            DfgaManager.getInstance().reportEvent2(context, "mobileAuthFail", params);
            if (listener != null) {
                listener.onAuthFail(AuthType.MOBILE, ERROR_NO_PHONE_BOUND, "未绑定手机");
            }
        }
        else if (authQueue.size() > 0) {
            authFromQueue(context, qrValue, authQueue, listener, 0, null);
        }
    }

    /**
     * 设置认证回调
     *
     * @param listener
     */
    public void setAuthListener(EvdavanPlatform.OnAuthListener listener) {
        authListener = listener;
    }

    public EvdavanPlatform.OnAuthListener getAuthListener() {
        return authListener;
    }

    /**
     * 依次进行手机认证
     *
     * @param context
     * @param queue
     * @param listener
     * @param errorCode
     * @param errorMessage
     */
    final void authFromQueue(Context context, String qrValue,
                             Queue<UserAuthResponse.AuthCode> queue,
                             EvdavanPlatform.OnAuthListener listener, int errorCode,
                             String errorMessage) {
        // poll removes the head, so each method is tried at most once per queue. Each retry
        // through the recursion moves one entry further along.
        AuthCode code = queue.poll();
        if (code != null) {
            switch (code.code) {
                case 101:
                case 103: {
                    // Codes 101 and 103 both need the server one-key config. Without it the method
                    // is skipped, and the earlier error code and message are carried forward
                    // unchanged.
                    OneKeyConfig oneKeySmsLoginInfo = SdkConfig.getInstance().getServerConfig(
                            context
                    );
                    LogUtil.info(TAG, "authMobile: oneKeySmsLoginInfo = " + oneKeySmsLoginInfo);
                    if (oneKeySmsLoginInfo != null) {
                        checkMobileAuthReady(context, code.code, qrValue, queue, listener);
                    }
                    else {
                        authFromQueue(context, qrValue, queue, listener, errorCode, errorMessage);
                    }
                    break;
                }
                // Code 102 opens the SMS/voice screen. The chain stops here, and that screen's
                // result comes back through the listener that startQrCodeAuth installs.
                case 102: {
                    startQrCodeAuth(context, qrValue, queue, listener);
                    break;
                }
                // An unknown code is logged and the chain ends there. No further method is tried
                // and the listener is not called.
                default:
                    LogUtil.warn(TAG, "authPhone: unknown auth type: " + code.code);
                    break;
            }
        }
        else if (listener != null) {
            // A null message becomes an empty string before it reaches the listener.
            if (errorMessage == null) {
                errorMessage = "";
            }
            listener.onAuthFail(AuthType.MOBILE, errorCode, errorMessage);
        }
    }

    /**
     * Checks that a SIM is present and that the app id for the given method is configured. Each
     * failed check sends its own error to authFromQueue, which tries the next method. For example,
     * with no SIM and a queue of [103, 102], 103 fails with ERROR_NO_SIM and 102 then opens the
     * SMS screen. With a queue of just [103], the listener gets 8001 and the no-SIM message.
     */
    private void checkMobileAuthReady(Context context, int authType, String qrValue,
                                      Queue<UserAuthResponse.AuthCode> queue,
                                      OnAuthListener listener) {
        // authFromQueue has already checked that this config is non-null before calling here.
        OneKeyConfig oneKeySmsLoginInfo = SdkConfig.getInstance().getServerConfig(
                context
        );
        int operatorType = DeviceUtil.getSimOperatorType(context);
        // An operator type of -1 from DeviceUtil is treated as "no SIM".
        if (operatorType == -1) {
            authFromQueue(context, qrValue, queue, listener, ERROR_NO_SIM, "当前设备未插SIM卡");
            return;
        }
        /** 验证第三方所使用的api参数 */
        if (authType == 103) {
            if (TextUtils.isEmpty(oneKeySmsLoginInfo.getYmOneKeyAppId())) {
                authFromQueue(context, qrValue, queue, listener, ERROR_PARAMS_NOT_CONFIGURED,
                              "一键认证参数未配置");
                return;
            }
        }
        else {
            if (TextUtils.isEmpty(oneKeySmsLoginInfo.getOneKeyAppId())) {
                authFromQueue(context, qrValue, queue, listener, ERROR_PARAMS_NOT_CONFIGURED,
                              "一键认证参数未配置");
                return;
            }
        }
        // The mobileAuthBegin event is sent only after every check has passed.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
        params.put("type", String.valueOf(authType));
        DfgaManager.getInstance().reportEvent2(context, "mobileAuthBegin", params);
    }

    /**
     * First installs a wrapper as authListener. On success the wrapper adds a mobileAuthSuccess
     * event with type 102 before forwarding; cancel and failure are forwarded unchanged. Then it
     * reports the begin event and starts ActivityAuthCode hosting SmsVoiceAuthFragment, with
     * qrValue under "qr_value". The wrapper is set before the screen starts, so it is already in
     * place when the screen opens.
     */
    public void startQrCodeAuth(Context context, String qrValue,
                                Queue<UserAuthResponse.AuthCode> queue,
                                OnAuthListener listener) {

        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        setAuthListener(new OnAuthListener() {
            @Override
            public void onAuthSuccess(AuthType type) {
                HashMap<String, String> params = ReportParams.buildAccountUidParams(
                        account);
                params.put("type", String.valueOf(102));
                DfgaManager.getInstance().reportEvent2(context, "mobileAuthSuccess",
                                                       params);
                if (listener != null) {
                    listener.onAuthSuccess(type);
                }
            }

            @Override
            public void onAuthCancel(AuthType type) {
                if (listener != null) {
                    listener.onAuthCancel(type);
                }
            }

            @Override
            public void onAuthFail(AuthType type, int errorCode,
                                   String errorMessage) {
                if (listener != null) {
                    listener.onAuthFail(type, errorCode, errorMessage);
                }
            }
        });

        HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
        params.put("type", String.valueOf(102));
        DfgaManager.getInstance().reportEvent2(context, "mobileAuthBegin", params);
        Bundle bundle = new Bundle();
        bundle.putString("qr_value", qrValue);
        ActivityAuthCode.start(context, SmsVoiceAuthFragment.class, bundle);
    }

    /**
     * 从身份认证列表中认证
     *
     * @param context
     * @param listener
     */
    private void authIdentityFromList(Context context, String qrValue, OnAuthListener listener) {
        // Identity auth needs a real name. A missing identification object, or an empty or null
        // real name, fails with ERROR_NOT_REAL_NAME before any list entry is used.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account.getIdentification() == null ||
            StringUtils.isEmptyOrNull(account.getIdentification().getRealName())) {
            HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
            // The type reported here comes from the phone queue, and is left out when that queue
            // is missing or empty.
            putQueueHeadType(params);
            params.put("error", "未实名认证");
            DfgaManager.getInstance().reportEvent2(context, "mobileAuthFail", params);
            if (listener != null) {
                listener.onAuthFail(AuthType.IDENTITY, ERROR_NOT_REAL_NAME, "未实名认证");
            }
            return;
        }
        // A null or empty identity list ends here without any listener callback.
        if (identityAuthList != null && identityAuthList.size() > 0) {
            // authIndex must be below the list size. advanceAuthIndex keeps it in range for the
            // list that was current when it last ran.
            AuthCode code = identityAuthList.get(authIndex);
            authIdentityItem(context, qrValue, code, listener);
        }
    }

    /**
     * 身份认证
     *
     * @param context
     * @param code
     * @param listener
     */
    private void authIdentityItem(Context context, String qrValue, final AuthCode code,
                                  final OnAuthListener listener) {
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);

        // Wraps the caller's listener. Success and failure add identity events tagged with this
        // entry's code before forwarding, and cancel is forwarded as is.
        OnAuthListener authListener = new OnAuthListener() {
            @Override
            public void onAuthFail(AuthType authType, int errorCode,
                                   String errorMessage) {
                HashMap<String, String> params = ReportParams.buildAccountUidParams(
                        account);
                params.put("type", String.valueOf(code.code));
                params.put("error", errorMessage);
                DfgaManager.getInstance().reportEvent2(context, "identityAuthFail", params);
                if (listener != null) {
                    listener.onAuthFail(authType, errorCode, errorMessage);
                }

            }

            @Override
            public void onAuthCancel(AuthType authType) {
                if (listener != null) {
                    listener.onAuthCancel(authType);
                }
            }

            @Override
            public void onAuthSuccess(AuthType authType) {
                HashMap<String, String> params = ReportParams.buildAccountUidParams(
                        account);
                params.put("type", String.valueOf(code.code));
                DfgaManager.getInstance().reportEvent2(context, "identityAuthSuccess", params);
                if (listener != null) {
                    listener.onAuthSuccess(authType);
                }
            }
        };

        HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
        params.put("type", String.valueOf(code.code));
        DfgaManager.getInstance().reportEvent2(context, "identityAuthBegin", params);
        // The index moves forward as soon as a method starts, not when its result arrives. The
        // next call therefore uses the next entry whether this one succeeded, failed or was
        // cancelled.
        switch (code.code) {
            case 201: {
                startFaceAuth(context, qrValue, authListener);
                advanceAuthIndex();
                break;
            }
            case 202: {
                startIdentityAuth(context, qrValue, authListener);
                advanceAuthIndex();
                break;
            }
            // For an unknown code the begin event has already been sent, but the index stays where
            // it is and the listener is never called.
            default:
                LogUtil.warn(TAG, "authIdentity: unknown auth type: " + code.code);
                break;
        }
    }

    /**
     * Moves authIndex to the next entry, wrapping back to 0 after the last one. With a size of 2,
     * the index goes 0 to 1, then 1+1=2 is not below 2, so it resets to 0. With a size of 1 it
     * stays at 0, and with a null list it is left unchanged.
     */
    private void advanceAuthIndex() {
        if (identityAuthList != null) {
            if (identityAuthList.size() > authIndex + 1) {
                authIndex += 1;
            } else {
                authIndex = 0;
            }
        }
    }

    /**
     * 进行人脸认证
     *
     * @param context
     * @param listener
     */
    public void startFaceAuth(final Context context, final String qrValue,
                              final OnAuthListener listener) {
        // Fetches a FacialTicketResponse for the account. On success the ticket is passed to
        // startFaceVerify; on failure the listener gets an IDENTITY failure.
        final Account account = CorePlatform.getInstance().getCurrentAccount(context);
        AuthRequests.getAccountDetail(
                context, account, new ResponseListener<FacialTicketResponse>() {

                    @Override
                    public void onSuccess(FacialTicketResponse response) {
                        startFaceVerify(context, qrValue, response, account, listener);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onAuthFail(AuthType.IDENTITY, errorCode, errorMessage);
                        }
                    }

                }
        );
    }

    private void startFaceVerify(final Context context, final String qrValue,
                                 final FacialTicketResponse response,
                                 final Account account, final OnAuthListener listener) {
        // Identity success is reported only after the captured image is uploaded. A detection
        // failure is reported as a failure, onFinish is reported as a cancel, and onStart does
        // nothing.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(String name, byte[] contents) {
                // Detection is stopped before the upload starts. The captured name and bytes are
                // then sent together with the facial ticket.
                FasVerifyManager.getInstance().stopDetect();
                AuthRequests.uploadAvatar(
                        context, account, qrValue, response.facialTicket, name, contents,
                        new ResponseListener<Void>() {

                            @Override
                            public void onSuccess(Void response) {
                                if (listener != null) {
                                    listener.onAuthSuccess(AuthType.IDENTITY);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {
                                if (listener != null) {
                                    listener.onAuthFail(
                                            AuthType.IDENTITY, errorCode, errorMessage
                                    );
                                }
                            }

                        }
                );
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onAuthFail(AuthType.IDENTITY, errorCode, errorMessage);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onAuthCancel(AuthType.IDENTITY);
                }
            }

            @Override
            public void onStart() {

            }
        };

        // Shows a terms dialog and then detection, using the response's facial ticket. All results
        // come back through requestCallback.
        FasVerifyManager.getInstance().showTermsDialogWithDetect(
                context,
                "https://contract.example/facial/facecontract.html",
                response.facialTicket, false, requestCallback
        );
    }

    /**
     * Runs face verification with the given FacialInitInfo. When verification succeeds, the result
     * is submitted with AuthRequests.submitAuthInfo, and only that request's outcome decides
     * success or failure for the listener. Cancel is forwarded as an IDENTITY cancel.
     */
    public void showTencentFaceVerify(final Context context, final FacialInitInfo info,
                                      final String qrValue, final OnAuthListener listener) {
        FaceVerifyManager
                .FaceVerifyCallback faceVerifyCallback = new FaceVerifyManager
                .FaceVerifyCallback() {
            @Override
            public void onSuccess() {
                Account account = CorePlatform.getInstance().getCurrentAccount(context);
                AuthRequests.submitAuthInfo(
                        context, account, info, qrValue, new ResponseListener<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                if (listener != null) {
                                    listener.onAuthSuccess(AuthType.IDENTITY);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {
                                if (listener != null) {
                                    listener.onAuthFail(
                                            AuthType.IDENTITY, errorCode, errorMessage
                                    );
                                }
                            }

                        }
                );
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onAuthCancel(AuthType.IDENTITY);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // The error code arrives as a String. A value that does not parse, such as "abc",
                // is logged and reported as -1, while "42" is passed on as 42.
                int errCode = -1;
                try {
                    errCode = Integer.parseInt(errorCode);
                } catch (NumberFormatException e) {
                    LogUtil.warnWithThrowable(TAG, "showTencentFaceVerify: parse error code", e);
                }
                if (listener != null) {
                    listener.onAuthFail(AuthType.IDENTITY, errCode, errorMsg);
                }
            }

        };
        FaceVerifyManager.startFaceVerify(
                context, info, faceVerifyCallback
        );
    }

}
