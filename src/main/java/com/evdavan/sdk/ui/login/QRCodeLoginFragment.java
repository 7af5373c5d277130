/*
 * Drives a QR-code login screen. Opening the page reports an event and fetches code data; on
 * success it sets the game tip and asks the server to render the code value as an image. Once that
 * image decodes, it is shown and a QRCodeStateSubject starts polling the same value. The subject
 * reports states back through onStateChanged, which switches between the code and scanned views,
 * shows the expiry tip, restarts the cycle, or logs the user in. Every request failure or network
 * error replaces the image with a failure icon and tip.
 */
package com.evdavan.sdk.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.bean.LoginParams2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.subject.QRCodeStateSubject;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Login page that shows a QR code for another app to scan.
 */

public class QRCodeLoginFragment extends BaseFragment implements QRCodeStateSubject.StateListener {
    private static final String TAG = "QRCodeLoginFragment";
    @ResourceId(str_ID = "lib_go_back")
    ImageView backButton;
    @ResourceId(str_ID = "lib_login_qr_code")
    ImageView qrCodeImage;
    @ResourceId(str_ID = "lib_qr_code_layout")
    ViewGroup qrCodeLayout;
    @ResourceId(str_ID = "lib_login_game_tips")
    TextView gameTipsText;
    @ResourceId(str_ID = "lib_qr_code_invalid")
    ViewGroup qrCodeInvalidLayout;
    @ResourceId(str_ID = "lib_qr_code_refresh")
    Button refreshButton;
    @ResourceId(str_ID = "lib_qr_code_invalid_tips")
    TextView qrCodeInvalidTips;
    @ResourceId(str_ID = "lib_qr_code_scanned_layout")
    ViewGroup qrCodeScannedLayout;
    @ResourceId(str_ID = "lib_scan_again")
    TextView scanAgainText;
    /**
     * Created in setupViews and shared by the polling, the scan-again link and onDestroyView. It
     * stays null until the content view is built.
     */
    private QRCodeStateSubject loginSubject;

    /**
     * Shows the code and game tip and hides the scanned panel. showScannedView is its exact
     * mirror, so each state shows only one of the two groups.
     */
    private void showQrCodeView() {
        qrCodeLayout.setVisibility(View.VISIBLE);
        gameTipsText.setVisibility(View.VISIBLE);
        qrCodeScannedLayout.setVisibility(View.GONE);
        scanAgainText.setVisibility(View.GONE);
    }

    private void showScannedView() {
        qrCodeLayout.setVisibility(View.GONE);
        gameTipsText.setVisibility(View.GONE);
        qrCodeScannedLayout.setVisibility(View.VISIBLE);
        scanAgainText.setVisibility(View.VISIBLE);
    }

