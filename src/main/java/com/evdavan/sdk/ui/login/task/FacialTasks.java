/*
 * Sends facial-verification requests through RequestDispatcher. Both methods follow the same
 * steps: a worker builds an OpenApiDownloader and makes one call, and the callback turns the
 * outcome into a ResponseListener call. Success passes the result's payload, which may be null. A
 * server failure passes its code and message, and a network error passes -1 with the localized
 * network-error text. The listener is optional in both methods, and each call builds and sends its
 * own request.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.FacialTicketInfo;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.ResourceUtil;

public class FacialTasks {

    private static final String TAG = "FacialTasks";

    /**
     * Queries the status of a facial ticket by its id and ticket string; the payload is a
     * FacialTicketInfo.
     */
    public static void fetchFacialInfo(final Context context, final long ticketId, final String ticket, final ResponseListener<FacialTicketInfo> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder().withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2<FacialTicketInfo> getResult() {
                OpenApiDownloader downloader = new OpenApiDownloader(context);
                BaseResult2<FacialTicketInfo> result = downloader.queryTicketStatus(ticketId, ticket);
                return result;
            }
        }).withCallback(new RequestDispatcher.EmptyResponseCallback<FacialTicketInfo>() {
            @Override
            public void onFailure(BaseResult2<FacialTicketInfo> result) {
                super.onFailure(result);
                if (null != listener) {
                    listener.onFail(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResult2<FacialTicketInfo> result) {
                super.onSuccess(result);
                if (null != listener) {
                    listener.onSuccess(result.getResult());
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

    /**
     * Uploads the detector token and image under the given key, along with the facial ticket and
     * the user's ticket id and ticket. The payload is an Account, which AbstractUserLoginTask
     * saves only when it is non-null.
     */
    public static void verifyFacialInfo(final Context context, final long ticketId, final String ticket,
                                        final String facialTicket, final String token, final String key,
                                        final byte[] image,
                                        final ResponseListener<Account> listener) {
        ApiRequest.Builder builder = new ApiRequest.Builder().withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2<Account> getResult() {
                OpenApiDownloader downloader = new OpenApiDownloader(context);
                BaseResult2<Account> result = downloader.verifyFacial(ticketId, ticket, facialTicket, token, key, image);
                return result;
            }
        }).withCallback(new RequestDispatcher.EmptyResponseCallback<Account>() {
            @Override
            public void onFailure(BaseResult2<Account> result) {
                // The base callback runs first, then the listener gets the server's own code and
                // message.
                super.onFailure(result);
                if (null != listener) {
                    listener.onFail(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResult2<Account> result) {
                super.onSuccess(result);
                if (null != listener) {
                    listener.onSuccess(result.getResult());
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                if (null != listener) {
                    // A network error has no server code, so -1 is used, matching the code
                    // AbstractUserLoginTask treats as a network error.
                    listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                }
            }
        });

        RequestDispatcher.getInstance().sendRequest(context, builder.build());
    }
}
