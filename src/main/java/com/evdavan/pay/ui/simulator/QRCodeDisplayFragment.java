/*
 * Shows the QR code for an order passed in the fragment's arguments and polls the server until
 * payment is confirmed or a time limit passes. initData reads the QRCodeOrder, and
 * createContentView injects the views and calls setupPayment. setupPayment chooses how to load the
 * code from the order's status and adds a tap-to-refresh link. Once the image is shown,
 * resetStartTime records the start and posts a delayed message to TimeoutHandler; each message
 * either shows the overtime tips or calls checkPayStatus, whose onSuccess path posts the next
 * message. A status payload reports payment to the callback and closes the page.
 */
package com.evdavan.pay.ui.simulator;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.QRCodeOrder;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.ApiRequest.ApiRequestBuilder;
import com.evdavan.pay.net.ImageLoader;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.BitmapUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

public class QRCodeDisplayFragment extends BaseFragment {
    private static final String TAG7 = "QRCodeDisplayFragment";
    public static final String ARG_QR_CODE_ORDER = "qr_code_order";

    private PaySimulatorCallback callback;
    private QRCodeOrder order;
    private Dialog loadingDialog;
    /**
     * Delay between a status reply and the next poll.
     */
    private static final int POLL_INTERVAL_MS = 5000;

    /**
     * Equals 180000 ms, or three minutes. At the 5000 ms interval that allows at most about 36
     * polls, and fewer once request time is added.
     */
    private static final int TIMEOUT_MS = 3000 * 60;
    /**
     * Zero means polling has not started. checkPayStatus posts the next poll only when this value
     * is non-zero, so a manual refresh before the code loads starts no loop.
     */
    private long startTime = 0;
    /**
     * Bound to the main looper, so handleMessage can update views directly.
     */
    private final TimeoutHandler handler = new TimeoutHandler(Looper.getMainLooper());

    @ResourceId(str_ID = "lib_pay_qr_code")
    private ImageView qrCodeImage;
    @ResourceId(str_ID = "lib_pay_qr_code_invalid")
    private ViewGroup invalidView;
    @ResourceId(str_ID = "lib_pay_qr_code_tips_1")
    private TextView tipsText;
    @ResourceId(str_ID = "lib_pay_qr_code_tips_no_jump")
    private TextView noJumpTipsText;

    /**
     * Clearing any pending message first keeps at most one poll tick queued. The delay used is the
     * poll interval, not the overall timeout.
     */
    private void scheduleTimeout() {
        handler.removeMessages(TimeoutHandler.MESSAGE_TIMEOUT);
        Message msg = handler.obtainMessage(TimeoutHandler.MESSAGE_TIMEOUT);
        handler.sendMessageDelayed(msg, POLL_INTERVAL_MS);
    }

