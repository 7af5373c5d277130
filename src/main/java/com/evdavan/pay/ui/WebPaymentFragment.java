/*
 * Hosts a payment page in a WebView and connects it to native Alipay and WeChat payment, turning
 * each outcome into a PayResult. initData reads the fragment arguments and registers the WeChat
 * API, and createContentView builds the WebView, exposes PayJsBridge to page scripts as "pay" and
 * loads payUrl. Page scripts pass encrypted parameters to the bridge, which decrypts them, checks
 * them against the logged-in user and trims them before starting a payment. Alipay replies through
 * mainHandler with what 1000, and WeChat replies through a local broadcast. PayWebViewClient
 * intercepts the return URL and the weixin scheme. All these callbacks write payState, resultCode
 * and wxEvdavanFlow, which buildPayResult reads when onDestroy dispatches the result for
 * PAY_TYPE_PAY.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.alipayplugin.AlipayPayLauncher;
import com.evdavan.pay.bean.AlipayPluginResult;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.pay.net.PayJsonParser;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.ui.view.TitleLayout;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.pay.util.StringUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.RsaUtil;
import com.evdavan.sdk.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebPaymentFragment extends BaseFragment {

    private static final String TAG4 = "PaymentFragment";
    /**
     * The payType values come from the "payType" argument. Only PAY_TYPE_PAY dispatches a result
     * in onDestroy and lets the return URL set payState.
     */
    public static final int PAY_TYPE_PAY = 1;
    public static final int PAY_TYPE_CHARGE = 2;
    /**
     * Compared with the class attribute of the first section element, which onPageFinished passes
     * to readEvdavanPayState.
     */
    private static final String NOTICE_SUCCESS = "notice success";
    private static final String NOTICE = "notice";

    /**
     * Fallback key that decryptParams uses only when PayApiPaths.PUBLIC_KEY is null.
     */
    private final String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB";

    private String payUrl;

    /**
     * Read from the "evdavanOrderId" argument. It goes into every PayResult and into the order
     * status query.
     */
    private long evdavanOrderId;

    private int payType = PAY_TYPE_PAY;
    /**
     * Holds the last channel or server code, with 0 meaning success. Failure paths store the code
     * the channel returned.
     */
    private int resultCode = 0;
    /**
     * Set on every page load that is not intercepted, and true only while the current URL contains
     * the WeChat flow path. When it is true, a successful payment steps back in WebView history
     * instead of closing the fragment.
     */
    private boolean wxEvdavanFlow = false;
    /**
     * 0 until an outcome is known, 2 on success and 3 when the return URL carries a non-zero code.
     * Once it is 2, handleReturn closes without asking for confirmation.
     */
    private int payState = 0;

    //视图
    private WebView webView;

    // 支付宝客户端支付
    private AlipayPayLauncher alipayPlugin = new AlipayPayLauncher();

    /**
     * Bound to the main looper so bridge calls, which arrive on a WebView thread, can post UI work
     * here. It also receives the Alipay result, because callAlipayPlugin passes this handler and
     * the code 1000 to payAsync.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                dismissProgress();
                // Clearing the flag here is what lets callAlipayPlugin start another payment.
                payInProgress = false;
                LogUtil.verbose(TAG4, msg.obj.toString());

                AlipayPluginResult result = PayJsonParser.parseAlipayResult(msg.obj.toString());
                if (result != null) {
                    if (result.isSuccess()) {
                        resultCode = 0;
                        showNotice("alipay", "thirdPaySuccess");
                        ToastUtils.showLongToast(context, "" + getStringValue("lib_pay_success"));
                        // A charge closes at once. A pay first tries to step back in the WeChat
                        // flow history, and otherwise marks success and closes.
                        if (payType == PAY_TYPE_CHARGE) {
                            goBack();
                        } else {
                            if (webView.canGoBack() && wxEvdavanFlow) {
                                webView.clearCache(true);
                                webView.goBack();
                            } else {
                                payState = 2;
                                goBack();
                            }
                        }
                    } else if (result.isCancelled()) {
                        // Cancel leaves payState untouched, so a later return still asks for
                        // confirmation.
                        resultCode = result.getCode();
                        showNotice("alipay", "thirdPayCancel");
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.showLongToast(context, "" + result.getMsg());
                        }
                    } else {
                        resultCode = result.getCode();
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("code", String.valueOf(result.getCode()));
                        extra.put("msg", result.getMsg());
                        reportPayEvent("alipay", "thirdPayFailed", extra);
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            ToastUtils.showLongToast(context, "" + result.getMsg());
                        }
                    }
                }
            }
        }
    };

    /**
     * Created in createContentView. showProgress and dismissProgress check for null, so calls made
     * before creation do nothing.
     */
    private ProgressDialog progressDialog;

    private String payTitle;

    private BroadcastReceiver wxResultReceiver;

    //微信支付
    private IWXAPI wxApi;

    /**
     * Shows the dialog only if it exists and is not already showing, so repeated page starts never
     * stack dialogs.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Set when an Alipay payment starts and cleared when its result reaches mainHandler. While it
     * is set, further Alipay calls from the page are ignored.
     */
    private boolean payInProgress;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.verbose(TAG4, "onDestroy");
        // The WebView is destroyed before the result is dispatched. The result uses only fields,
        // so dispatching does not depend on the view.
        webView.destroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // For a pay this dispatches whatever state was reached. If no success was recorded,
        // payState is still 0 and resultCode is the last stored code.
        if (payType == PAY_TYPE_PAY) {
            EvdavanPayManager.getInstance(context).dispatchPayResult(buildPayResult());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
    }

    /**
     * Returns true only if the parameters contain LH_UID, a user is logged in, and the last
     * &-separated parameter starts with LH_UID and its value after "=" equals the user id,
     * ignoring case. For example, "a=1&LH_UID=42" with user id 42 gives a last parameter of
     * "LH_UID=42" and a uid of "42", so the result is true. With no "&", lastIndexOf returns -1
     * and the whole string is checked. A trailing "&" gives false.
     */
    private boolean isOwnOrder(String payParams) {
        boolean isOwnOrder = false;
        if (payParams.contains("LH_UID")) {
            EvdavanPayManager manager = EvdavanPayManager.getInstance(getActivity().getApplicationContext());
            UserInfo userInfo = manager.getUserInfo();
            if (userInfo != null) {
                int start = payParams.lastIndexOf("&");
                if (start < payParams.length() - 1) {
                    String lastParam = payParams.substring(start + 1);
                    if (lastParam.startsWith("LH_UID")) {
                        int equalsIndex = lastParam.indexOf("=");
                        String uid = lastParam.substring(equalsIndex + 1);
                        isOwnOrder = uid.equalsIgnoreCase("" + userInfo.getUserId());
                    }
                }
            }
        }
        return isOwnOrder;
    }

    /**
     * Any decryption exception yields "". An empty string then fails isOwnOrder, so the bridge
     * shows its problem toast instead of paying.
     */
    private String decryptParams(String encrypt) {
        String params = "";
        try {
            params = RsaUtil.decryptByPublicKey(encrypt, PayApiPaths.PUBLIC_KEY != null ? PayApiPaths.PUBLIC_KEY : rsaPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds a snapshot from the current payState, order id and resultCode, so it reflects
     * whichever callback wrote last.
     */
    private PayResult buildPayResult() {
        return new PayResult(payState, evdavanOrderId, resultCode);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog text joins the page title with the return warning. Only a confirmed exit reports
     * the cancel event and closes.
     */
    private void confirmExit() {
        showConfirmDialog(payTitle + getStringValue("lib_pay_return_game_warn"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DfgaManager.getInstance().reportEvent(context, "clickCancelPayView", CommonParams.createBaseParams(context));
                goBack();
            }
        });
    }

    // 微信支持的最小版本
    private static final int MIN_WXPAY_SUPPORTED_VERSION = 570425345;

    /**
     * wxApi is assigned in initData, so this must not run before initData.
     */
    private boolean isWxApiSupported() {
        return wxApi.getWXAppSupportAPI() >= MIN_WXPAY_SUPPORTED_VERSION;
    }

    /**
     * Runs a silent status query for evdavanOrderId with error toasts turned off. onSuccess stores
     * the server code and shows its message when the fragment is attached. onResult treats the
     * order as paid, setting resultCode to 0 and payState to 2.
     */
    private void queryOrderStatus() {
        ApiRequest apiRequest = new ApiRequest.ApiRequestBuilder()
                .setResultProvider(new RequestManager.ResultProvider<Void>() {
                    @Override
                    public StandardBaseResult2<Void> provideResult() {
                        return new PayRequestClient(context).queryOrderStatus(evdavanOrderId);
                    }
                })
                .setCallback(new RequestManager.EmptyResultCallback<Void>() {
                    @Override
                    public void onSuccess(StandardBaseResult2<Void> result) {
                        super.onSuccess(result);
                        resultCode = result.getCode();
                        Activity activity = getActivity();
                        if (activity != null) {
                            final String msg = result.getMessage();
                            if (!StringUtils.isEmpty(msg)) {
                                showPositiveDialog(msg, null);
                            }
                        }
                    }

                    @Override
                    public void onResult(StandardBaseResult2<Void> result) {
                        super.onResult(result);
                        resultCode = 0;
                        payState = 2;
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            goBack();
                        } else {
                            // With no activity there is no screen to close, so the paid result is
                            // dispatched directly.
                            EvdavanPayManager.getInstance(context).dispatchPayResult(buildPayResult());
                        }
                    }

                    @Override
                    public boolean isErrorToastEnabled() {
                        return false;
                    }
                })
                .setSilent(true)
                .build();
        RequestManager.getInstance().execute(context, apiRequest);
    }

    /**
     * 重写基类handleReturn
     */
    @Override
    public void handleReturn() {
        // Once payment has succeeded, return closes immediately. Otherwise, in the WeChat flow
        // with history, it steps back in the page, and in every other case it asks for
        // confirmation.
        if (payState != 2) {
            if (wxEvdavanFlow && webView.canGoBack()) {
                webView.goBack();
            } else {
                confirmExit();
            }
        } else {
            goBack();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Without arguments, payType stays PAY_TYPE_PAY, payUrl stays null and payTitle stays
        // unset. onTitleInit then shows a null title.
        if (getArguments() != null) {
            payType = getArguments().getInt("payType");
            payUrl = getArguments().getString("url");
            evdavanOrderId = getArguments().getLong("evdavanOrderId");
            EvdavanPayManager.getInstance(context).setAutoLogin(true);
            if (payType == PAY_TYPE_PAY) {
                payTitle = getStringValue("lib_pay_pay");
            } else if (payType == PAY_TYPE_CHARGE) {
                EvdavanPayManager.getInstance(context).setDebugMode(true);
                payTitle = getStringValue("lib_pay_charge");
            }
        }
        // 微信支付 ====================================================================================================
        final String serverName = EvdavanPayManager.getInstance(context).getServerName();
        // The server name serves as both the WeChat app id and the registration id. This must
        // happen before any bridge call uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(context, serverName, true);
        wxApi.registerApp(serverName);
    }

    /**
     * 将URL中的参数转化为微信支付所需形式，与API中的参数一致
     *
     * @param url 支付参数
     */
    public static PayReq buildPayReq(String url) {
        PayReq request = new PayReq();
        String[] params = url.split("&");
        for (String param : params) {
            int equalsIndex = param.indexOf("=");
            if (equalsIndex < 0) {
                continue;
            }
            String key = param.substring(0, equalsIndex);
            String value = "";
            if (equalsIndex + 1 < param.length()) {
                value = param.substring(equalsIndex + 1, param.length());
            }
            if ("appid".equalsIgnoreCase(key)) {
                request.appId = value;
            } else if ("partnerId".equalsIgnoreCase(key)) {
                request.partnerId = value;
            } else if ("prepayId".equalsIgnoreCase(key)) {
                request.prepayId = value;
            } else if ("nonceStr".equalsIgnoreCase(key)) {
                request.nonceStr = value;
            } else if ("timeStamp".equalsIgnoreCase(key)) {
                request.timeStamp = value;
            } else if ("sign".equalsIgnoreCase(key)) {
                request.sign = value;
            } else if ("package".equalsIgnoreCase(key)) {
                request.packageValue = value;
            }
        }
        request.extData = "app data";
        return request;
    }

    @Override
    protected void goBack() {
        // When account verification is needed, both dialog buttons close the fragment, and only
        // the first also calls notifyStart. Without verification the base goBack runs directly.
        if (EvdavanPayManager.getInstance(context).isNeedVerify()) {
            showDialog(getStringValue("lib_pay_warn_tips"),
                    getStringValue("lib_pay_complete_account"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebPaymentFragment.super.goBack();
                            EvdavanPayManager.getInstance(context).notifyStart();
                        }
                    }, getStringValue("lib_pay_next_complete"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebPaymentFragment.super.goBack();
                        }
                    }
            );
        } else {
            super.goBack();
        }
    }

    /**
     * 发起微信支付
     */
    public void sendWxPay(String url) {
        // Parsing or send exceptions are printed and not rethrown. Failures never reach the
        // caller.
        try {
            PayReq request = buildPayReq(url);
            wxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the last &-separated parameter, which isOwnOrder uses for the LH_UID check, so only
     * payment parameters reach the SDK. For example, "a=1&b=2&LH_UID=42" becomes "a=1&b=2". A
     * string with no "&", or with "&" only at index 0, gives "".
     */
    private String trimQuery(String query) {
        int index = query.lastIndexOf("&");
        if (index > 0 && index < query.length()) {
            return query.substring(0, index);
        }
        return "";
    }

    /**
     * 上报支付结果
     *
     * @param payType 支付渠道
     */
    private void showNotice(String payType, String eventId) {
        reportPayEvent(payType, eventId, null);
    }

    @Override
    protected View createContentView(View container) {

        // The layout and the WebView id are looked up by resource name at runtime.
        View view = getActivity().getLayoutInflater().inflate(getResourceIdByType("layout", "pay_webview"), null);

        // The dialog is created here, so showProgress does nothing before this view exists.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getStringValue("lib_pay_loading"));
        progressDialog.setCanceledOnTouchOutside(false);

        webView = (WebView) view.findViewById(getResourceIdByType("id", "lib_pay_webview"));
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        WebSettings settings = webView.getSettings();
        // JavaScript and the "pay" bridge must be set before loadUrl. Page scripts call
        // window.pay, and onPageFinished relies on it.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PayJsBridge(), "pay");
        webView.loadUrl(payUrl);

        HashMap<String, String> commonParams = CommonParams.createBaseParams(context);
        // The opening event carries the current price from the pay manager.
        commonParams.put("money", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));
        DfgaManager.getInstance().reportEvent(context, "openPayView", commonParams);

        return view;
    }

    @Override
    protected void onTitleInit(TitleLayout titleLayout) {
        super.onTitleInit(titleLayout);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setTitle(payTitle);
        titleLayout.setReturnTextViewText(getStringValue("lib_pay_return_game"));
        titleLayout.setReturnTextViewDrawable(0);
        titleLayout.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReturn();
            }
        });

    }

    /**
     * The extra fields are merged last, so they overwrite base keys of the same name. For example,
     * a failure adds "code" and "msg".
     */
    private void reportPayEvent(String payChannel, String eventId, HashMap<String, String> extra) {
        HashMap<String, String> commonParams = CommonParams.createBaseParams(context);
        commonParams.put("money", String.valueOf(EvdavanPayManager.getInstance(context).getPrice()));
        commonParams.put("type", payChannel);
        if (extra != null) {
            commonParams.putAll(extra);
        }
        DfgaManager.getInstance().reportEvent(context,eventId, commonParams);
    }

    /**
     * Bridge methods are called from a WebView background thread, so code that touches views or
     * dialogs is posted to mainHandler.
     */
    @SuppressWarnings("unused")
    private class PayJsBridge {

        /**
         * 回退到上一页面
         */
        @JavascriptInterface
        public void callGoBack() {
            LogUtil.debug(TAG4, "callGoBack");
            goBack();
        }

        @JavascriptInterface
        public void callbackOnTokenInvalid() {
            LogUtil.debug(TAG4, "callbackOnTokenInvalid");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EvdavanPayManager.getInstance(context).logout();
                }
            });
        }

        @JavascriptInterface
        public void readEvdavanPayState(String state) {
            LogUtil.debug(TAG4, "readEvdavanPayState : " + state);
            // Only an exact "notice success" class marks success. Any other value leaves payState
            // unchanged, and it is never reset.
            if (NOTICE_SUCCESS.equals(state)) {
                payState = 2;
                showNotice("evdavan", "thirdPaySuccess");
            }
        }

        /**
         * 启动支付宝支付
         *
         * @param params 支付参数
         */
        @JavascriptInterface
        public void callAlipayPlugin(String params) {
            // Ignores repeat calls while an Alipay payment is running, so a double tap in the page
            // does not launch two payments.
            if (payInProgress) {
                return;
            }
            String decryptParams = decryptParams(params);
            Log.e(TAG4, "callAlipayPlugin: " + decryptParams);
            final String payParams = trimQuery(decryptParams);
            // The ownership check runs on the full decrypted text, and the trimmed text without
            // LH_UID is what gets paid. An empty trimmed string is rejected.
            if (isOwnOrder(decryptParams) && !StringUtils.isEmpty(payParams)) {
                payInProgress = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                        // The result returns to mainHandler as message 1000, which clears
                        // payInProgress.
                        alipayPlugin.payAsync(payParams, mainHandler, 1000, getActivity());
                    }
                });
            } else {
                ToastUtils.showLongToast(getActivity(), getStringValue("lib_pay_meet_problem"));
                Log.e(TAG4, "It is not current user's order!");
            }
        }

        /**
         * 启动微信支付
         *
         * @param params 支付参数
         */
        @JavascriptInterface
        public void callWeiXinPayPlugin(String params) {
            String decryptParams = decryptParams(params);
            Log.e(TAG4, "callWeiXinPayPlugin: " + decryptParams);
            final String payParams = trimQuery(decryptParams);
            if (isOwnOrder(decryptParams) && !StringUtils.isEmpty(payParams)) {
                // An http or https value is a web payment page. It is loaded in this WebView with
                // a Referer header. Any other value is treated as SDK parameters for buildPayReq.
                if (payParams.startsWith("https://") || payParams.startsWith("http://")) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "https://user.payment.example");
                            webView.loadUrl(payParams, extraHeaders);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showProgress();

                                // The receiver unregisters itself on the first broadcast.
                                // pay_result_param 0 means success, 1 means cancel, and anything
                                // else is a failure reported with pay_result_code and
                                // pay_result_msg.
                                wxResultReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {

                                        int payResult = intent.getIntExtra("pay_result_param", -1);
                                        LocalBroadcastManager.getInstance(WebPaymentFragment.this.context).unregisterReceiver(this);
                                        dismissProgress();
                                        if (payResult == 0) {
                                            resultCode = 0;
                                            showNotice("wechat", "thirdPaySuccess");

                                            if (webView.canGoBack() && wxEvdavanFlow) {
                                                webView.clearCache(true);
                                                webView.goBack();
                                            } else {
                                                // Only a pay records success in payState. A charge
                                                // just closes.
                                                if (payType == PAY_TYPE_PAY) {
                                                    payState = 2;
                                                }
                                                goBack();
                                            }
                                        } else if (payResult == 1) {
                                            showNotice("wechat", "thirdPayCancel");
                                        } else {
                                            int code = intent.getIntExtra("pay_result_code", -1);
                                            resultCode = code;
                                            String msg = intent.getStringExtra("pay_result_msg");
                                            HashMap<String, String> extra = new HashMap<>();
                                            extra.put("code", String.valueOf(code));
                                            extra.put("msg", msg);
                                            reportPayEvent("wechat", "thirdPayFailed", extra);
                                        }
                                    }
                                };
                                // The receiver is registered before sendWxPay, so the result
                                // broadcast cannot arrive while no receiver exists.
                                LocalBroadcastManager.getInstance(context).registerReceiver(wxResultReceiver, new IntentFilter(PayResources.getResultAction(context)));
                                sendWxPay(payParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                ToastUtils.showLongToast(getActivity(), getStringValue("lib_pay_meet_problem"));
                Log.e(TAG4, "It is not current user's order!");
            }
        }

        /**
         * 判断手机是否安装了微信客户端
         */
        @JavascriptInterface
        public void checkWXPayPluginStatus() {
            LogUtil.debug(TAG4, "checkWXPayPluginStatus");
            // Answers the page by running its cancelWxPay or continuePay function. Both are posted
            // because loadUrl must run on the main thread.
            if (!isWxApiSupported()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(context, PayResources.getString(context, "lib_pay_please_install_new_version_weixin"));
                        webView.loadUrl("javascript:cancelWxPay()");
                    }
                });
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:continuePay()");
                }
            });
        }

        @JavascriptInterface
        public void callFastPaySettings(String url) {
            LogUtil.debug(TAG4, "callFastPaySettings");
            // Opens the page-supplied URL as a browsable view intent. Clearing component and
            // selector means resolution goes only by data and category.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        }
    }


    private class PayWebViewClient extends BaseWebViewClient {

        @Override
        public boolean shouldInterceptUrl(WebView view, String url) {
            // Returning true tells the base client that the URL was handled here and the WebView
            // should not load it.
            boolean isIntercepted = true;
            // Decodes the URL and takes the number after "=" from the first query parameter that
            // contains "code=". For "...?code=0&x=1", code becomes 0 and a pay sets payState to 2.
            // For "code=abc", parsing throws, code stays -1 and payState becomes 3. Without "?",
            // indexOf returns -1 and the whole URL is searched.
            if (url.contains("/m/charge/ret")) {

                int code = -1;
                try {
                    url = URLDecoder.decode(url);
                    int index = url.indexOf("?");

                    String params = url.substring(index + 1);

                    String[] paramArr = params.split("\\&");

                    if (paramArr != null && paramArr.length > 0) {
                        for (String param : paramArr) {
                            if (param.contains("code=")) {
                                code = Integer.parseInt(param.substring(param.indexOf("=") + 1));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (payType == PAY_TYPE_PAY) {
                    if (code == 0) {
                        payState = 2;
                    } else {
                        payState = 3;
                    }
                }
                resultCode = code;

                view.stopLoading();
                getActivity().setResult(Activity.RESULT_OK);
                goBack();
            } else if (url.startsWith("weixin://")) {
                // Hands the weixin URL to the WeChat app. The dialog cannot be cancelled, and both
                // buttons either step back in the WeChat flow or query the order status.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                Dialog dialog = createDialog(getStringValue("lib_pay_wechat_web_completed_tips"),
                        getStringValue("lib_pay_confirm_dialog_positive"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (webView.canGoBack() && wxEvdavanFlow) {
                                    webView.clearCache(true);
                                    webView.goBack();
                                } else {
                                    queryOrderStatus();
                                }
                            }
                        },
                        getStringValue("lib_pay_confirm_dialog_negative"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (webView.canGoBack() && wxEvdavanFlow) {
                                    webView.clearCache(true);
                                    webView.goBack();
                                } else {
                                    queryOrderStatus();
                                }
                            }
                        });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                isIntercepted = false;
                // Recomputed on every page that loads normally, so leaving the WeChat flow page
                // resets it to false.
                wxEvdavanFlow = url.contains("/m/newCharge/wx/evdavan");
            }
            return isIntercepted;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page load, passes the class of the first section element to
            // readEvdavanPayState. This lets a success page mark payState without any other
            // callback.
            view.loadUrl("javascript:window.pay.readEvdavanPayState(document.getElementsByTagName('section')[0].getAttribute('class'));");
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.verbose(TAG4, "onPageStarted：" + url);
            // Paired with the dismiss in onPageFinished, and also dismissed in onPause.
            showProgress();
        }
    }

    private class PayWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // An alert is confirmed as soon as the dialog is shown, so page scripts never block on
            // it.
            showPositiveDialog(message, null);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // A confirm stays pending until the user presses a button, which then calls confirm or
            // cancel on the JsResult.
            showDialog(message, getStringValue("pay_alert_dialog_positive_text_blank"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }, getStringValue("pay_alert_dialog_negative_text_blank"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                }
            });
            return true;
        }
    }
}
