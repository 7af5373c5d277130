/*
 * Shows a coin-balance payment page for one order: initData reads the order and price from the
 * fragment arguments, createContentView inflates and binds the page, and the confirm button sends
 * a paid report for the order to the server. Outcomes go to the host activity, which must
 * implement PayResultListener, and to the event tracker. The close button asks for confirmation
 * before closing the whole activity.
 */
package com.evdavan.pay.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.view.TitleSampleLayout;

import java.util.HashMap;
import java.util.Locale;

/**
 * Description: 老虎币支付订单页面
 */


public class EvdavanCoinsOrderFragment extends BaseFragment {
    /**
     * These fields are filled by ViewInjector.inject from the resource id names in the
     * annotations.
     */
    @ResourceId(str_ID = "titleLayout")
    private TitleSampleLayout titleLayout3;
    @ResourceId(str_ID = "tvEvdavanCoinsBalance")
    private TextView balanceText;
    @ResourceId(str_ID = "tvPayAmount")
    private TextView payAmountText;
    @ResourceId(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * Read from the arguments in initData; bindViews and submitPayment dereference it, so
     * ARG_ORDER must be supplied.
     */
    private EvdavanCoinsOrder order;
    /**
     * Amount in hundredths; stays 0 if ARG_PRICE is absent.
     */
    private int price;

    private PayResultListener listener;

    public static final String ARG_ORDER = "evdavan_coins_order";
    public static final String ARG_PRICE = "price";

    public static final String TAG3 = "OrderEvdavanCoinsFragment";

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            order = getArguments().getParcelable(ARG_ORDER);
            price = getArguments().getInt(ARG_PRICE);
        }
    }

    private void showCancelPaymentDialog() {
        // The two strings are joined with no separator.
        String msg = getStringValue("lib_pay_pay") + getStringValue("lib_pay_cancel_payment_warn");
        // The positive button reports the cancellation and closes the activity; the continue
        // button gets a null listener.
        showDialog(msg,
                getStringValue("lib_pay_cancel_payment"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DfgaManager.getInstance().reportEvent(context, "clickCancelPayView", CommonParams.createBaseParams(context));

                        closeActivity();
                    }
                }, getStringValue("lib_pay_continue_payment"), null);
    }

    private void bindViews() {
        titleLayout3.setTitle(getStringValue("lib_pay_evdavan_coins_pay"));
        titleLayout3.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This page's own title bar calls goBack directly; the base title bar stays hidden
                // and handleReturn is not used here.
                goBack();
            }
        });
        titleLayout3.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelPaymentDialog();
            }
        });
        // Both values are in hundredths and shown with two decimals: 12345 coins display as 123.45
        // and a price of 600 as 6.00, using the default locale's decimal separator.
        float coins = (float) order.getCoins() / 100;
        float payAmount = (float) price / 100;
        balanceText.setText(String.format(getStringValue("lib_pay_evdavan_coins_balance_num"),
                String.format(Locale.getDefault(), "%.2f", coins)));
        payAmountText.setText(String.format(getStringValue("lib_pay_evdavan_coins_pay_num"),
                String.format(Locale.getDefault(), "%.2f", payAmount)));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
            }
        });
    }

    private void submitPayment() {
        // 向服务器提交老虎币支付请求
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<Void> provideResult() {
                        // Runs when RequestManager executes the request, reporting the order as
                        // paid with the literal first argument "2".
                        PayRequestClient resultQueryClient = new PayRequestClient(context);
                        return resultQueryClient.reportOrderPaid("2", order.getOrderId());
                    }
                })

                .setCallback(new RequestManager.EmptyResultCallback<Void>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<Void> result) {
                        super.onSuccess(result);
                        // onSuccess reports status 3 with the server's result code and leaves the
                        // activity open.
                        listener.onPayResult(new PayResult(3, order.getOrderId(), result.getCode()));
                    }

                    @Override
                    public void onResult(StandardBaseResult2<Void> result) {
                        // onResult reports status 2 with code 0, records thirdPaySuccess and
                        // finishes the host activity; each override calls super first so
                        // EmptyResultCallback's own handling still runs.
                        super.onResult(result);
                        trackEvent("evdavan", "thirdPaySuccess", null);
                        listener.onPayResult(new PayResult(2, order.getOrderId(), 0));
                        finishActivity();
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        // An expired login is reported as status 3 with code -1.
                        listener.onPayResult(new PayResult(3, order.getOrderId(), -1));
                    }
                }).setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));
        RequestManager.getInstance().execute(context, builder.build());
    }

    @Override
    protected View createContentView(View layoutCon) {
        // The cast requires the host activity to implement PayResultListener; it runs here, before
        // any button can fire a callback that uses listener.
        listener = (PayResultListener) getActivity();
        setMaskBackground();
        View view = LayoutInflater.from(context)
                .inflate(getLayoutId("pay_fragment_order_evdavan_coins"), contentLayout, false);
        // Injection must come before bindViews, which uses the injected views.
        ViewInjector.inject(this, view);
        bindViews();
        return view;
    }

    private void trackEvent(String type, String event, HashMap<String, String> ext) {
        HashMap<String, String> params = CommonParams.createBaseParams(context);
        // money is the raw price in hundredths, e.g. "600" for 6.00; ext is merged last, so its
        // keys override these.
        params.put("money", String.valueOf(price));
        params.put("type", type);
        if (ext != null) {
            params.putAll(ext);
        }

        DfgaManager.getInstance().reportEvent(context, event, params);
    }
}
