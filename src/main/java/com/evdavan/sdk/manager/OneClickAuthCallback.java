/*
 * Turns the result of one phone-authentication attempt into a server submission, analytics events
 * and a listener callback. On success it first submits the prompt's auth code with
 * AuthRequests.submitAuthCode, and only when that request answers does it report events and call
 * the listener. A cancel goes straight to the listener. An error passes control back to
 * UserAuthManager.authFromQueue with the same queue, so the next queued method is tried.
 */
package com.evdavan.sdk.manager;

import android.content.Context;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.EvdavanPlatform.OnAuthListener;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.PromptInfo;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.auth.AuthListener;
import com.evdavan.sdk.ui.auth.AuthRequests;

import java.util.HashMap;
import java.util.Queue;

class OneClickAuthCallback implements AuthListener {

    final Context context;
    final Account account;
    final String qrValue;
    /**
     * The integer method code that is sent as "type" in the account-level events. It is separate
     * from the AuthType enum that is passed to the listener, which is always MOBILE here.
     */
    final int authType;
    final OnAuthListener listener;
    /**
     * The same queue object that UserAuthManager polls, stored by reference, so entries that
     * authFromQueue removes are gone for both objects.
     */
    final Queue queue;
    final UserAuthManager userAuthManager;

    OneClickAuthCallback(
            UserAuthManager userAuthManager,
            Context context,
            Account account,
            String qrValue,
            int authType,
            OnAuthListener listener,
            Queue queue) {
        this.userAuthManager = userAuthManager;
        this.context = context;
        this.account = account;
        this.qrValue = qrValue;
        this.authType = authType;
        this.listener = listener;
        this.queue = queue;
    }

    @Override
    public void onSuccess2(PromptInfo info) {
        AuthRequests.submitAuthCode(
                context, account, qrValue, info, new ResponseListener<Void>() {

                    @Override
                    public void onSuccess(Void response) {
                        // Each outcome sends two events: one built from operator params and the
                        // prompt's code, and one keyed by account uid and tagged with authType.
                        HashMap<String, String> params = ReportParams.buildTypeOperatorParams(
                                context, info.code
                        );
                        DfgaManager.getInstance().reportEvent2(
                                context, "OneClickAuthSuccess", params
                        );

                        params = ReportParams.buildAccountUidParams(account);
                        params.put("type", String.valueOf(authType));
                        DfgaManager.getInstance().reportEvent2(
                                context, "mobileAuthSuccess", params
                        );
                        if (listener != null) {
                            listener.onAuthSuccess(AuthType.MOBILE);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        HashMap<String, String> params = ReportParams.buildTypeOperatorParams(
                                context, info.code
                        );
                        // The failure message goes under "failreason" in the operator event and
                        // under "error" in the account event.
                        params.put("failreason", errorMessage);
                        DfgaManager.getInstance().reportEvent2(
                                context, "OneClickAuthFailed", params
                        );

                        params = ReportParams.buildAccountUidParams(account);
                        params.put("type", String.valueOf(authType));
                        params.put("error", errorMessage);
                        DfgaManager.getInstance().reportEvent2(
                                context, "mobileAuthFail", params
                        );
                        if (listener != null) {
                            listener.onAuthFail(
                                    AuthType.MOBILE, errorCode, errorMessage
                            );
                        }
                    }

                }
        );
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onAuthCancel(AuthType.MOBILE);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The error is passed along rather than sent to the listener. If the queue is already
        // empty, authFromQueue reports this code and message as the final failure.
        userAuthManager.authFromQueue(
                context, qrValue, queue, listener, errorCode, errorMessage
        );
    }

}
