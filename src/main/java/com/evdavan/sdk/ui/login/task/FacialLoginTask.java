/*
 * Drives a face-verification login in four chained asynchronous steps: fetch a facial ticket, show
 * the terms dialog and run detection, upload the face result with the ticket, then store the
 * returned account. Each step starts the next only from its success callback, and failures or
 * cancels go to the single FacialLoginListener. The listener must be set before startFacialVerify
 * to hear any outcome. On success, local account state is updated before onSuccess4 is called.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.FasVerifyManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.manager.RequestCallback;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.TimeFormatter;

import java.util.HashMap;

public class FacialLoginTask {

    private static final String TAG = "FasVerifyLoginTask";

    /**
     * Read at callback time, so replacing it mid-flow redirects any later events.
     */
    private FacialLoginListener listener;

    public void setListener(FacialLoginListener listener) {
        this.listener = listener;
    }

    /**
     * 1 fetch facial info
     */
    public void startFacialVerify(final Context context, final long userId, final String token, final boolean retry) {
        // The retry flag is not used in this step; it is only carried through to detection.
        FacialTasks.fetchFacialInfo(context, userId, token, new ResponseListener<FacialTicketInfo>() {
            @Override
            public void onSuccess(FacialTicketInfo data) {
                // The ticket is passed unchanged through detection to the upload in step 3.
                startFacialFlow(context, userId, token, data.getFacialTicket(), retry);
            }

            @Override
            public void onFail(int code, String msg) {
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 2 start face detect
     */
    protected void startFacialFlow(final Context context, final long userId, final String token, final String ticket, final boolean retry) {
        // onStart is only logged as a retry, and onFinish is treated as a user cancel and
        // forwarded to onCancel.
        FasVerifyManager.getInstance().showTermsDialogWithDetect(context, "https://static.sdk.example/facial/facecontract.html", ticket, retry,
                new RequestCallback() {
                    @Override
                    public void onStart() {
                        LogUtil.warn(TAG, "onNeedFacial:onRetry");
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.warn(TAG, "onNeedFacial:onUserCancel");
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.error(TAG, "onNeedFacial:onFail: code is " + code + " message is " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String faceResult, byte[] data) {
                        LogUtil.info(TAG, "onNeedFacial:onSuccess: " + faceResult);
                        // Detection is stopped before the upload so it does not keep running while
                        // verification is pending.
                        FasVerifyManager.getInstance().stopDetect();
                        uploadFacialInfo(context, userId, token, ticket, faceResult, data);
                    }
                });
    }

    /**
     * 3 verify facial info
     */
    private void uploadFacialInfo(final Context context, final long userId, final String token, String ticket, String faceResult, byte[] data) {
        // The raw bytes from detection are uploaded together with the text result, the ticket and
        // the fixed label "avatar".
        FacialTasks.verifyFacialInfo(context, userId, token, ticket, faceResult, "avatar", data, new ResponseListener<Account>() {
            @Override
            public void onSuccess(Account data) {
                LogUtil.info(TAG, "checkFacialInfo:onSuccess: ");
                // 报点，人脸验证成功
                DfgaManager.getInstance().reportEvent2(context, "evdavanFaceSDKSuccess", ReportParams.buildContextUidParams(context));
                // A success with a null account still sends the success event but calls neither
                // onLoginSuccess nor the listener.
                if (data != null) {
                    onLoginSuccess(context, data);
                    // callback1.Login success
                    if (listener != null) {
                        listener.onSuccess4(data);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtil.warn(TAG, "checkFacialInfo:onFail: ");
                // 验证失败
                HashMap<String, String> map = ReportParams.buildLongUidParams(userId);
                map.put("msg", msg);
                DfgaManager.getInstance().reportEvent2(context, "evdavanFaceSDKFail", map);

                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 4 on Login success
     */
    private void onLoginSuccess(Context context, Account account) {
        // Clears the temporary account first, then reports registration for new users, stamps the
        // last login time, saves the account as current and reports the login.
        LoginManager2.getInstance().setAccountTemp(null);

        // 注册上报
        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
        }
        // 登录上报
        account.setLastLoginTime(TimeFormatter.formatDate(System.currentTimeMillis()));
        // The timestamp is set on the object before saving, so the stored account carries it.
        AccountManager.getInstance().updateCurrentAccount(context, account);

        LoginManager2.getInstance().reportLogin(context, ReportConstants.linkPassportFail);

        // callback2.Login success
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // If the Activity reports that it should close, the account is removed, otherwise it
            // is refreshed; contexts that are not an Activity always take the remove path.
            if (shouldCloseActivity(activity)) {
                LoginManager2.getInstance().removeAccount(context);
            } else {
                LoginManager2.getInstance().refreshAccount(context);
            }
        } else {
            LoginManager2.getInstance().removeAccount(context);
        }
    }

    /**
     * An Activity implementing LoginManager2.Checker decides through check(), and any other
     * Activity counts as closable; subclasses may override this.
     */
    protected boolean shouldCloseActivity(Activity activity) {
        if (activity instanceof LoginManager2.Checker) {
            return ((LoginManager2.Checker) activity).check();
        }
        return true;
    }

    /**
     * onFailed carries codes from the fetch, detection or verification step, and onSuccess4
     * receives the account returned by verification.
     */
    public interface FacialLoginListener {

        void onCancel();

        void onFailed(int code, String msg);

        void onSuccess4(Account data);

    }

}
