/*
 * Runs the camera QR scanner. createContentView injects the DecoratedBarcodeView, turns on
 * continuous decoding with a ScanBarcodeCallback and creates the BeepManager. onResume and
 * restoreInputs resume the preview and beep settings; onPause and saveInputs pause the preview and
 * close the beeper. Decoded codes come back through showScanError, whose rescan button resumes the
 * view, or through checkChargeQr, which fetches an order and starts payment for the current
 * account.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.view.View;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.evdavan.pay.BasePayManager;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PayOrder;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarUtil;

public class ScanCodeFragment extends BaseFragment {
    private static final String TAG = "ScanCodeFragment";
    @ResourceId(str_ID = "barcode_scanner")
    DecoratedBarcodeView barcodeView;
    /**
     * Created in initScanner, so it stays null until createContentView has run; resumeScanner and
     * stopScanner depend on that order.
     */
    BeepManager beepManager;
    private final BarcodeCallback barcodeCallback = new ScanBarcodeCallback(this);
    private static final String QR_CHECK_URL = "https://user.account.example/qr/qrCheck";
    /**
     * Only cameraError acts; the preview callbacks are left empty.
     */
    private final CameraPreview.StateListener stateListener = new CameraPreview.StateListener() {

        @Override
        public void previewSized() {

        }

        @Override
        public void previewStarted() {

        }

        @Override
        public void previewStopped() {

        }

        @Override
        public void cameraError(Exception error) {
            // The dialog cannot be cancelled, so the user has to press OK, which leaves through
            // onReturnClicked.
            showDialogWithTitle(getStringByName("lib_scan_failed"), getStringByName("lib_has_no_permissions"), getStringByName("zxing_button_ok"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onReturnClicked();
                        }
                    }).setCancelable(false);
        }


    };


    @Override
    protected void initData() {
        setReturnEnabled(true);
        setFragmentFlag(2);
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        resumeScanner();
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        stopScanner();
    }

    private void resumeScanner() {
        barcodeView.resume();
        beepManager.updatePrefs();
    }

    private void setupStatusBar() {
        showNormalStatusBar();

        // The status bar is adjusted only when the SDK is not in full-screen mode.
        if (!SdkConfig.getInstance().isFullScreenEnabled(activity)) {
            StatusBarUtil.setStatusBar(activity);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        pauseScanning();
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanning();
    }

    public void initScanner() {
        DfgaManager.getInstance().reportEvent2(context,"openScanViewOnMobileClient", ReportParams.newEmptyParams());
        // Continuous decoding keeps delivering results to barcodeCallback until the view is
        // paused, and ScanBarcodeCallback pauses it on each hit.
        barcodeView.decodeContinuous(barcodeCallback);
        // Built before any resume, because startScanning calls updatePrefs on it.
        beepManager = new BeepManager(activity);
    }

    private void pauseScanning() {
        stopScanner();
    }

    private void stopScanner() {
        barcodeView.pause();
        beepManager.close();
    }

    private void startScanning() {
        resumeScanner();
        barcodeView.getBarcodeView().addStateListener(stateListener);
    }

    /**
     * Decodes one code and then stops, unlike the continuous mode set in initScanner; the View
     * parameter lets it serve as a click handler.
     */
    public void scanOnce(View view) {
        barcodeView.decodeSingle(barcodeCallback);
    }

    @Override
    protected void applyTitle(boolean addToRightLayout) {
        // Always puts the title actions in the right layout, whatever addToRightLayout says.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_scan_code_title"));
        // Caps the title at 240 dp, converted to pixels for the screen's density.
        titleLayout.setTitleMaxWidth(DisplayUtil.dpToPx(context, 240));
    }

    @Override
    protected View createContentView(View parent) {
        setupStatusBar();
        // The parent argument is replaced by the inflated layout, which ViewInjector fills and
        // which is returned.
        parent = activity.getLayoutInflater().inflate(getLayoutResId("lib_scan_code"), null);
        ViewInjector.inject(this, parent);

        initScanner();
        return parent;
    }

    /**
     * Pressing rescan resumes the decoding that ScanBarcodeCallback paused and reports an
     * analytics event; the dialog cannot be dismissed any other way.
     */
    final void showScanError(String msg) {
        showDialogWithTitle(getStringByName("lib_scan_failed"), msg, getStringByName("lib_rescan"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barcodeView.resume();
                DfgaManager.getInstance().reportEvent2(context,"clickRescanButtonOnMobileClient",ReportParams.newEmptyParams());
            }
        }).setCancelable(false);
    }

    /**
     * The context is captured once and used by the worker and by every callback, and a null
     * context drops the request. On success the result is cast to PayOrder and paid for with the
     * current account's user id and token. Closing the pay screen resumes the account, the pay
     * result is only logged, and a missing account only logs an error.
     */
    void checkChargeQr(final long orderId) {
        final Context currentContext = context;
        if (currentContext == null) {
            return;
        }
        ApiRequest request = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2 getResult() {
                        return new EvdavanApiClient(currentContext).fetchOrderInfo(orderId);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback() {
                    @Override
                    public void onSuccess(BaseResult2 response) {
                        super.onSuccess(response);
                        final PayOrder order = (PayOrder) response.getResult();
                        Account currentAccount = CorePlatform.getInstance().getCurrentAccount(currentContext);
                        if (currentAccount != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setUserId(currentAccount.getUserId());
                            userInfo.setToken(currentAccount.getToken());

                            EvdavanPayManager.getInstance(currentContext).payWithEvdavanOrderId(currentContext, order.getOrderId(), userInfo, new BasePayManager.CloseCallback() {
                                @Override
                                public void onClose() {
                                    CorePlatform.getInstance().onAccountResume(currentContext);
                                }
                            }, new BasePayManager.PayResultCallback() {
                                @Override
                                public void onPayResult(PayResult payResult) {
                                    LogUtil.warn(TAG, "onPayOrderResult: code = " + payResult.getCode() + ", orderId = " + payResult.getOrderId() + ", errorCode = " + payResult.getErrorCode());
                                }
                            });
                        } else {
                            LogUtil.error(TAG, "checkChargeQR: current account is null");
                        }
                    }
                })
                .withPath(ResourceUtil.getString(currentContext, "lib_evdavan_loading"))
                .build();
        RequestDispatcher.getInstance().sendRequest(currentContext, request);
    }
}
