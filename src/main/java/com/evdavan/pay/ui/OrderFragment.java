/*
 * Runs a checkout screen. It loads the available pay channels from the server, lets the user pick
 * one, and creates a server order for the chosen type. The order's decrypted pay parameters then
 * go to the Alipay or WeChat managers, to an embedded WebView for web WeChat payment, or, for type
 * 1, to a coin-order page. Each outcome reaches the host activity as a PayResult through
 * PayResultListener and is also reported as an analytics event through DfgaManager. The created
 * order is kept in pendingPayInfo and orderId, so a later tap on confirm reuses it instead of
 * making a second order. The web flow ends when the page redirects to a weixin link, which is
 * opened in the external app and followed by an order-status query.
 */
package com.evdavan.pay.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.bean.GenerateOrderInfo;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.OrderInfoHolder;
import com.evdavan.pay.bean.PayOption;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.manager.AliPayManager;
import com.evdavan.pay.manager.PayCallback;
import com.evdavan.pay.manager.PayTypeStore;
import com.evdavan.pay.manager.WeChatPayManager;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.pay.util.StringUtils;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.RsaUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.view.TitleSampleLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderFragment extends BaseFragment {

    private static final String TAG2 = "OrderFragment";
    /**
     * Argument keys read in initData; ORDER_AMOUNT_KEY holds an int and the other two hold
     * strings.
     */
    public static final String ORDER_AMOUNT_KEY = "order_amount";
    public static final String APP_ORDER_KEY = "app_order";
    public static final String PRODUCT_ID_KEY = "product_id";

    /**
     * These fields are filled by ViewInjector.inject in createContentView from the view ids named
     * in each annotation, so they are null before that call.
     */
    @ResourceId(str_ID = "titleLayout")
    private TitleSampleLayout titleLayout2;
    @ResourceId(str_ID = "tvAmount")
    private TextView amountView;
    @ResourceId(str_ID = "lvPayType")
    private ListView payTypeList;
    @ResourceId(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * Built in code rather than inflated, and used only for web pay pages; it is null when
     * construction failed or after onDestroyView.
     */
    private WebView webView;
    /**
     * Amount in hundredths of the shown currency unit, so 1999 is shown as ￥19.99; it is also sent
     * as the money value of most analytics events here.
     */
    private int amount;
    private String appOrder;
    private String productId;
    private PayTypeAdapter payTypeAdapter;
    private WeChatPayManager weChatManager;

    /**
     * shown while a pay web page is loading
     */
    private Dialog loadingDialog;
    /**
     * Set by the first successful order request, with the pay type it was made for in status and
     * the option name in message; it is not cleared in this class, so later confirms reuse it.
     */
    private OrderInfoHolder pendingPayInfo;
    /**
     * When the host activity does not implement PayResultListener this stays null and
     * reportPayResult sends nothing.
     */
    private PayResultListener resultListener;

    /**
     * Fallback key for decryptPayParam, used only when PayApiPaths.PUBLIC_KEY is null.
     */
    private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB";
    private final AliPayManager aliPayManager = new AliPayManager();
    /**
     * Stays -1 until an order request succeeds; every PayResult carries this value, so results
     * reported before an order exists carry -1.
     */
    private long orderId = -1;
    /**
     * Holds the weixin links already handed to the external app, so a repeated redirect to the
     * same link is swallowed instead of launching the app and the dialog again.
     */
    private final HashSet<String> openedSchemeUrls = new HashSet<>();

    /**
     * Receives outcomes from the Alipay and WeChat managers; types 6 and 9 are logged under their
     * channel names, and other types are not logged.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onFail(int payType, int code, String msg) {
            LogUtil.info(TAG2, "onFail: payType = " + payType + ", code = " + code + ", msg = " + msg);
            HashMap<String, String> values = new HashMap<>();
            values.put("code", String.valueOf(code));
            values.put("msg", msg);

            switch (payType) {
                case 6:
                    logPaymentEventWithExtras("alipay", "thirdPayFailed", values);
                    break;
                case 9:
                    logPaymentEventWithExtras("wechat", "thirdPayFailed", values);
                    break;
                default:
                    break;
            }

            // Status 3 carries the SDK error code to the host; the fragment stays open, so confirm
            // can be tapped again and reuse the pending order.
            reportPayResult(3, code);
        }

        @Override
        public void onSuccess(int payType) {
            LogUtil.info(TAG2, "onSuccess: payType = " + payType);
            switch (payType) {
                case 6:
                    logPaymentEvent("alipay", "thirdPaySuccess");
                    break;
                case 9:
                    logPaymentEvent("wechat", "thirdPaySuccess");
                    break;
                default:
                    break;
            }

            // Success is reported as status 2 with code 0, and then the host activity is finished.
            reportPayStatus(2);
            finishActivity();
        }

        // Cancellation is only logged: nothing reaches the host and pendingPayInfo is kept, so the
        // user can retry.
        @Override
        public void onCancel(int payType) {
            LogUtil.info(TAG2, "onCancel: payType = " + payType);
            switch (payType) {
                case 6:
                    logPaymentEvent("alipay", "thirdPayCancel");
                    break;
                case 9:
                    logPaymentEvent("wechat", "thirdPayCancel");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, amount stays 0 and appOrder and productId stay null, and those values
        // still go into the order requests.
        if (getArguments() != null) {
            this.amount = getArguments().getInt(ORDER_AMOUNT_KEY);
            this.appOrder = getArguments().getString(APP_ORDER_KEY);
            this.productId = getArguments().getString(PRODUCT_ID_KEY);
        }
        // startWeChatPay calls init on this manager with the activity before each native payment.
        weChatManager = new WeChatPayManager(context);
    }

    @Override
    protected View createContentView(View view) {
        if (getActivity() instanceof PayResultListener) {
            resultListener = (PayResultListener) getActivity();
        }

        setMaskBackground();

        // Inflated with contentLayout only for its layout parameters and not attached; the
        // returned view becomes the fragment's content.
        View rootView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_order"), contentLayout, false);
        // WebView construction can throw when the device has no usable WebView; the failure is
        // only logged, webView stays null, and later code checks it before most uses.
        try {
            webView = new WebView(context);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG2, "onInitView: newWebView:", e);
        }
        ViewInjector.inject(this, rootView);
        // The WebView sits below the title bar and starts hidden, so the title and its return
        // button stay usable over a pay page; it is added only to a RelativeLayout root, since
        // BELOW is a RelativeLayout rule.
        if (webView != null && titleLayout2 != null && rootView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, titleLayout2.getId());
            webView.setVisibility(View.GONE);
            ((RelativeLayout) rootView).addView(webView, layoutParams);
        }
        initViewDataAndAction();
        return rootView;
    }

    @Override
    public void handleReturn() {
        // While a pay page is visible, back closes it by hiding the WebView and loading the blank
        // page; only when no page is showing does back ask to cancel the payment.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
        } else {
            showCancelDialog();
        }
    }

    private void initViewDataAndAction() {
        // Opening the screen is reported with the amount before any channel has loaded.
        HashMap<String, String> values = CommonParams.createBaseParams(context);
        values.put("money", String.valueOf(amount));
        DfgaManager.getInstance().reportEvent(context, "openPayView", values);
        titleLayout2.setTitle(getStringValue("lib_pay_pay"));
        titleLayout2.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleReturn();
            }
        });
        titleLayout2.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
        payTypeAdapter = new PayTypeAdapter(context);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payTypeAdapter.setSelectedIndex(position);
            }
        });

        LogUtil.info(TAG2, "initViewDataAndAction: amount = " + amount);
        // Worked example: amount 1999 divided by 100 gives 19.99, shown as ￥19.99; the decimal
        // separator follows the default locale.
        amountView.setText("￥" + String.format(Locale.getDefault(), "%.2f", (double) amount / 100));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the adapter returns no option for the selected index, the tap does nothing.
                PayOption option = (PayOption) payTypeAdapter.getItem(payTypeAdapter.getSelectedIndex());
                if (option == null) {
                    return;
                }

                HashMap<String, String> values = CommonParams.createBaseParams(context);
                values.put("type", String.valueOf(option.getOptionPayType()));
                values.put("money", String.valueOf(amount));
                values.put("productid", productId);
                DfgaManager.getInstance().reportEvent(context, "monitorEvdavanStartPay", values);

                // First confirm: the chosen type is saved as the default for the next visit, then
                // type 1 creates a coin order and any other type a generated order.
                if (pendingPayInfo == null) {
                    PayTypeStore.getInstance().saveLastPayType(context, option.getOptionPayType());

                    // make a new order
                    if (option.getOptionPayType() == 1) {
                        requestEvdavanCoinsOrder(option);
                    } else {
                        requestGenerateOrder(option);
                    }

                } else {
                    // A pending order can only be paid with the type it was created for; choosing
                    // another type shows a tip naming the pending order's option instead of
                    // creating a new order.
                    if (option.getOptionPayType() == pendingPayInfo.status) {
                        // continue the previous status
                        switch (pendingPayInfo.status) {
                            case 6:
                            // 1023 is paid through the same Alipay flow as 6. The order object was
                            // stored as GenerateOrderInfo for 6, 9 and 1023, and as
                            // EvdavanCoinsOrder for 1, so each cast matches the status it was saved
                            // under.
                            case 1023:
                                startAliPay((GenerateOrderInfo) pendingPayInfo.order);
                                break;

                            case 9:
                                startWeChatPay((GenerateOrderInfo) pendingPayInfo.order);
                                break;

                            case 1:
                                showEvdavanCoinsPage((EvdavanCoinsOrder) pendingPayInfo.order);
                                break;

                            default:
                                Log.e(TAG2, "continue pay failed : invalid pay type");
                                break;
                        }
                    } else {
                        String prompt = String.format(getStringValue("lib_pay_payment_method_selected_tips"), pendingPayInfo.message);
                        if (!TextUtils.isEmpty(prompt)) {
                            showPositiveDialog(prompt, null);
                        }
                    }
                }

            }
        });

        // Channels are loaded after the adapter and listeners are set, so results always find the
        // adapter; the WebView starts on the blank page, which the client keeps hidden.
        loadPayTypes();
        if (webView != null) {
            webView.setWebViewClient(new PayWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Asks the server about orderId once the user is back from the external WeChat app; it is only
     * called from both buttons of the dialog in shouldOverrideUrlLoading.
     */
    private void queryOrderStatus() {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<Void> provideResult() {
                        return new PayRequestClient(context).queryOrderStatus(orderId);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<Void>() {
                    // As in every request in this class, failure is handled in onSuccess and the
                    // returned data in onResult. A failed query shows the server message and
                    // reports it, but only while the fragment still has an activity, and it does
                    // not finish the screen.
                    @Override
                    public void onSuccess(StandardBaseResult2<Void> result) {
                        super.onSuccess(result);
                        // query failed
                        if (getActivity() != null) {
                            String msg = result.getMessage();
                            if (!StringUtils.isEmpty(msg)) {
                                showPositiveDialog(msg, null);
                            }

                            HashMap<String, String> values = CommonParams.createBaseParams(context);
                            values.put("code", String.valueOf(result.getCode()));
                            values.put("msg", result.getMessage());
                            DfgaManager.getInstance().reportEvent(getActivity(), "queryEvdavanOrderFail", values);
                        }
                    }

                    @Override
                    public void onResult(StandardBaseResult2<Void> result) {
                        super.onResult(result);
                        // query successful
                        logPaymentEvent("wechat_h5", "thirdPaySuccess");
                        // A successful query counts as a completed payment: it is logged under
                        // wechat_h5, reported as status 2, and the activity is finished.
                        reportPayStatus(2);
                        finishActivity();
                    }

                    // Turns off the request manager's error toast, since failures are shown in the
                    // dialog above.
                    @Override
                    public boolean isErrorToastEnabled() {
                        return false;
                    }
                })
                .setShowLoading(true);

        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Fetches the pay channels; when loading fails or the login has expired, status 1 goes to the
     * host and the page closes through goBack, because nothing can be paid without channels.
     */
    private void loadPayTypes() {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<List<PayOption>> provideResult() {
                        return new PayRequestClient(context).queryPayChannels("2");
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<List<PayOption>>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<List<PayOption>> result) {
                        super.onSuccess(result);
                        reportPayResult(1, result.getCode());
                        logQueryOptionError(result);
                        goBack();
                    }

                    @Override
                    public void onResult(StandardBaseResult2<List<PayOption>> result) {
                        super.onResult(result);
                        List<PayOption> options = result.getResult();
                        if (options != null) {
                            // Type 8 is dropped when the manager has no verify sign; the loop
                            // stops after the first type-8 entry, so at most one is removed.
                            for (Iterator<PayOption> it = options.iterator(); it.hasNext(); ) {
                                PayOption option = it.next();
                                if (option.getOptionPayType() == 8) {
                                    if (TextUtils.isEmpty(EvdavanPayManager.getInstance(context).getVerifySign())) {
                                        it.remove();
                                        break;
                                    }
                                }
                            }

                            // The iterator removed the entry from this same list, so
                            // result.getResult() is already filtered here.
                            payTypeAdapter.setItems(result.getResult());

                            // A saved value of -1 is treated as no saved type; selectItem takes a
                            // pay type, not a list position.
                            int payType = PayTypeStore.getInstance().getLastPayType(context);
                            // the pay type of the last order, if any, is selected as the default type
                            if (payType != -1) {
                                payTypeAdapter.selectItem(payType);
                            }
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        reportPayResult(1, -1);
                        goBack();
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));

        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Creates a coin order for productId; on success it records the order as pending with status
     * 1, reports status 0 and opens the coin page, which takes over the payment.
     */
    private void requestEvdavanCoinsOrder(final PayOption option) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<EvdavanCoinsOrder> provideResult() {
                        return new PayRequestClient(context).createCoinsOrder("2", 1, productId);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<EvdavanCoinsOrder>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<EvdavanCoinsOrder> result) {
                        super.onSuccess(result);
                        logOrderError(result, option.getOptionPayType());
                        reportPayResult(1, result.getCode());
                    }

                    @Override
                    public void onResult(StandardBaseResult2<EvdavanCoinsOrder> result) {
                        super.onResult(result);
                        EvdavanCoinsOrder order = result.getResult();
                        // A successful response that carries no order counts as a failure and is
                        // reported as status 1 with code 1.
                        if (order == null) {
                            LogUtil.warn(TAG2, "userEvdavanCoinsOrder: order result is null");
                            logOrderError(result, option.getOptionPayType());
                            reportPayResult(1, 1);
                        } else {
                            HashMap<String, String> values = CommonParams.createBaseParams(context);
                            DfgaManager.getInstance().reportEvent(context, "confirmSDKEvdavanOrder", values);
                            pendingPayInfo = new OrderInfoHolder();
                            pendingPayInfo.message = option.getOptionName();
                            pendingPayInfo.status = 1;
                            pendingPayInfo.order = order;
                            // orderId is set before reportPayStatus(0), so the host receives the
                            // new order id.
                            orderId = order.getOrderId();
                            reportPayStatus(0);
                            showEvdavanCoinsPage(order);
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        reportPayResult(1, -1);
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));

        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Creates an order for the chosen type from appOrder, productId and amount; the url field of
     * the response holds the encrypted pay parameters that startWeChatPay and startAliPay decrypt.
     */
    private void requestGenerateOrder(final PayOption option) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider() {
                    @Override
                    public StandardBaseResult2<GenerateOrderInfo> provideResult() {
                        return new PayRequestClient(context).createOrderInfo("2",
                                appOrder, productId, amount, option.getOptionPayType());
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<GenerateOrderInfo>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<GenerateOrderInfo> result) {
                        super.onSuccess(result);
                        // A server failure is logged with the numeric pay type and sent to the
                        // host as status 1 with the server code; login expiry uses code -1.
                        logOrderError(result, option.getOptionPayType());
                        reportPayResult(1, result.getCode());
                    }

                    @Override
                    public void onResult(StandardBaseResult2<GenerateOrderInfo> result) {
                        super.onResult(result);
                        GenerateOrderInfo orderInfo = result.getResult();
                        if (orderInfo == null) {
                            LogUtil.warn(TAG2, "userGenerateOrder: order result is null");
                            logOrderError(result, option.getOptionPayType());
                            reportPayResult(1, 1);
                        } else {
                            HashMap<String, String> values = CommonParams.createBaseParams(context);
                            DfgaManager.getInstance().reportEvent(context, "confirmSDKEvdavanOrder", values);
                            pendingPayInfo = new OrderInfoHolder();
                            pendingPayInfo.message = option.getOptionName();
                            pendingPayInfo.order = orderInfo;
                            orderId = orderInfo.getOrderId();
                            reportPayStatus(0);

                            // status is set per type so a later confirm can resume the same flow;
                            // for any other type no payment starts and status keeps the default
                            // from OrderInfoHolder.
                            switch (option.getOptionPayType()) {
                                case 9:
                                    pendingPayInfo.status = 9;
                                    startWeChatPay(orderInfo);
                                    break;
                                case 6:
                                    pendingPayInfo.status = 6;
                                    startAliPay(orderInfo);
                                    break;
                                case 1023:
                                    pendingPayInfo.status = 1023;
                                    startAliPay(orderInfo);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onLoginExpired() {
                        super.onLoginExpired();
                        reportPayResult(1, -1);
                    }
                })
                .setLoadingMessage(getStringValue("lib_pay_is_requesting_data"));

        RequestManager.getInstance().execute(context, builder.build());
    }

    /**
     * Decrypts the order url, checks its trailing LH_UID parameter against the signed-in user and
     * strips that parameter. What remains is either an http or https page, loaded in the WebView
     * with the server url as Referer, or a parameter string for the WeChat SDK.
     */
    private void startWeChatPay(GenerateOrderInfo orderInfo) {
        final String payParam = decryptPayParam(orderInfo.url);
        LogUtil.debug(TAG2, "weChatPay: " + payParam);
        if (!StringUtils.isEmpty(payParam) && isUidMatched(payParam)) {
            String weChatPayParam = stripLastParam(payParam);
            LogUtil.info(TAG2, "weChatPay: " + weChatPayParam);
            // When WeChat is not supported, only a toast is shown and no result is sent to the
            // host.
            if (weChatManager.isWeChatSupported()) {
                if (weChatPayParam.startsWith("https://") || weChatPayParam.startsWith("http://")) {
                    Map<String, String> headers = new HashMap<>();
                    final String referer =  EvdavanPayManager.getInstance(context).getServerUrl();
                    LogUtil.info(TAG2, "weChatPay: Referer: " + referer);
                    headers.put("Referer", referer);

                    // With no WebView, the web payment does not start.
                    if (webView != null) {
                        webView.loadUrl(weChatPayParam, headers);
                    }
                } else {
                    // init binds the activity and payCallback before pay, so the SDK result
                    // reaches payCallback.
                    weChatManager.init(activity, payCallback);
                    weChatManager.pay(weChatPayParam);
                }
            } else {
                ToastUtils.showLongToast(context, PayResources.getString(context, "lib_pay_please_install_new_version_weixin"));
            }
        } else {
            // An empty decryption or a user mismatch is treated as bad order data: a toast plus
            // status 3 with code 1.
            LogUtil.warn(TAG2, "weChatPay: invalid pay param");
            ToastUtils.showLongToast(context, getStringValue("lib_pay_order_info_error"));
            reportPayResult(3, 1);
        }
    }

    /**
     * Runs the same checks as startWeChatPay, then passes the stripped parameters to the Alipay
     * manager with payCallback; used for types 6 and 1023.
     */
    private void startAliPay(GenerateOrderInfo orderInfo) {
        final String payParam = decryptPayParam(orderInfo.url);
        LogUtil.debug(TAG2, "aliPay: " + payParam);
        if (!StringUtils.isEmpty(payParam) && isUidMatched(payParam)) {
            String aliParam = stripLastParam(payParam);
            LogUtil.info(TAG2, "aliPay: " + aliParam);
            aliPayManager.pay(aliParam, activity, payCallback);
        } else {
            LogUtil.warn(TAG2, "aliPay: invalid pay param");
            ToastUtils.showLongToast(context, getStringValue("lib_pay_order_info_error"));
            reportPayResult(3, 1);
        }
    }

    /**
     * Drops the last &-separated parameter, the one isUidMatched has just checked:
     * a=1&b=2&LH_UID=42 becomes a=1&b=2. An input with no & after its first character gives an
     * empty string.
     */
    private String stripLastParam(String input) {
        int index = input.lastIndexOf("&");
        if (index > 0 && index < input.length()) {
            return input.substring(0, index);
        } else {
            return "";
        }
    }

    /**
     * True only when the last parameter starts with LH_UID and its value after the first = matches
     * the signed-in user id, ignoring case; for a=1&LH_UID=42 it compares 42 with the user id.
     * With no & at all, lastIndexOf gives -1 and the whole string is tested; a trailing & or a
     * null user gives false.
     */
    private boolean isUidMatched(String originalPayParam) {
        if (originalPayParam.contains("LH_UID")) {
            UserInfo userInfo = EvdavanPayManager.getInstance(context.getApplicationContext()).getUserInfo();
            if (userInfo != null) {
                int index2 = originalPayParam.lastIndexOf("&");
                if (index2 < originalPayParam.length() - 1) {
                    String param2 = originalPayParam.substring(index2 + 1);
                    if (param2.startsWith("LH_UID")) {
                        return param2.substring(param2.indexOf("=") + 1).equalsIgnoreCase("" + userInfo.getUserId());
                    }
                }
            }
        }

        return false;
    }

    /**
     * Any decryption error is logged and turned into an empty string, which both pay methods treat
     * as invalid order data.
     */
    private String decryptPayParam(String param) {
        try {
            return RsaUtil.decryptByPublicKey(param, PayApiPaths.PUBLIC_KEY != null ? PayApiPaths.PUBLIC_KEY : publicKey);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG2, "decryptPayParam: ", e);
            return "";
        }
    }

    private void logPaymentEvent(String type, String eventName) {
        logPaymentEventWithExtras(type, eventName, null);
    }

    /**
     * Extras are put after money and type, so an extra with the same key replaces them; type here
     * is a channel name such as alipay, not a number.
     */
    private void logPaymentEventWithExtras(String type, String eventName, HashMap<String, String> extras) {
        HashMap<String, String> values = CommonParams.createBaseParams(context);
        values.put("money", String.valueOf(amount));
        values.put("type", type);
        if (extras != null) {
            values.putAll(extras);
        }
        DfgaManager.getInstance().reportEvent(context, eventName, values);
    }

    /**
     * Sent both for server errors and for successful responses without an order; type is the
     * numeric pay type.
     */
    private void logOrderError(StandardBaseResult2<?> result, int paymentType) {
        HashMap<String, String> values = CommonParams.createBaseParams(context);
        values.put("money", String.valueOf(amount));
        values.put("type", String.valueOf(paymentType));
        values.put("error", result.getMessage());
        DfgaManager.getInstance().reportEvent(context, "initSDKEvdavanOrderError", values);
    }

    /**
     * The same values go out under two event names.
     */
    private void logQueryOptionError(StandardBaseResult2<?> result) {
        HashMap<String, String> values = CommonParams.createBaseParams(context);
        values.put("money", String.valueOf(amount));
        values.put("error", result.getMessage());
        DfgaManager.getInstance().reportEvent(context, "initSDKQueryOptionError", values);
        DfgaManager.getInstance().reportEvent(context, "monitorEvdavanQueryOptionError", values);
    }

    /**
     * Reports a status with code 0; used for order created (0) and paid (2).
     */
    private void reportPayStatus(int orderStatus) {
        reportPayResult(orderStatus, 0);
    }

    /**
     * Builds the PayResult with the current orderId. The statuses used in this class are 0 for
     * order created, 1 for a failed order or channel request, 2 for paid and 3 for a failed
     * payment.
     */
    private void reportPayResult(int orderStatus, int code) {
        if (resultListener != null) {
            PayResult result = new PayResult(orderStatus, orderId, code);
            resultListener.onPayResult(result);
        }
    }

    /**
     * Confirming the cancel reports the click and leaves through goBack; the continue button has
     * no listener.
     */
    private void showCancelDialog() {
        showDialog(getStringValue("lib_pay_pay") + getStringValue("lib_pay_cancel_payment_warn"),
                getStringValue("lib_pay_cancel_payment"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DfgaManager.getInstance().reportEvent(context, "clickCancelPayView", CommonParams.createBaseParams(context));
                        goBack();
                    }
                },
                getStringValue("lib_pay_continue_payment"),
                null);
    }

    /**
     * Hands the coin order, and the amount under the key price, to EvdavanCoinsOrderFragment,
     * which continues the payment.
     */
    private void showEvdavanCoinsPage(EvdavanCoinsOrder order) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("evdavan_coins_order", order);
        arguments.putInt("price", amount);
        openPage(EvdavanCoinsOrderFragment.class, arguments);
    }

    /**
     * The dialog is created once and reused, and tapping it only hides it. It is shown only while
     * the activity is alive, and any failure to show it is just logged.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialog(context,
                    getStringValue("lib_pay_loading"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideLoading();
                        }
                    });
        }

        if (ActivityUtil.isActivityAlive(activity)) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                LogUtil.warnWithThrowable(TAG2, "showLoading: ", e);
            }
        }
    }

    private void hideLoading() {
        if (ActivityUtil.isActivityAlive(activity)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Destroys the WebView and nulls the field, so PayWebViewClient callbacks that arrive later
     * skip it through their null checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Drives the WebView's visibility and the loading dialog from page events, and turns weixin
     * links into a launch of the external app.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page hides the loading dialog; the blank page also hides the WebView,
            // which is how handleReturn and the weixin branch close a pay page.
            hideLoading();
            if (url != null && url.contains("about:blank")) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.info(TAG2, "onPageStarted: " + url);
            // Any page other than the blank one makes the WebView visible and shows the loading
            // dialog.
            if (!url.contains("about:blank")) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                showLoading();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Only observes requests: returning the default result leaves loading unchanged.
            String url = "";
            if (request != null && request.getUrl() != null) {
                url = request.getUrl().toString();
            }
            LogUtil.info(TAG2, "shouldInterceptRequest: " + url);

            // report the loading of the WeChat captcha script
            if ("https://t.captcha.qq.com/TCaptcha.js".equals(url)) {
                final HashMap<String, String> values = new HashMap<>();
                values.put("url", url);
                DfgaManager.getInstance().reportEvent(context, "monitorWechatCaptchaLoad", values);
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG2, "shouldOverrideUrlLoading: url = " + url);

            // weixin links cannot load in the WebView, so they are opened in the external app and
            // the WebView is cleared to the blank page; returning true stops the WebView from
            // trying to load them.
            if (url.startsWith("weixin://")) {
                if (openedSchemeUrls.contains(url)) {
                    return true;
                }

                try {
                    webView.stopLoading();
                    webView.loadUrl("about:blank");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // The link is recorded only after startActivity succeeds, so a failed launch
                    // can be retried with the same link.
                    openedSchemeUrls.add(url);

                    // Both buttons query the order and the dialog cannot be cancelled, so the
                    // dialog always ends in a status query.
                    Dialog dialog = createDialog(getStringValue("lib_pay_wechat_web_completed_tips"),
                            getStringValue("lib_pay_confirm_dialog_positive"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    queryOrderStatus();
                                }
                            },
                            getStringValue("lib_pay_confirm_dialog_negative"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    queryOrderStatus();
                                }
                            });

                    dialog.setCancelable(false);
                    dialog.show();
                } catch (ActivityNotFoundException e) {
                    // When no app handles the weixin link, only a toast and a log follow, and no
                    // result is sent to the host.
                    ToastUtils.showLongToast(activity, ResourceUtil.getString4(activity, "lib_not_install_webchat"));
                    LogUtil.warnWithThrowable(TAG2, "start wechat scheme : ", e);
                } catch (Exception e) {
                    LogUtil.warnWithThrowable(TAG2, "start wechat scheme : ", e);
                }
                return true;
            }

            // Other links load normally in the WebView.
            return false;
        }
    }
}
