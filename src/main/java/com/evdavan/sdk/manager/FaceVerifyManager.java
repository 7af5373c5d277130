/*
 * Runs the face-verification SDK and reports each outcome to a FaceVerifyCallback and to analytics
 * events. startFaceVerify first checks that the SDK class is present. It then reports a begin
 * event, packs the FacialInitInfo fields into the SDK's InputData inside a Bundle, and calls
 * initAdvSdk with a FaceLoginListener. When login succeeds, that listener starts verification with
 * a FaceResultListener, which reaches the original context, report map and callback through its
 * loginListener reference. One HashMap is shared by the begin, login and result events, and
 * failure paths add a "msg" code to it before reporting.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.os.Bundle;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.util.HashMap;

/**
 * 腾讯人脸核身 SDK 调用入口，结果通过 FaceVerifyCallback 回传。
 */
public class FaceVerifyManager {
    /**
     * Tag shared by the log lines of startFaceVerify and both nested listeners.
     */
    private static final String TAG = "WbCloudFaceVerify";

    // 失败码
    private static final String LOGIN_FAILED_CODE = "-1000";
    /**
     * Codes made up locally when the SDK hands back no error object or no result object. They go
     * to onError and are also stored as "msg" in the report map.
     */
    private static final String EMPTY_ERROR_CODE = "-1001";
    private static final String EMPTY_RESULT_CODE = "-1002";

