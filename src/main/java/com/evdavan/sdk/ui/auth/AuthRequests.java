/*
 * Wraps seven server calls used by the authorization flows as static helpers that return nothing.
 * Each one builds an ApiRequest whose worker creates a fresh OpenApiDownloader from the given
 * context and makes one call. Its callback first runs the EmptyResponseCallback base behaviour and
 * then forwards to the optional ResponseListener. A failure passes on the result's code and
 * message, a success passes the result's payload, and a network error becomes code -1 with the
 * localized network-error text. The built request is handed to the shared RequestDispatcher
 * instance, and every helper except getUserAuthResult also sets its path from the
 * "lib_getting_info" string.
 */
package com.evdavan.sdk.ui.auth;

import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.PromptInfo;
import com.evdavan.sdk.bean.UserAuthResponse;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.ResourceUtil;

public class AuthRequests {

    /**
     * Fetches a UserAuthResponse through OpenApiDownloader.getConfigList, which takes no account,
     * so only the context is needed. The listener may be null; the request still runs, but its
     * outcome is dropped.
     */
    public static void getUserInfo(final Context context, final ResponseListener<UserAuthResponse> listener) {
        ApiRequest.Builder<UserAuthResponse> builder = new ApiRequest.Builder<UserAuthResponse>()
                .withWorker(new RequestDispatcher.ResultSupplier<UserAuthResponse>() {
                    @Override
                    public BaseResult2<UserAuthResponse> getResult() {
                        // A new downloader is built each time the worker runs, from the context
                        // captured when this helper was called, so no downloader state is shared
                        // between requests.
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.getConfigList();
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<UserAuthResponse>(){
                    @Override
                    public void onFailure(BaseResult2<UserAuthResponse> result) {
                        // The base callback runs before the listener is told; every callback in
                        // this class keeps that order.
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<UserAuthResponse> result) {
                        super.onSuccess(result);
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            // A network error carries no server result, so the listener receives
                            // the fixed code -1 and the localized "lib_login_network_error" text
                            // instead of a server message.
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Loads a FacialTicketResponse for the given account through getAuthInfo. The account is
     * captured here and passed unchanged when the worker runs.
     */
    public static void getAccountDetail(final Context context, final Account account, final ResponseListener<FacialTicketResponse> listener) {
        ApiRequest.Builder<FacialTicketResponse> builder = new ApiRequest.Builder<FacialTicketResponse>()
                .withWorker(new RequestDispatcher.ResultSupplier<FacialTicketResponse>() {
                    @Override
                    public BaseResult2<FacialTicketResponse> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.getAuthInfo(account);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<FacialTicketResponse>(){
                    @Override
                    public void onFailure(BaseResult2<FacialTicketResponse> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<FacialTicketResponse> result) {
                        super.onSuccess(result);
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Sends the auth code together with the prompt's title, content and code through authorizeQr.
     * promptInfo must not be null, because its fields are read inside the worker. The code is
     * turned into text with String.valueOf, so an int code of 3 is sent as "3".
     */
    public static void submitAuthCode(final Context context, final Account account, final String authCode, final PromptInfo promptInfo, final ResponseListener<Void> listener) {
        ApiRequest.Builder<Void> builder = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.authorizeQr(account, promptInfo.title, promptInfo.content, String.valueOf(promptInfo.code), authCode);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>(){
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
                        if(listener != null){
                            // Void has no instances, so getResult() here can only yield null and
                            // the listener's onSuccess always receives null. The call itself is
                            // the success signal.
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Uploads the avatar bytes under the given file name through submitFacial. The caller's nonce
     * and sign are passed along with the fixed string "avatar". As with the other Void helpers,
     * success delivers null.
     */
    public static void uploadAvatar(final Context context, final Account account, final String fileName, final String nonce, final String sign, final byte[] avatarBytes, final ResponseListener<Void> listener) {
        ApiRequest.Builder<Void> builder = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.submitFacial(account, nonce, sign, "avatar", avatarBytes, fileName);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>(){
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
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Reads a FacialInitInfo for the account through OpenApiDownloader.getUserInfo. This is the
     * same type that submitAuthInfo takes as input.
     */
    public static void getAuthStatus(final Context context, final Account account, final ResponseListener<FacialInitInfo> listener) {
        ApiRequest.Builder<FacialInitInfo> builder = new ApiRequest.Builder<FacialInitInfo>()
                .withWorker(new RequestDispatcher.ResultSupplier<FacialInitInfo>() {
                    @Override
                    public BaseResult2<FacialInitInfo> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.getUserInfo(account);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<FacialInitInfo>(){
                    @Override
                    public void onFailure(BaseResult2<FacialInitInfo> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<FacialInitInfo> result) {
                        super.onSuccess(result);
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Sends the account, a FacialInitInfo and the order number through confirmOrder. The result
     * type is Void, so success again delivers null to the listener.
     */
    public static void submitAuthInfo(final Context context, final Account account, final FacialInitInfo info, final String orderNo, final ResponseListener<Void> listener) {
        ApiRequest.Builder<Void> builder = new ApiRequest.Builder<Void>()
                .withWorker(new RequestDispatcher.ResultSupplier<Void>() {
                    @Override
                    public BaseResult2<Void> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.confirmOrder(account, info, orderNo);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<Void>(){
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
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                })
                .withPath(ResourceUtil.getString(context, "lib_getting_info"));
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }

    /**
     * Unlike the other helpers, this one takes no account, only the QR value, and its builder sets
     * no path before the request is sent.
     */
    public static void getUserAuthResult(final Context context,final String qrValue, final ResponseListener<UserAuthResult> listener) {
        ApiRequest.Builder<UserAuthResult> builder = new ApiRequest.Builder<UserAuthResult>()
                .withWorker(new RequestDispatcher.ResultSupplier<UserAuthResult>() {
                    @Override
                    public BaseResult2<UserAuthResult> getResult() {
                        // The account is read from CorePlatform each time the worker runs. It is
                        // therefore whichever account is current at that moment, not at the moment
                        // this helper was called.
                        Account account = CorePlatform.getInstance().getCurrentAccount(context);
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.confirmQrAuth(account, qrValue);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback<UserAuthResult>(){
                    @Override
                    public void onFailure(BaseResult2<UserAuthResult> result) {
                        super.onFailure(result);
                        if (listener != null) {
                            listener.onFail(result.getCode(), result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<UserAuthResult> result) {
                        super.onSuccess(result);
                        if(listener != null){
                            listener.onSuccess(result.getResult());
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if(listener != null){
                            listener.onFail(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                });
        RequestDispatcher.getInstance().sendApiRequest(context, builder.build());
    }
}