    /**
     * Package-visible so the refresh listener can restart the flow. It switches back to the code
     * view first, then fetches code info on a worker. Success chains into loadQrCodeImage, and
     * both failure paths show the load-failure tip.
     */
    final void requestLoginQrCode() {
        showQrCodeView();
        ApiRequest request = new ApiRequest.Builder().withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2<QrCodeInfo> getResult() {
                EvdavanApiClient client = new EvdavanApiClient(context);
                return client.fetchBulletin();
            }
        }).withCallback(new RequestDispatcher.EmptyResponseCallback<QrCodeInfo>() {
            @Override
            public void onFailure(BaseResult2<QrCodeInfo> result) {
                super.onFailure(result);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseResult2<QrCodeInfo> result) {
                super.onSuccess(result);
                QrCodeInfo qrCodeInfo = result.getResult();
                String gameName = qrCodeInfo.getGameName();
                // The localized template receives the game name as its format argument and is
                // parsed as HTML, so it may carry markup.
                String tipText = String.format(getStringByName("lib_qr_code_game_login"), gameName);
                gameTipsText.setText(Html.fromHtml(tipText));
                // The image request is skipped when the activity is gone or finishing, so no
                // further request starts for a closing screen. The image view's current size is
                // passed along.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadQrCodeImage(qrCodeInfo.getQrValue(), qrCodeImage.getHeight(), qrCodeImage.getWidth());
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                showLoadFailure();
            }
        }).withPath(getStringByName("lib_evdavan_loading")).build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }


    @Override
    protected void initData() {
        super.initData();
        this.setFragmentFlag(1);
    }

    @Override
    protected View createContentView(View contentView) {
        showNormalStatusBar();
        // Inflated without attaching to contentLayout, because the root is returned to the caller.
        // Injection must run before setupViews, since setupViews uses the annotated views.
        View rootLayout = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_qr_code_login"), contentLayout, false);
        ViewInjector.inject(this, rootLayout);
        setupViews();
        return rootLayout;
    }

    private void setupViews() {
        HashMap<String, String> params = CommonParams.createBaseParams(context);
        DfgaManager.getInstance().reportEvent2(context, "openScanLoginView", params);
        // A new subject is created each time the content view is built. This fragment becomes its
        // listener only after a bitmap is shown.
        loginSubject = new QRCodeStateSubject(context, 0);
        refreshButton.setOnClickListener(new QRCodeRefreshListener(this));
        scanAgainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        scanAgainText.getPaint().setAntiAlias(true);
        // Scan again resets the subject to INIT. The INIT case in onStateChanged clears pending
        // messages and requests a new code.
        scanAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSubject.setState(QRCodeStateSubject.State.INIT, null);
                HashMap<String, String> params = CommonParams.createBaseParams(context);
                DfgaManager.getInstance().reportEvent2(context, "clickRegenerateLoginButton", params);
            }
        });
        requestLoginQrCode();
        // Back closes this page and reopens the standard login page.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack2();
                LoginManager2.getInstance().openLoginPage(context, true);
            }
        });
    }

    /**
     * Asks the server to render qrValue as an image and decodes the returned bytes. Polling starts
     * only when decoding yields a bitmap. A null bitmap shows nothing and no failure tip.
     */
    private void loadQrCodeImage(final String qrValue, final int width, final int height) {
        ApiRequest request = new ApiRequest.Builder().withWorker(new RequestDispatcher.ResultSupplier() {
            @Override
            public BaseResult2 getResult() {
                EvdavanApiClient client = new EvdavanApiClient(context);
                return client.generateQrCode(qrValue, width, height);
            }
        }).withCallback(new RequestDispatcher.EmptyResponseCallback<byte[]>() {
            @Override
            public void onFailure(BaseResult2<byte[]> result) {
                super.onFailure(result);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseResult2<byte[]> result) {
                super.onSuccess(result);
                byte[] codeImages = result.getResult();
                Bitmap bitmap = BitmapFactory.decodeByteArray(codeImages, 0, codeImages.length);
                if (bitmap != null) {
                    showQrCodeBitmap(bitmap);
                    // Polling uses the same qrValue that the shown image was rendered from.
                    loginSubject.startPolling(context, qrValue);
                }
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                showLoadFailure();
            }
        }).withPath(getStringByName("lib_evdavan_loading")).build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Hides any expired or failure overlay, shows the code, and registers this fragment as the
     * state listener. Registering here ties state callbacks to a code that is on screen.
     */
    private void showQrCodeBitmap(Bitmap bitmap) {
        qrCodeInvalidLayout.setVisibility(View.GONE);
        qrCodeImage.setImageBitmap(bitmap);
        loginSubject.setListener(this);
    }

    private void showExpiredTips() {
        qrCodeInvalidTips.setText(getStringByName("lib_qr_code_invalid"));
        qrCodeInvalidLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used by every failure and network-error path of both requests. The image becomes a failure
     * icon and the overlay shows the failure text.
     */
    private void showLoadFailure() {
        qrCodeImage.setImageResource(getDrawableId("lib_icon_qr_code_fail"));
        qrCodeInvalidTips.setText(getStringByName("lib_qr_code_fail"));
        qrCodeInvalidLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the subject's delayed messages when the views are torn down.
        loginSubject.removeDelayedMessages();
    }

    @Override
    public void onStateChanged(QRCodeStateSubject.State state, final LoginParams2 loginParams) {
        LogUtil.error(TAG, "current state = " + state);
        switch (state) {
            case INIT:
                // Pending messages are cleared before a new code is requested, so the old cycle's
                // messages are not left queued alongside the new one.
                loginSubject.removeDelayedMessages();
                qrCodeInvalidLayout.setVisibility(View.GONE);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    requestLoginQrCode();
                }
                break;

            case WAITING:
                qrCodeInvalidLayout.setVisibility(View.GONE);
                break;

            case EXPIRED:
                showExpiredTips();
                break;

            case SCANNED:
                showScannedView();
                break;

            case LOGIN_SUCCESS:
                // A null loginParams leaves the screen unchanged.
                if (loginParams != null) {
                    final int platform = loginParams.getPlatform();
                    final int clientAppId = loginParams.getClientAppId();
                    // The platform and app id of the scanning client are saved before the token
                    // login starts.
                    AppPreferences.getInstance().saveQrCodeAccountPlatform(context, platform);
                    AppPreferences.getInstance().saveQrCodeAccountAppId(context, clientAppId);
                    // Logs in with the user id and token from the scan. On failure, any server
                    // message is toasted and a new code is requested. onNeedLogin reports the link
                    // event and opens the default login page.
                    LoginHandlerRegistry.getInstance().userIdLogin(context, loginParams.getUserId(), loginParams.getToken(), true, true, new CheckTokenTask.CheckTokenListener() {
                        @Override
                        public void onFail2(BaseResult2<PrivacyAccount> result) {
                            if (!TextUtils.isEmpty(result.getMessage()))
                                ToastUtils.showLongToast(context, result.getMessage());
                            requestLoginQrCode();
                        }

                        @Override
                        public void onNeedLogin() {
                            LoginManager2.getInstance().reportLogin(context, ReportParams.linkTortatixPassportSuccess);
                            LoginManager2.getInstance().openLoginPageDefault(context);
                            LogUtil.info(TAG, "onLoginSucceed:");
                        }
                    });
                    HashMap<String, String> params = CommonParams.createBaseParams(context);
                    // The scanning app id is added so the success event records which client app
                    // scanned the code.
                    params.put("scanappid", Integer.toString(clientAppId));
                    DfgaManager.getInstance().reportEvent2(context, "scanLoginQRCodeSuccess", params);
                }
                break;

            default:
                break;
        }
    }
}