    /**
     * 判断腾讯人脸 SDK 是否存在
     */
    public static boolean isSdkPresent() {
        // Looks up the SDK entry class by name, so the check does not itself link against SDK
        // classes. A ClassNotFoundException maps to false.
        try {
            Class.forName("com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Every call into this interface in this file is guarded by a null check, so callers may pass
     * a null callback and simply get no notification.
     */
    public interface FaceVerifyCallback {
        void onSuccess();

        void onError(String code, String msg);

        void onCancel();
    }

    /**
     * info must be non-null because its fields are read directly when InputData is built. The work
     * runs asynchronously through the two listeners; this method returns right after initAdvSdk.
     */
    public static void startFaceVerify(Context context, FacialInitInfo info, FaceVerifyCallback callback) {
        if (!isSdkPresent()) {
            LogUtil.warn(TAG, "tencent face SDK not found, skip openCloudFaceService");
            if (callback != null) {
                // String.valueOf(-999) gives the code "-999". No analytics event is sent on this
                // path, because the report map is only built below.
                callback.onError(String.valueOf(-999),
                        ResourceUtil.getString(context, "lib_tips_fas_unavailable"));
            }
            return;
        }

        // 上报开始事件
        HashMap<String, String> map = ReportParams.buildContextUidParams(context);
        // This same map instance is handed to FaceLoginListener, so the uid params collected here
        // travel with every later init and callback event, plus any "msg" entry added on failure.
        DfgaManager.getInstance().reportEvent2(context, "initTencentFaceSDKBegin", map);

        Bundle bundle = new Bundle();
        // Arguments are positional, in the SDK constructor's order. The mode is fixed to
        // FaceVerifyStatus.Mode.GRADE, and the licence comes from info.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                info.faceId,
                info.orderNo,
                info.wbAppId,
                "1.0.0",
                info.nonce,
                info.uid,
                info.sign,
                FaceVerifyStatus.Mode.GRADE,
                info.licence
        );
        LogUtil.debug(TAG, "openCloudFaceService： " + inputData);

        // These Bundle keys are what initAdvSdk reads. The dialog texts come from string
        // resources, and SDK logging follows LogUtil's debug switch.
        bundle.putSerializable("inputData", inputData);
        bundle.putString("dialogTitle", ResourceUtil.getString(context, "lib_wbcloud_dialog_tips_title"));
        bundle.putString("dialogText", ResourceUtil.getString(context, "lib_wbcloud_dialog_tips_text"));
        bundle.putBoolean("isEnableLog", LogUtil.getDebugEnabled());

        LogUtil.debug(TAG, "WbCloudFaceVerifySdk initSdk");

        // The login outcome arrives later through FaceLoginListener; nothing in this method waits
        // for it.
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(context, bundle, new FaceLoginListener(context, map, callback));
    }

    /**
     * Carries the context, report map and callback from startFaceVerify. Its nested
     * FaceResultListener reuses them through a back reference instead of copying them.
     */
    static class FaceLoginListener implements WbCloudFaceVerifyLoginListener {
        final Context context;
        final HashMap map;
        final FaceVerifyCallback callback;

        FaceLoginListener(Context context, HashMap map, FaceVerifyCallback callback) {
            this.context = context;
            this.map = map;
            this.callback = callback;
        }

        @Override
        public void onLoginFailed(WbFaceError error) {
            LogUtil.info(TAG, "onLoginFailed!");
            // With an SDK error, its code and desc are forwarded. Without one, LOGIN_FAILED_CODE
            // "-1000" is used. Either way "msg" is set before the fail event is reported.
            if (error != null) {
                LogUtil.debug(TAG, "登录失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                if (callback != null) {
                    callback.onError(error.getCode(), error.getDesc());
                }
                map.put("msg", error.getCode());
            } else {
                if (callback != null) {
                    callback.onError(LOGIN_FAILED_CODE, "刷脸失败，登录失败");
                }
                map.put("msg", LOGIN_FAILED_CODE);
            }
            DfgaManager.getInstance().reportEvent2(context, "initTencentFaceSDKFail", map);
        }

        @Override
        public void onLoginSuccess() {
            DfgaManager.getInstance().reportEvent2(context, "initTencentFaceSDKSuccess", map);
            LogUtil.info(TAG, "onLoginSuccess");
            // Verification starts only after login succeeds. Passing this lets the result listener
            // report with the same map and callback.
            WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, new FaceResultListener(this));
        }

        /**
         * Static nested class, so its only link to the session state is the loginListener field.
         */
        static class FaceResultListener implements WbCloudFaceVerifyResultListener {
            final FaceLoginListener loginListener;

            FaceResultListener(FaceLoginListener loginListener) {
                this.loginListener = loginListener;
            }

            @Override
            public void onFinish(WbFaceVerifyResult result) {
                // Outcomes map as follows: null result gives "-1002", success gives onSuccess, a
                // null error gives "-1001", code "41000" gives onCancel, and any other code gives
                // onError with the SDK's code and desc.
                if (result != null) {
                    if (result.isSuccess()) {
                        DfgaManager.getInstance().reportEvent2(loginListener.context, "callBackTencentFaceSDKSuccess", loginListener.map);
                        if (loginListener.callback != null) {
                            loginListener.callback.onSuccess();
                        }
                        LogUtil.debug(TAG, "刷脸成功! liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                    } else {
                        WbFaceError error = result.getError();
                        if (error != null) {
                            LogUtil.debug(TAG, "刷脸失败！domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                            // This only adds extra liveRate and similarity logging for this error
                            // domain; the callback routing below is unaffected.
                            if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                LogUtil.debug(TAG, "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                            }
                            // Code "41000" is routed to onCancel and a cancel event. The report
                            // map gets no "msg" entry on this path.
                            if (error.getCode().equals("41000")) {
                                if (loginListener.callback != null) {
                                    loginListener.callback.onCancel();
                                }
                                DfgaManager.getInstance().reportEvent2(loginListener.context, "callBackTencentFaceSDKCancel", loginListener.map);
                                LogUtil.debug(TAG, "用户取消刷脸！");
                            } else {
                                if (loginListener.callback != null) {
                                    loginListener.callback.onError(error.getCode(), error.getDesc());
                                }
                                loginListener.map.put("msg", error.getCode());
                                DfgaManager.getInstance().reportEvent2(loginListener.context, "callBackTencentFaceSDKFail", loginListener.map);
                            }
                        } else {
                            if (loginListener.callback != null) {
                                loginListener.callback.onError(EMPTY_ERROR_CODE, "刷脸失败，错误为空");
                            }
                            LogUtil.error(TAG, "sdk返回error为空！");
                            loginListener.map.put("msg", EMPTY_ERROR_CODE);
                            DfgaManager.getInstance().reportEvent2(loginListener.context, "callBackTencentFaceSDKFail", loginListener.map);
                        }
                    }
                } else {
                    if (loginListener.callback != null) {
                        loginListener.callback.onError(EMPTY_RESULT_CODE, "刷脸失败，结果为空");
                    }
                    loginListener.map.put("msg", EMPTY_RESULT_CODE);
                    DfgaManager.getInstance().reportEvent2(loginListener.context, "callBackTencentFaceSDKFail", loginListener.map);
                    LogUtil.error(TAG, "sdk返回结果为空！");
                }
                // Runs after every branch of onFinish above, so the SDK instance is released after
                // success, cancel and each failure kind alike.
                WbCloudFaceVerifySdk.getInstance().release();
            }
        }
    }
}
