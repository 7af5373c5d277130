/*
 * Drives the phone binding, changing and verification flows of the account settings. Static
 * helpers send captcha, bind and verify requests through RequestDispatcher and pass each outcome
 * to a ResponseListener or a ContactBindCallback. The instance method launchAuthCodeVerify uses a
 * weakly held Context to open BindPhoneAuthFragment once verification succeeds. Successful bind or
 * change calls feed saveBoundPhone, which rewrites the current account in CorePlatform and the
 * database and sends a local BIND_OR_VERIFY_PHONE broadcast. notifyPhoneVerified sends the same
 * broadcast and calls the platform bind-phone listener. Most request methods skip the request
 * silently when their main string argument is empty, and isSilent is passed inverted to
 * sendRequestWithToast.
 */
package com.evdavan.sdk.ui.setting.task;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.setting.BindPhoneAuthFragment;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;

import java.lang.ref.WeakReference;

/**
 * Tasks in CellphoneAuth (BindPhone/ChangePhone...)
 */
public class CellphoneAuthTasks {
    private static final String TAG = "CellphoneAuthTasks";

    /**
     * Only launchAuthCodeVerify reads this; the static methods take their Context as a parameter.
     */
    private final WeakReference<Context> contextRef;

    public CellphoneAuthTasks(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    /**
     * Stores the masked cellphone as the shown contact info and raises the secure score by 20,
     * which is held as a string: "60" becomes "80". Integer.parseInt throws NumberFormatException
     * if the stored score is not a plain integer, and that happens before setCurrentAccount runs.
     * Unlike saveBoundPhone, it writes nothing to AccountDBManager and sends no broadcast.
     */
    public static void saveContactInfo(Context context, String cellphone) {
        final Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
        currentAccount.setShowContactInfo(StringUtils.maskAccount(cellphone));
        int secureScore = Integer.parseInt(currentAccount.getSecureScore());
        currentAccount.setSecureScore("" + (secureScore + 20));
        CorePlatform.getInstance().setCurrentAccount(currentAccount);
        AccountManager.getInstance().notifyAccountChanged(currentAccount);
        AccountManager.getInstance().notifyAccountChanged(currentAccount);
    }

    /**
     * Stores the bound phone on the current account and broadcasts the bind/verify result.
     */
    private static void saveBoundPhone(Context context, final String captcha) {
        Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
        // The captcha argument is stored as the account's phone and, masked by maskSensitive, as
        // its shown cellphone.
        currentAccount.setPhone(captcha);
        currentAccount.setShowCellphone(StringUtils.maskSensitive(captcha));
        // The database write and setCurrentAccount happen here; the +20 secure score change below
        // is applied to the same account object afterwards, before listeners are notified.
        AccountDBManager.getInstance(context).updatePhone(currentAccount);
        CorePlatform.getInstance().setCurrentAccount(currentAccount);
        int secureScore = Integer.parseInt(currentAccount.getSecureScore());
        currentAccount.setSecureScore("" + (secureScore + 20));
        AccountManager.getInstance().notifyAccountChanged(currentAccount);
        // The local broadcast carries bind_or_verify_phone=1; notifyPhoneVerified sends an
        // identical intent, so receivers cannot tell which path sent it.
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * An empty or null username is rejected before any request, and the listener is never called.
     * With isSilent true, sendRequestWithToast receives false.
     */
    public static void checkUserName(final Context context, final String username, boolean isSilent, final ResponseListener<Object> listener) {
        if (StringUtils.isEmptyOrNull(username)) {
            LogUtil.error(TAG, "checkUserName: userName is empty");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        return new EvdavanApiClient(context).checkUsernameExists(username);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                    @Override
                    public void onFailure(BaseResult2<Object> result) {
                        // super runs the base callback's handling first; the listener then gets
                        // the server's code and message unchanged.
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Object> result) {
                        super.onSuccess(result);
                        if (listener != null) {
                            // The listener gets the raw result payload, whose content depends on
                            // what checkUsernameExists returns.
                            listener.onSuccess(result.getResult());
                        }
                    }
                });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }


    /**
     * captcha is the value checked for emptiness and passed as the fourth argument of
     * bindNewCellphone; an empty value ends the call with a log entry and no listener call.
     */
    public static void sendPhoneCaptcha(final Context context, final long uid, final String token, final String captcha, final String showAreaCode, final int codeType, boolean isSilent, final ResponseListener<Object> listener) {
        if (StringUtils.isEmptyOrNull(captcha)) {
            LogUtil.error(TAG, "sendPhoneCaptcha: cellphone is empty");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        final EvdavanApiClient client = new EvdavanApiClient(context);
                        // uid is converted with String.valueOf, so 12345L becomes "12345", because
                        // the client method takes the id as a string.
                        return client.bindNewCellphone(String.valueOf(uid), token, showAreaCode, captcha, codeType);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                    @Override
                    public void onFailure(BaseResult2<Object> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Object> result) {
                        super.onSuccess(result);
                        if (listener != null) {
                            listener.onSuccess(result.getResult());
                        }
                    }
                });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }

