/*
 * Shows a QR code for the order and follows its scan state until payment. createContentView
 * inflates and injects the views, then showTips reports the open event, fills both tips and calls
 * startSubject. startSubject requests the QR image and creates the QRCodeStateSubject. When the
 * image decodes, showQrBitmap displays it and registers this fragment as the state listener, and
 * polling starts with the QR value. onStateChanged then swaps between the waiting, scanned and
 * expired views, and on completion reports to the host callback and closes the activity.
 */
package com.evdavan.pay.ui.simulator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.LoginParams2;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.QRCodeOrder;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.subject.QRCodeStateSubject;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class QRCodeFragment extends BaseFragment implements QRCodeStateSubject.StateListener {
    /**
     * Key under which the parcelable QRCodeOrder is stored in the fragment arguments.
     */
    public static final String ARG_ORDER = "qr_code_order";
    private static final String TAG5 = "QRCodeLoginFragment";

    @ResourceId(str_ID = "lib_pay_qr_code")
    ImageView qrCodeImage;
    @ResourceId(str_ID = "lib_pay_qr_code_layout")
    ViewGroup qrCodeLayout;
    @ResourceId(str_ID = "lib_pay_qr_code_invalid")
    ViewGroup invalidLayout;
    @ResourceId(str_ID = "lib_pay_qr_code_tip1")
    TextView tipOneView;
    @ResourceId(str_ID = "lib_pay_qr_code_tip2")
    TextView tipTwoView;
    @ResourceId(str_ID = "lib_pay_qr_code_invalid_tips")
    TextView invalidTipsView;

    @ResourceId(str_ID = "lib_pay_qr_code_scanned_layout")
    ViewGroup scannedLayout;

    /**
     * Created in startSubject and used both by the image callback and by onDestroyView.
     */
    private QRCodeStateSubject qrSubject;
    private QRCodeOrder qrOrder;

    private PaySimulatorCallback callback;

    /**
     * This runs before the first layout pass, so the size is read from the layout parameters of
     * the frame that the image fills.
     */
    private void startSubject() {
        // Width and height are pixel sizes only when the frame has a fixed size in its layout. A
        // match or wrap size would arrive here as a negative constant.
        final String qrValue = qrOrder.getQrValue();
        final int width = qrCodeLayout.getLayoutParams().width;
        final int height = qrCodeLayout.getLayoutParams().height;
        requestQrCode(qrValue, width, height);
        qrSubject = new QRCodeStateSubject(context, 1);
    }

    private void showTips() {

        HashMap<String, String> params = CommonParams.createBaseParams(context);
        // The event carries the pay mode, good id and user id from EvdavanPayManager.
        params.put("scanappid", String.valueOf(EvdavanPayManager.getInstance(context).getPayMode()));
        params.put("productid", EvdavanPayManager.getInstance(context).getGoodId());
        params.put("uid", String.valueOf(EvdavanPayManager.getInstance(context).getUserId()));
        DfgaManager.getInstance().reportEvent(context, "openScanIAPView", params);

        final String gameName = qrOrder.getGameName();
        // The game name goes into the first tip's format string, and both tips are parsed as HTML,
        // so markup in them is rendered.
        String tip = String.format(getStringValue("lib_pay_qr_code_tip1"), gameName);
        tipOneView.setText(Html.fromHtml(tip));
        tipTwoView.setText(Html.fromHtml(getStringValue("lib_pay_qr_code_tip2")));
        startSubject();
    }

    private void showExpired() {
        // Only the invalid overlay and its text change here; unlike showLoadFailed, the QR image
        // is left as it is.
        invalidTipsView.setText(getStringValue("lib_qr_code_invalid"));
        invalidLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadFailed() {
        qrCodeImage.setImageResource(getDrawableId("lib_icon_qr_code_fail"));
        invalidTipsView.setText(getStringValue("lib_qr_code_fail"));
        invalidLayout.setVisibility(View.VISIBLE);
    }

    private void showWaiting() {
        // showWaiting and showScanned set opposite visibilities on the same four views, so after
        // either call exactly one of the QR frame and the scanned view is visible.
        qrCodeLayout.setVisibility(View.VISIBLE);
        tipOneView.setVisibility(View.VISIBLE);
        tipTwoView.setVisibility(View.VISIBLE);

        scannedLayout.setVisibility(View.GONE);
    }


    private void showScanned() {

        qrCodeLayout.setVisibility(View.GONE);
        tipOneView.setVisibility(View.GONE);
        tipTwoView.setVisibility(View.GONE);

        scannedLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // The order must be present, because showTips and startSubject read it without a null
            // check.
            qrOrder = getArguments().getParcelable(ARG_ORDER);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed messages of the subject are dropped together with the views.
        qrSubject.removeDelayedMessages();
    }

    @Override
    protected View createContentView(View contentView) {
        setMaskBackground();
        // Inflated with contentLayout for layout parameters but not attached; showTips needs the
        // injected views, so it runs after inject.
        contentView = activity.getLayoutInflater().inflate(getLayoutId("pay_fragment_iap_qr_code"),
                contentLayout, false);
        ViewInjector.inject(this, contentView);
        showTips();
        return contentView;
    }

    private void requestQrCode(final String data, final int width, final int height) {

        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {

                    @Override
                    public StandardBaseResult2 provideResult() {

                        return new PayRequestClient(context).fetchQrImage(data, height, width);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<byte[]>() {

                    @Override
                    public void onSuccess(StandardBaseResult2<byte[]> result) {
                        super.onSuccess(result);
                        showLoadFailed();
                    }

                    @Override
                    public void onResult(StandardBaseResult2<byte[]> result) {
                        super.onResult(result);
                        //QR code image received, display it now
                        final byte[] bytes = result.getResult();
                        // decodeByteArray returns null for bytes it cannot decode, and then no
                        // image is set and polling never starts.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length);
                        if (bitmap != null) {
                            showQrBitmap(bitmap);
                            // Polling starts with the same QR value the image was made from.
                            qrSubject.startPolling(context, data);
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        showLoadFailed();
                    }
                }).setLoadingMessage(getStringValue("lib_pay_loading")).build();

        RequestManager.getInstance().execute(context, request);
    }


    @Override
    public void onStateChanged(QRCodeStateSubject.State state, LoginParams2 loginParams) {
        LogUtil.error(TAG5, "current state = " + state);
        switch (state) {
            case WAITING:
                // Back to WAITING, for example after a scan cancelled on the phone, shows the QR
                // code and tips again.
                invalidLayout.setVisibility(View.GONE);
                showWaiting();
                break;
            case EXPIRED:
                showExpired();
                break;
            case SCANNED:
                showScanned();
                HashMap<String, String> params = CommonParams.createBaseParams(context);
                params.put("uid", String.valueOf(EvdavanPayManager.getInstance(context).getUserId()));
                DfgaManager.getInstance().reportEvent(context, "scanIAPQRCodeSuccess", params);
                break;
            case PAY_COMPLETE:
                // The pay screen learns the success before the whole activity closes.
                callback.onPayResult(new PayResult(2, qrOrder.getOrderId(), 0));
                finishActivity();
                break;

        }
    }

    private void showQrBitmap(Bitmap bitmap) {
        // Hiding the invalid overlay clears an earlier failure or expiry view. The state listener
        // is set only here, after a bitmap is shown.
        invalidLayout.setVisibility(View.GONE);
        qrCodeImage.setImageBitmap(bitmap);
        qrSubject.setListener(this);
    }

    /**
     * Must be set before the payment completes, since PAY_COMPLETE reports through it.
     */
    public void setCallback(PaySimulatorCallback callback) {
        this.callback = callback;
    }
}
