/*
 * Fetches activity passport data from the server through RequestDispatcher and forwards each
 * outcome to a ResponseListener. It covers three requests: a passport looked up by code and
 * secret, the result of kickActivityPassport, and the current passport. Each method builds an
 * ApiRequest whose worker calls one EvdavanApiClient method. Its callback runs the base handling,
 * then passes the payload, or the server's code and message, to the listener when the listener is
 * not null. Only fetchCurrentPassport also turns a missing or failing network into onFail(-1) with
 * a localized message.
 */
package com.evdavan.sdk.ui.setting.task;

import android.content.Context;

import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.ResourceUtil;

public class PassportTasks {
    /**
     * The private constructor prevents instances; the class offers only static methods.
     */
    private PassportTasks() {
    }

    /**
     * code and secret go straight to fetchActivityByCode with no local check, so empty values are
     * sent as they are.
     */
    public static void fetchPassportByCredentials(final Context context, final String code, final String secret, final ResponseListener<ActivityWmPassport> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder()
            .withWorker(new RequestDispatcher.ResultSupplier() {
                @Override
                public BaseResult2<?> getResult() {
                    EvdavanApiClient client = new EvdavanApiClient(context);
                    return client.fetchActivityByCode(code, secret);
                }
            })
            .withCallback(new RequestDispatcher.EmptyResponseCallback<ActivityWmPassport>() {
                @Override
                public void onFailure(BaseResult2<ActivityWmPassport> result) {
                    super.onFailure(result);
                    if (listener != null) {
                        listener.onFail(result.getCode(), result.getMessage());
                    }
                }

                @Override
                public void onSuccess(BaseResult2<ActivityWmPassport> result) {
                    super.onSuccess(result);
                    if (listener != null) {
                        listener.onSuccess(result.getResult());
                    }
                }
            });
        // Sent with plain sendRequest and no withPath string; no-network and network-error
        // outcomes reach only the base callback, so the listener hears nothing for them.
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    /**
     * The listener receives the result payload of kickActivityPassport, typed as Void, so onSuccess
     * gets whatever that payload holds.
     */
    public static void fetchPassportStatus(final Context context, final ResponseListener<Void> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<?> getResult() {
                        EvdavanApiClient client = new EvdavanApiClient(context);
                        return client.kickActivityPassport();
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
        // As in fetchPassportByCredentials, a lost network is not passed on to the listener here.
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

    /**
     * Same request shape as the other two methods, plus overrides so that both network cases also
     * reach the listener.
     */
    public static void fetchCurrentPassport(final Context context, final ResponseListener<ActivityWmPassport> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder()
            .withWorker(new RequestDispatcher.ResultSupplier() {
                @Override
                public BaseResult2<?> getResult() {
                    EvdavanApiClient client = new EvdavanApiClient(context);
                    return client.fetchActivityPassport();
                }
            })
            .withCallback(new RequestDispatcher.EmptyResponseCallback<ActivityWmPassport>() {
                @Override
                public void onFailure(BaseResult2<ActivityWmPassport> result) {
                    super.onFailure(result);
                    if (listener != null) {
                        listener.onFail(result.getCode(), result.getMessage());
                    }
                }

                @Override
                public void onSuccess(BaseResult2<ActivityWmPassport> result) {
                    super.onSuccess(result);
                    if (listener != null) {
                        listener.onSuccess(result.getResult());
                    }
                }

                @Override
                public void onNoNetwork() {
                    // onNoNetwork and onNetworkError both map to code -1 and the
                    // lib_login_network_error string, so a listener cannot tell a missing
                    // connection from a failed one.
                    super.onNoNetwork();
                    if (listener != null) {
                        listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                    }
                }

                @Override
                public void onNetworkError() {
                    super.onNetworkError();
                    if (listener != null) {
                        listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                    }
                }
            });
        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }

}
