/*
 * initData reads the order from the fragment arguments, then createContentView inflates the
 * layout, injects the views and calls updateContent to fill them. Balance and price are whole
 * hundredths, shown divided by 100 with two decimals, and confirm is disabled when a known balance
 * is below the price. Each of the three request callbacks passes a PayResult to the
 * PaySimulatorCallback set by the host page.
 */
package com.evdavan.pay.ui.simulator;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ClickGuard;
import com.evdavan.sdk.util.ViewInjector;

import java.util.Locale;

/**
 * Shows the Evdavan coin balance against the price and reports the paid order through the callback.
 */
public class EvdavanCoinsFragment extends BaseFragment {
    /**
     * Key under which the parcelable order is stored in the fragment arguments.
     */
    public static final String ORDER_ARG = "evdavan_coins_order";
    @ResourceId(str_ID = "pay_evdavan_coins_balance_status")
    private TextView balanceStatusView;
    @ResourceId(str_ID = "pay_current_balance_value")
    private TextView currentBalanceView;
    @ResourceId(str_ID = "pay_need_payment_value")
    private TextView needPaymentView;
    @ResourceId(str_ID = "pay_confirm")
    private TextView confirmButton;

    private EvdavanCoinsOrder order;

    private PaySimulatorCallback callback;

    private void updateContent() {
        int price = EvdavanPayManager.getInstance(context).getPrice();
        if (order != null) {
            // Example: 1250 coins show as 12.50, and the decimal mark follows the device locale,
            // so some locales show 12,50.
            float coins = order.getCoins() / 100.0f;
            currentBalanceView.setText(String.format(getStringValue("lib_pay_evdavan_coins_value"), String.format(Locale.getDefault(), "%.2f", coins)));
            // The comparison uses the raw integer amounts, so a balance of 999 against a price of
            // 1000 disables confirm.
            if (order.getCoins() >= price) {
                balanceStatusView.setText(getStringValue("lib_pay_evdavan_coins_balance_enough"));
            } else {
                balanceStatusView.setText(getStringValue("lib_pay_evdavan_coins_balance_not_enough"));
                confirmButton.setEnabled(false);
            }
        }

        float amount = price / 100.0f;
        needPaymentView.setText(String.format(getStringValue("lib_pay_evdavan_coins_value"), String.format(Locale.getDefault(), "%.2f", amount)));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickGuard flags as double clicks are ignored before anything is sent.
                if (ClickGuard.isDoubleClick()) {
                    return;
                }
                submitOrder();
                DfgaManager.getInstance().reportEvent(context, "clickEvdavanCoinsConfirmButton", CommonParams.createBaseParams(context));
            }
        });
    }

    private void submitOrder() {
        // The provider reports the order as paid through PayRequestClient, and the callback hands
        // each outcome to the host through onPayResult, where the last report wins.
        ApiRequest request = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<Void> provideResult() {
                        return new PayRequestClient(context).reportOrderPaid("4", order.getOrderId());
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<Void>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<Void> result) {
                        super.onSuccess(result);
                        callback.onPayResult(new PayResult(3, order.getOrderId(), result.getCode()));
                    }

                    @Override
                    public void onResult(StandardBaseResult2<Void> result) {
                        super.onResult(result);
                        // Only this path leaves the page, by calling goBack after reporting.
                        callback.onPayResult(new PayResult(2, order.getOrderId(), 0));
                        goBack();
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        callback.onPayResult(new PayResult(3, order.getOrderId(), -1));
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data")).build();
        RequestManager.getInstance().execute(context, request);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            // order stays null when no arguments were given, and updateContent then fills only the
            // price.
            order = getArguments().getParcelable(ORDER_ARG);
        }
    }

    @Override
    protected View createContentView(View contentView) {
        contentView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_evdavan_coins_type"), null);
        ViewInjector.inject(this, contentView);
        updateContent();
        return contentView;
    }

    /**
     * Must be set before confirm is tapped, since every request callback reports through it.
     */
    public void setCallback(PaySimulatorCallback callback) {
        this.callback = callback;
    }
}
