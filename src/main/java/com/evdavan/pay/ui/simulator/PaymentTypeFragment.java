/*
 * Lets the user pick a payment channel in the pay simulator and starts the matching order request.
 * createContentView inflates the layout and injects the annotated views, then initViews wires the
 * grid and the next button and loads the channel list from the server. Pressing next sends the
 * selected option's pay type to one of three order requests. Each request runs through
 * RequestManager, reports to the shared PaySimulatorCallback, and on a payload asks that callback
 * to show the next page with the order in a Bundle. The callback has to be set through setCallback
 * before any request returns, because every request callback here uses it without a null check.
 */
package com.evdavan.pay.ui.simulator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.OrderResult;
import com.evdavan.pay.bean.OrderUrlInfo;
import com.evdavan.pay.bean.PayOption;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.QRCodeInfo;
import com.evdavan.pay.bean.QRCodeOrder;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.ApiRequest.ApiRequestBuilder;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public class PaymentTypeFragment extends BaseFragment {

    /**
     * Receives every PayResult and page switch from this fragment; it is assigned only by
     * setCallback.
     */
    private PaySimulatorCallback callback;

    /**
     * Holds both the channel list and the current selection, so the grid and the next button share
     * state through it.
     */
    private PayTypeAdapter adapter;
    /**
     * Filled in by ViewInjector in createContentView, so it stays null until then, as nextButton
     * does.
     */
    @ResourceId(str_ID = "pay_type_layout")
    private GridView payTypeGrid;
    @ResourceId(str_ID = "next")
    private TextView nextButton;

    private void initViews(){
        adapter = new PayTypeAdapter(context);
        payTypeGrid.setAdapter(adapter);
        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is kept in the adapter, and the next button reads it back
                // through getSelectedIndex.
                adapter.selectPayType(position);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard drops rapid repeat taps, so one quick double press cannot start two
                // order requests.
                if (!ClickGuard.isDoubleClick()) {

                    // A null option skips both the order request and the event report.
                    PayOption payOption = (PayOption) adapter.getItem(adapter.getSelectedIndex());
                    if (payOption != null) {
                        int payType = payOption.getOptionPayType();
                        // Pay type 1 starts a coins order and 8 an IAP order. 1022 makes a QR
                        // order with isNewPay true, and any other type, such as 3, makes a QR
                        // order with isNewPay false.
                        switch (payType) {
                            case 1:
                                requestEvdavanCoinsOrder(payType, EvdavanPayManager.getInstance(context).getGoodId());
                                break;
                            case 8:
                                requestIapOrder(payType);
                                break;
                            case 1022:
                                requestQrOrder(payType, true, EvdavanPayManager.getInstance(context).getGoodId());
                                break;
                            default:
                                requestQrOrder(payType, false, EvdavanPayManager.getInstance(context).getGoodId());
                                break;
                        }
                        // Sent for every accepted press that has a non-null option, independent of
                        // what the request's callbacks later report.
                        DfgaManager.getInstance().reportEvent(context, "clickPCPayNextButton", CommonParams.createBaseParams(context));
                    }
                }
            }
        });
        // Runs last, so the adapter and the grid already exist when the channel result arrives.
        loadPayTypes();
    }

    /**
     * Fetches the channel list for this picker; a payload fills the adapter, and the other two
     * outcomes report to the callback and leave the page.
     */
    private void loadPayTypes() {
        ApiRequestBuilder builder = new ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<List<PayOption>>() {
                    @Override
                    public StandardBaseResult2<List<PayOption>> provideResult() {
                        PayRequestClient requestClient = new PayRequestClient(context);
                        // The literal "4" is passed as it stands; createCoinsOrder gets the same
                        // value.
                        return requestClient.queryPayChannels("4");
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<List<PayOption>>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<List<PayOption>> result) {
                        super.onSuccess(result);
                        // Reports first value 1 with order id -1 and the server's code, then
                        // goBack leaves the picker.
                        callback.onPayResult(new PayResult(1, -1L, result.getCode()));
                        goBack();
                    }

                    @Override
                    public void onResult(StandardBaseResult2<List<PayOption>> result) {
                        super.onResult(result);
                        List<PayOption> payOptions = result.getResult();
                        // A null payload returns early and leaves the adapter with whatever it
                        // already held.
                        if (payOptions == null) {
                            return;
                        }
                        // if the verify sign is empty, remove the IAP pay option
                        for(PayOption payOption : payOptions) {
                            // Only pay type 8 is tested, and it is dropped only while the verify
                            // sign from EvdavanPayManager is empty.
                            if (payOption.getOptionPayType() == 8 && TextUtils.isEmpty(EvdavanPayManager.getInstance(context).getVerifySign())) {
                                payOptions.remove(payOption);
                                // The break is required because the standard list iterators throw
                                // ConcurrentModificationException if the for-each continues after
                                // remove. It also means at most one type-8 option is removed.
                                break;
                            }
                        }
                        // The list handed over here is the filtered one, so the grid never shows
                        // the removed option.
                        adapter.setPayTypes(result.getResult());
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        // An expired login reports 1, -1 and -1, then leaves the page in the same
                        // way as the onSuccess path.
                        callback.onPayResult(new PayResult(1, -1L, -1));
                        goBack();
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));
        RequestManager.getInstance().execute(context, builder.build());
    }

    @Override
    protected View createContentView(View root) {
        // Views are injected before initViews runs, because initViews uses payTypeGrid and
        // nextButton right away.
        View typeView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_select_type"), null);
        ViewInjector.inject(this, typeView);
        initViews();
        return typeView;
    }


    /**
     * Creates a pay order for QR-style channels; isNewPay is true only for type 1022. The
     * QRCodeOrder built from the payload is passed to the QR page.
     */
    private void requestQrOrder(final int payType, final boolean isNewPay, final String goodId) {
        ApiRequestBuilder builder = new ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<OrderUrlInfo>() {
                    @Override
                    public StandardBaseResult2<OrderUrlInfo> provideResult() {
                        PayRequestClient requestClient = new PayRequestClient(context);
                        return requestClient.createPayOrder(payType, isNewPay, goodId);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<OrderUrlInfo>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<OrderUrlInfo> result) {
                        super.onSuccess(result);
                        // Unlike loadPayTypes, this path does not call goBack, so the user stays
                        // on the picker.
                        callback.onPayResult(new PayResult(1, -1L, result.getCode()));
                    }

                    @Override
                    public void onResult(StandardBaseResult2<OrderUrlInfo> result) {
                        super.onResult(result);
                        OrderUrlInfo qrCodeInfo = result.getResult();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(QRCodeDisplayFragment.ARG_QR_CODE_ORDER, new QRCodeOrder(payType, qrCodeInfo));
                        // A missing payload gives order id -1. The page is still shown, with a
                        // QRCodeOrder holding null info.
                        long orderId = qrCodeInfo == null ? -1 : qrCodeInfo.getOrderId();
                        // The order is reported with first value 0 before the page switch, so the
                        // callback knows the order id before the QR page opens.
                        callback.onPayResult(new PayResult(0, orderId, 0));
                        callback.showPage(PaySimulatorFragment.PageType.QR_CODE, bundle);
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        callback.onPayResult(new PayResult(1, -1L, -1));
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));
        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Creates an IAP order and opens the IAP page. This request uses its own loading message,
     * lib_pay_loading.
     */
    private void requestIapOrder(final int payType) {
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<QRCodeInfo>() {
                    @Override
                    public StandardBaseResult2<QRCodeInfo> provideResult() {
                        PayRequestClient requestClient = new PayRequestClient(context);
                        return requestClient.createOrder();
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<QRCodeInfo>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<QRCodeInfo> result) {
                        super.onSuccess(result);
                        callback.onPayResult(new PayResult(1, -1L, result.getCode()));
                    }

                    @Override
                    public void onResult(StandardBaseResult2<QRCodeInfo> result) {
                        super.onResult(result);
                        // Reported before the activity check, with order id always -1, so the
                        // callback hears of the order even when no page is shown.
                        callback.onPayResult(new PayResult(0, -1L, 0));
                        QRCodeInfo qrCodeInfo = result.getResult();
                        // If the activity is gone or finishing, no page switch is attempted.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelable(QRCodeDisplayFragment.ARG_QR_CODE_ORDER, new QRCodeOrder(payType, qrCodeInfo));
                        callback.showPage(PaySimulatorFragment.PageType.IAP, bundle);
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        callback.onPayResult(new PayResult(1, -1L, -1));
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_loading"))
                .build();
        RequestManager.getInstance().execute(context, request);
    }

    /**
     * Creates a coins order for the configured good and opens the coins page with it.
     */
    private void requestEvdavanCoinsOrder(final int payType, final String goodId) {
        ApiRequestBuilder builder = new ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<EvdavanCoinsOrder>() {
                                       @Override
                                       public StandardBaseResult2<EvdavanCoinsOrder> provideResult() {
                                           PayRequestClient requestClient = new PayRequestClient(context);
                                           return requestClient.createCoinsOrder("4", payType, goodId);
                                       }
                                   }
                )
                .setCallback(new RequestManager.EmptyResultCallback<EvdavanCoinsOrder>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<EvdavanCoinsOrder> result) {
                        super.onSuccess(result);
                        callback.onPayResult(new PayResult(1, -1L, result.getCode()));
                    }

                    @Override
                    public void onResult(StandardBaseResult2<EvdavanCoinsOrder> result) {
                        super.onResult(result);
                        // This assignment compiles only because EvdavanCoinsOrder is an
                        // OrderResult, and that lets it go into the Bundle as a Parcelable.
                        OrderResult order = result.getResult();
                        long orderId = (order == null) ? -1 : order.getOrderId();
                        callback.onPayResult(new PayResult(0, orderId, 0));
                        // A null order is still reported with id -1, but the page does not change.
                        if (order != null) {
                            Bundle bundle = new Bundle();
                            // The receiving page has to read this same literal key to get the
                            // order back.
                            bundle.putParcelable("evdavan_coins_order", order);
                            callback.showPage(PaySimulatorFragment.PageType.EVDAVAN_COINS, bundle);
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        callback.onPayResult(new PayResult(1, -1L, -1));
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));
        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Has to be called before the fragment's requests finish, because their callbacks use the
     * field directly.
     */
    public void setCallback(PaySimulatorCallback callback) {
        this.callback = callback;
    }
}
