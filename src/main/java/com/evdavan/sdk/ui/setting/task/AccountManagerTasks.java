/*
 * Sends nickname and avatar changes for an account to the server through RequestDispatcher. On
 * success it copies the new value into the local account database and, when the edited account is
 * the current one, into CorePlatform's current account, then notifies account listeners. Each
 * public method checks its input locally first, then builds an ApiRequest: the worker makes the
 * network call and the callback applies the result. The Context is held only weakly, so both
 * methods and their callbacks return quietly once it is gone. Listener results are reported as 0
 * for success, 1 for failure and 2 for an invalid token.
 */
package com.evdavan.sdk.ui.setting.task;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Account info update tasks (nickname, avatar).
 */
public class AccountManagerTasks {
    private static final String TAG = "AccountManagerTasks";
    /**
     * Held weakly so a pending request does not keep an Activity alive; every use re-reads it and
     * treats null as "do nothing".
     */
    private final WeakReference<Context> contextRef;

    public AccountManagerTasks(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * 更新账号昵称
     */
    public void updateNickname(final Account account, final String nickname, boolean isVisible, final EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        if (account == null) {
            LogUtil.error(TAG, "account is null");
            return;
        }
        // Without a live Context nothing can be validated or sent, so the call ends without
        // reaching the listener.
        if (contextRef.get() == null) {
            return;
        }
        final Context appContext = contextRef.get();
        // checkNickname also receives the account's current nick; when it returns false the method
        // returns before any request is built, and the listener is never called.
        if (!AccountManager.checkNickname(appContext, nickname, account.getNick())) {
            LogUtil.error(TAG, "nickname is invalid");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<Object> getResult() {
                        // Runs inside the dispatcher's worker, so a client is built per request
                        // from the Context captured when the call was made.
                        EvdavanApiClient client = new EvdavanApiClient(appContext);
                        return client.updateNickname(account, nickname, account.getToken());
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                    @Override
                    public void onSuccess(BaseResult2<Object> result) {
                        // The Context may have been collected while the request was in flight; in
                        // that case the toast, the database and the listener are all skipped.
                        if (contextRef.get() == null) {
                            return;
                        }
                        Context context = contextRef.get();
                        ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_updating_nickname_succeed"));
                        // The database row is updated by user id for any account, while the
                        // in-memory current account below changes only when the ids match.
                        AccountDBManager.getInstance(context).updateNickName(account.getUserId(), nickname);
                        Account storeAccount = CorePlatform.getInstance().getCurrentAccount(context);
                        // Only the signed-in account gets the new nick and a change notification;
                        // editing another stored account updates just its row.
                        if (account.getUserId() == storeAccount.getUserId()) {
                            storeAccount.setNick(nickname);
                            CorePlatform.getInstance().setCurrentAccount(storeAccount);
                            AccountManager.getInstance().notifyAccountChanged(storeAccount);
                        }
                        // 0 means success; onFailure reports 1 and onInvalidToken reports 2, so a
                        // listener can tell an expired token apart from other errors.
                        notifyResult(listener, 0);
                    }

                    @Override
                    public void onFailure(BaseResult2<Object> result) {
                        notifyResult(listener, 1);
                    }

                    @Override
                    public void onInvalidToken(BaseResult2<Object> result) {
                        notifyResult(listener, 2);
                    }
                });
        // Only a visible request passes the lib_updating_nickname string to withPath; with
        // isVisible false the request is sent without it.
        if (isVisible) {
            builder.withPath(ResourceUtil.getString(appContext, "lib_updating_nickname"));
        }
        RequestDispatcher.getInstance().sendRequest(appContext, builder.build());
    }

    /**
     * 修改头像。
     *
     * @param account    账号
     * @param avatarPath 图片路径
     */
    public void updateHeadImage(final Account account, final String avatarPath, boolean isVisible, final EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        if (account == null) {
            LogUtil.error(TAG, "account is null");
            return;
        }
        if (contextRef.get() == null) {
            return;
        }
        LogUtil.info(TAG, "updateHeadImg: new avatar path is " + avatarPath);
        // checkAvatarFile gates the upload; an invalid path ends the call with only a log entry
        // and no listener callback.
        if (!AccountManager.checkAvatarFile(avatarPath)) {
            LogUtil.error(TAG, "avatarPath is invalid");
            return;
        }
        final Context appContext = contextRef.get();
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<String> getResult() {
                        return new EvdavanApiClient(appContext).uploadAvatar(account, avatarPath);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<String>() {
                    @Override
                    public void onSuccess(BaseResult2<String> result) {
                        if (contextRef.get() == null) {
                            return;
                        }
                        final Context context = contextRef.get();
                        // The upload's result payload is the new avatar URL; an empty or null URL
                        // is handled as a failure even though the request itself succeeded.
                        final String avatarUrl = result.getResult();
                        if (!StringUtils.isEmptyOrNull(avatarUrl)) {
                            // Update avatar url stored
                            AccountDBManager.getInstance(context).updateAvatar(account.getUserId(), avatarUrl);
                            // Update current account
                            Account storeAccount = CorePlatform.getInstance().getCurrentAccount(context);
                            if (account.getUserId() == storeAccount.getUserId()) {
                                storeAccount.setAvatar(avatarUrl);
                                CorePlatform.getInstance().setCurrentAccount(storeAccount);
                                // Notify changes to UI components
                                AccountManager.getInstance().notifyAccountChanged(storeAccount);
                            }
                            ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_uploading_succeed"));
                            notifyResult(listener, 0);
                        } else {
                            // This branch reports 1 to the listener, the same code as a failed
                            // request.
                            ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_uploading_failed"));
                            notifyResult(listener, 1);
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<String> result) {
                        Context context = contextRef.get();
                        if (context != null) {
                            // The generic upload-failed toast is shown only when the result exists
                            // and carries no message; a result with a message gets no toast here.
                            if (result != null && TextUtils.isEmpty(result.getMessage())) {
                                ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_uploading_failed"));
                            }
                        }
                        // The listener hears 1 even when the Context is gone, unlike onSuccess,
                        // which returns early in that case.
                        notifyResult(listener, 1);
                    }

                    @Override
                    public void onInvalidToken(BaseResult2<String> result) {
                        notifyResult(listener, 2);
                    }
                });
        if (isVisible) {
            // Mirrors updateNickname: withPath gets lib_uploading_head_img only when isVisible is
            // true.
            builder.withPath(ResourceUtil.getString(appContext, "lib_uploading_head_img"));
        }
        RequestDispatcher.getInstance().sendRequest(appContext, builder.build());
    }

    /**
     * Central null check, so every callback can report its code without guarding the listener
     * itself.
     */
    private void notifyResult(EvdavanPlatform.OnAccountInfoUpdateListener listener, int result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