    private void showLoading() {
        // The dialog is created once and reused; tapping it only dismisses it.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(context, getStringValue("lib_pay_loading"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                }
            });
        }
        loadingDialog.show();
    }

    private void showOvertimeTips() {
        // Replacing noJumpTipsText's content also removes the appended refresh link, so polling
        // cannot be restarted from it after the overtime tips appear.
        invalidView.setVisibility(View.VISIBLE);
        tipsText.setText(getStringValue("lib_pay_payment_overtime_tips"));
        noJumpTipsText.setText("");
    }

    private void resetStartTime() {
        // Called only after the QR image is set, so the three-minute window is measured from when
        // the code became visible.
        startTime = System.currentTimeMillis();
        scheduleTimeout();
    }

    private final class TimeoutHandler extends Handler {

        private static final int MESSAGE_TIMEOUT = 1000;

        private TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    // Example: if startTime is t and a tick arrives at t+180001, the overtime tips
                    // are shown and no further message is posted, so polling stops.
                    if (System.currentTimeMillis() - startTime > TIMEOUT_MS) {
                        showOvertimeTips();
                    } else {
                        // order is non-null here, because the only path to resetStartTime runs
                        // after setupPayment's null check.
                        checkPayStatus(order.getOrderId());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the pending tick keeps the handler, which holds this fragment, from polling
        // after its views are gone.
        handler.removeMessages(TimeoutHandler.MESSAGE_TIMEOUT);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void setupPayment() {
        String tipsFormat = ResourceUtil.getString4(context, "lib_pay_simulator_qr_code_tips_1");
        // Returning here skips both the QR load and the refresh link, so no polling ever starts.
        if (order == null) {
            Log.e(TAG7, "QRCode Order is null!!!");
            return;
        }

        // Stays empty for unsupported statuses, which leaves the blank in the formatted tips
        // empty.
        String payTypeName = "";
        switch (order.getStatus()) {
            case 9:
                payTypeName = ResourceUtil.getString4(context, "lib_pay_wechat");
                showLoading();
                // The ImageView's measured size is sent with the request, and the server builds
                // the code string from it.
                loadQrCode(order.getUrl(), order.getOrderId(), qrCodeImage.getMeasuredHeight(),
                        qrCodeImage.getMeasuredWidth());
                break;
            case 1022:
                payTypeName = ResourceUtil.getString4(context, "lib_pay_alipay");
                showLoading();
                // New-pay orders get their code from the server as a string. Other 1022 orders
                // load the image straight from the order URL through ImageLoader.
                if (order.isNewPay()) {
                    loadQrCode(order.getUrl(), order.getOrderId(), qrCodeImage.getMeasuredHeight(),
                            qrCodeImage.getMeasuredWidth());
                } else {
                    ImageLoader.getInstance().with(context).load(qrCodeImage, order.getUrl(), false, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded() {
                            dismissLoading();
                            resetStartTime();
                        }
                    });
                }

                break;
            default:
                // No image is loaded here, so startTime stays 0 and polling never begins.
                Log.w(TAG7, "Unsupported pay type: " + order.getStatus());
                break;
        }
        // tipsFormat must contain exactly one format placeholder for the pay type name.
        tipsText.setText(String.format(tipsFormat, payTypeName));

        String clickRefresh = getStringValue("lib_pay_click_refresh");
        SpannableString spannableString = new SpannableString(clickRefresh);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9700")),
                0, clickRefresh.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, clickRefresh.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){

            @Override
            public void onClick(View widget) {
                // The queued tick is removed so the manual check does not run alongside a
                // scheduled one.
                handler.removeMessages(TimeoutHandler.MESSAGE_TIMEOUT);
                checkPayStatus(order.getOrderId());

            }
        }, 0, clickRefresh.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already holds and adds the link after it.
        noJumpTipsText.append(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        noJumpTipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, order stays null and setupPayment only logs.
        if (getArguments() != null) {
            order = getArguments().getParcelable(ARG_QR_CODE_ORDER);
        }
    }

    @Override
    protected View createContentView(View root) {
        View displayView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_qr_code_display"), null);
        ViewInjector.inject(this, displayView);
        // setupPayment depends on order having been read in initData beforehand.
        setupPayment();
        return displayView;
    }

    /**
     * Fetches the encoded QR image for the order and, once it decodes, displays it and starts
     * polling.
     */
    private void loadQrCode(final String url, final long orderId, final int height, final int width) {
        ApiRequest request = new ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<String>() {
                    @Override
                    public StandardBaseResult2<String> provideResult() {
                        PayRequestClient requestClient = new PayRequestClient(context);
                        return requestClient.fetchQrCodeString(url, orderId, height, width);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<String>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<String> result) {
                        super.onSuccess(result);
                        // Only the dialog is closed here. startTime stays 0, so no polling begins.
                        dismissLoading();
                    }
                    @Override
                    public void onResult(StandardBaseResult2<String> result) {
                        super.onResult(result);
                        Bitmap bitmap = BitmapUtil.toBitmap(result.getResult());
                        // A string that fails to decode leaves the loading dialog open and does
                        // not start polling.
                        if (bitmap != null) {
                            qrCodeImage.setImageBitmap(bitmap);
                            dismissLoading();
                            resetStartTime();
                        }
                    }
                })
                .build();
        RequestManager.getInstance().execute(context, request);
    }

    /**
     * Asks the server for the order's status; a payload means payment is done, and the onSuccess
     * path queues the next poll.
     */
    private void checkPayStatus(final long orderId){
        ApiRequest request = new ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<Void>() {
                    @Override
                    public StandardBaseResult2<Void> provideResult() {
                        PayRequestClient requestClient = new PayRequestClient(context);
                        return requestClient.queryOrderStatus(orderId);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<Void>() {


                    @Override
                    public void onResult(StandardBaseResult2<Void> result) {
                        super.onResult(result);
                        // 支付成功
                        callback.onPayResult(new PayResult(2, orderId, 0));
                        if (getActivity() != null) {
                            // RESULT_OK is set on the host activity before goBack, and only while
                            // the fragment is still attached.
                            getActivity().setResult(Activity.RESULT_OK);
                            goBack();
                        }
                    }

                    @Override
                    public void onSuccess(StandardBaseResult2<Void> result) {
                        super.onSuccess(result);
                        // Reports first value 3 with the server's code for each poll that is not
                        // yet paid.
                        callback.onPayResult(new PayResult(3, orderId, result.getCode()));
                        // keep polling while the fragment is attached and the polling window has started
                        if (getActivity() != null && startTime != 0) {
                            scheduleTimeout();
                        }
                    }

                    @Override
                    public boolean isErrorToastEnabled(){
                        // Returning false opts this request out of RequestManager's error toast,
                        // so repeated polls stay silent.
                        return false;
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        // No new tick is posted here, so an expired login ends the polling loop.
                        callback.onPayResult(new PayResult(3, orderId, -1));
                    }
                })
                .build();
        RequestManager.getInstance().execute(context, request);
    }

    public void setCallback(PaySimulatorCallback callback) {
        this.callback = callback;
    }
}