    /**
     * Takes the user id and token from the account and delegates; a null account logs and returns
     * without calling the listener.
     */
    public static void sendPhoneCaptchaForAccount(final Context context, Account account, final String captcha, final String showAreaCode, final int type, boolean isSilent, final ResponseListener<Object> listener) {
        if (account == null) {
            LogUtil.error(TAG, "sendPhoneCaptcha: account is null");
            return;
        }
        sendPhoneCaptcha(context, account.getUserId(), account.getToken(), captcha, showAreaCode, type, isSilent, listener);
    }

    /**
     * Same shape as sendPhoneCaptcha, with ticket and verifyCode also sent through
     * changeCellphoneByToken. On success it additionally runs saveBoundPhone, so the current
     * account, the database and the broadcast reflect the new phone.
     */
    public static void checkPhoneCaptchaAndBind(final Context context, final long uid, final String token, final String captcha, final String showAreaCode, final String ticket, final String verifyCode, boolean isSilent, final ResponseListener<Object> listener) {
        if (StringUtils.isEmptyOrNull(captcha)) {
            LogUtil.error(TAG, "checkPhoneCaptchaAndBind: cellphone is empty");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        final EvdavanApiClient client = new EvdavanApiClient(context);
                        return client.changeCellphoneByToken(String.valueOf(uid), token, showAreaCode, captcha, verifyCode, ticket);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                    @Override
                    public void onSuccess(BaseResult2<Object> result) {
                        super.onSuccess(result);
                        // saveBoundPhone runs before the listener, so a listener that reads
                        // CorePlatform's current account already sees the new phone.
                        saveBoundPhone(context, captcha);
                        if (listener != null) {
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onFailure(BaseResult2<Object> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }
                });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }

    /**
     * Sends captcha and verifyCode through bindCellphone for the given account; unlike
     * checkPhoneCaptchaAndBind, success does not call saveBoundPhone, so local account state is
     * left unchanged here.
     */
    public static void checkPhoneCaptcha(final Context context, final Account account, final String captcha, final String verifyCode, boolean isSilent, final ResponseListener<Object> listener) {
        if (StringUtils.isEmptyOrNull(captcha)) {
            LogUtil.error(TAG, "checkPhoneCaptcha: cellphone is empty");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
            .withWorker(new RequestDispatcher.ResultSupplier() {
                @Override
                public BaseResult2<?> getResult() {
                    final EvdavanApiClient client = new EvdavanApiClient(context);
                    return client.bindCellphone(account, captcha, verifyCode);
                }
            })
            .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                @Override
                public void onFailure(BaseResult2<Object> result) {
                    super.onFailure(result);
                    if (listener != null) {
                        listener.onFail(result.getCode(), result.getMessage());
                    }
                }

                @Override
                public void onSuccess(BaseResult2<Object> result) {
                    super.onSuccess(result);
                    if (listener != null) {
                        listener.onSuccess(result.getResult());
                    }
                }
            });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }

    /**
     * Requests verification for the account and opens BindPhoneAuthFragment only on success;
     * failures get only the base callback's handling, since only onSuccess is overridden.
     */
    public void launchAuthCodeVerify(final Account account) {
        final Context context = contextRef.get();
        ApiRequest.Builder builder = new ApiRequest.Builder()
            .withWorker(new RequestDispatcher.ResultSupplier() {
                @Override
                public BaseResult2<?> getResult() {
                    EvdavanApiClient client = new EvdavanApiClient(context);
                    return client.verifyAccount(account);
                }
            })
            .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                @Override
                public void onSuccess(BaseResult2<Void> result) {
                    super.onSuccess(result);
                    Intent intent = ActivityContainer.createFragmentIntent(context, BindPhoneAuthFragment.class);
                    // The fragment receives the raw phone when the account has one; when the phone
                    // is empty or null it gets getShowContactInfo instead. auth_code_type is fixed
                    // at 6.
                    intent.putExtra("account", StringUtils.isEmptyOrNull(account.getPhone()) ? account.getShowContactInfo() : account.getPhone());
                    intent.putExtra("auth_code_type", 6);
                    context.startActivity(intent);
                }
            })
            .withPath(ResourceUtil.getString(context, "lib_sending_auth_code"));
        // withPath was given lib_sending_auth_code unconditionally above, unlike the methods that
        // take a visibility or loading flag.
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    /**
     * Verifies the code with verifyCellphoneCodeByToken and, on success, stores the phone through
     * saveBoundPhone, the same local update as checkPhoneCaptchaAndBind.
     */
    public static void checkPhoneCaptchaAndChangeBind(final Context context, final long uid, final String token, final String captcha, final String showAreaCode, final String verifyCode, boolean isSilent, final ResponseListener<Object> listener) {
        if (StringUtils.isEmptyOrNull(captcha)) {
            LogUtil.error(TAG, "checkPhoneCaptchaAndChangeBind: cellphone is empty");
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
            .withWorker(new RequestDispatcher.ResultSupplier() {
                @Override
                public BaseResult2<?> getResult() {
                    final EvdavanApiClient client = new EvdavanApiClient(context);
                    return client.verifyCellphoneCodeByToken(String.valueOf(uid), token, showAreaCode, captcha, verifyCode);
                }
            })
            .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                @Override
                public void onSuccess(BaseResult2<Object> result) {
                    super.onSuccess(result);
                    saveBoundPhone(context, captcha);
                    if (listener != null) {
                        listener.onSuccess(result.getResult());
                    }
                }

                @Override
                public void onFailure(BaseResult2<Object> result) {
                    super.onFailure(result);
                    if (listener != null) {
                        listener.onFail(result.getCode(), result.getMessage());
                    }
                }
            });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }

    /**
     * Submits the contact info and auth code for the current account.
     */
    public static void bindContactInfo(final Context context, final String areaCode, final String contactInfo, final String authCode, boolean showLoading, final ContactBindCallback callback) {
        // This check and the network check below are both early exits in which the callback is
        // never called, so a caller waiting on it gets no reply.
        if (StringUtils.isEmptyOrNull(contactInfo)) {
            LogUtil.error(TAG, "bindContactInfo: cellphone is empty");
            return;
        }
        boolean isAvail = NetworkUtil2.getInstance(context).isNetworkAvailable();
        if (!isAvail) {
            return;
        }
        // The current account is read once, on the calling thread, and captured for the worker, so
        // the request targets whichever account was current at call time.
        final Account storeAccount = CorePlatform.getInstance().getCurrentAccount(context);
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        final EvdavanApiClient client = new EvdavanApiClient(context);
                        return client.verifyCellphoneCodeForAccount(storeAccount, areaCode, contactInfo, authCode);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (callback != null) {
                            callback.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (callback != null) {
                            callback.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                });
        // showLoading decides whether withPath receives lib_send_auth_code_verifying.
        if (showLoading) {
            builder.withPath(ResourceUtil.getString(context, "lib_send_auth_code_verifying"));
        }
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    /**
     * Announces a verified phone without changing the account. The broadcast goes out first; then
     * the platform bind-phone listener, if one is set, receives the current account's shown
     * contact info.
     */
    public static void notifyPhoneVerified(Context context) {
        Account storeAccount = CorePlatform.getInstance().getCurrentAccount(context);
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (CorePlatform.getInstance().getBindPhoneListener() != null) {
            CorePlatform.getInstance().getBindPhoneListener().onSuccess(storeAccount.getShowContactInfo());
        }
    }

    /**
     * The worker calls reportVersion; the listener receives the Void-typed payload, or the
     * server's code and message. sendRequest is used rather than sendRequestWithToast, and there
     * is no isSilent flag.
     */
    public static void fetchAuthInfo(final Context context, final ResponseListener<Void> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        EvdavanApiClient client = new EvdavanApiClient(context);
                        return client.reportVersion();
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>() {
                    @Override
                    public void onFailure(BaseResult2<Void> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Void> result) {
                        super.onSuccess(result);
                        if (listener != null) {
                            listener.onSuccess(result.getResult());
                        }
                    }
                });
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    public static void sendAuthCodeForUid(final Context context, final long userId, boolean isSilent, final ResponseListener<Object> listener) {
        // Proceeds only when LoginManager2 holds a pending AccountTemp for this exact user id;
        // otherwise the listener gets onFail with code 1 and a fixed message, and no request is
        // sent.
        final AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        if (accountTemp == null || accountTemp.getUserId() != userId) {
            if (listener != null) {
                listener.onFail(1, "\u65e0\u5f53\u524dUId\u7684\u5b89\u5168\u8ba4\u8bc1\u6d41\u7a0b");
            }
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        // This path uses OpenApiDownloader rather than EvdavanApiClient, sending
                        // the user id together with the ticket held in the AccountTemp.
                        OpenApiDownloader client = new OpenApiDownloader(context);
                        return client.verifyTicket(userId, accountTemp.getTicket());
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Object>() {
                    @Override
                    public void onFailure(BaseResult2<Object> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<Object> result) {
                        super.onSuccess(result);
                        if (listener != null) {
                            listener.onSuccess(result.getResult());
                        }
                    }
                });
        RequestDispatcher.getInstance().sendRequestWithToast(context, builder.build(), !isSilent);
    }

    /**
     * Used by bindContactInfo; onFail carries either the server's code and message or -1 with a
     * network error string.
     */
    public interface ContactBindCallback {
        void onSuccess();
        void onFail(int code, String message);
    }
}
