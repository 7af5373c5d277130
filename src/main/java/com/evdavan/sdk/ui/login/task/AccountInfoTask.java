/*
 * Refreshes the session of a signed-in user and stores the returned account as the current one.
 * fetchAccountInfo queues a request on RequestDispatcher: its worker calls refreshAccountSession,
 * and its callback, on success, saves and announces the new account before telling the listener.
 * Failures pass the server code and message to the listener, and network errors pass -1 with a
 * localized message.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.ResourceUtil;

public class AccountInfoTask {

    /**
     * The user id is sent as a decimal string; the listener may be null.
     */
    public static void fetchAccountInfo(final Context context, final long userId, final String ticket, final ResponseListener<Account> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder().withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2<Account> getResult() {
                EvdavanApiClient apiClient = new EvdavanApiClient(context);
                BaseResult2<Account> result = apiClient.refreshAccountSession(String.valueOf(userId), ticket);
                return result;
            }
        }).withCallback(new RequestDispatcher.EmptyResponseCallback<Account>() {
            @Override
            public void onSuccess(BaseResult2<Account> result) {
                super.onSuccess(result);
                Account origin = CorePlatform.getInstance().getCurrentAccount(context);
                Account account = result.getResult();
                // The stored last-login time is copied onto the refreshed account; with no current
                // account, the refreshed value stands.
                if (null != origin) {
                    account.setLastLoginTime(origin.getLastLoginTime());
                }
                AccountManager.getInstance().updateCurrentAccount(context, account);
                // The store is updated before listeners are notified, so they read the new current
                // account.
                AccountManager.getInstance().notifyAccountChanged(account);
                if (null != listener) {
                    listener.onSuccess(account);
                }
            }

            @Override
            public void onFailure(BaseResult2<Account> result) {
                super.onFailure(result);
                if (null != listener) {
                    listener.onFail(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                if (null != listener) {
                    listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                }
            }
        });

        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }
}
